/*
 * Fetches IP information from a caller-supplied URL and parses it into a map with the keys ip and
 * ipIsp. The class is a lazily created singleton with anti-hijack handling off. Its data checker
 * accepts every body, so parseData alone decides success.
 */
package com.calbedor.plugin.setting.servant;

import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IPServant extends BaseServant<HashMap<String, String>> {

	/**
	 * The holder idiom delays creating the instance until the first getInstance call, and the JVM
	 * guarantees a single initialisation.
	 */
	private static class MonitorSingleton{
		public static IPServant instance = new IPServant();
	}

	public static IPServant getInstance(){
		return MonitorSingleton.instance;
	}

	private IPServant() {
		super();
	}

	public void getIPInfo(String ipUrl, ResponseListener<HashMap> listener){
		getData(ipUrl, listener);
	}

	@Override
	public void setHttpDNSEnable(boolean enable) {
		super.setHttpDNSEnable(enable);
	}

    @Override
    public boolean isAntiHijackEnable() {
        return false;
    }

    /**
     * A body such as {"ip":"x","ipIsp":"y"} yields a two-entry map. If either key is missing,
     * getString throws and ApiException -20002 follows.
     */
    @Override
	public HashMap<String, String> parseData(String result) throws Exception {
        HashMap<String, String> ipMap = new HashMap<String, String>();
		try {
			JSONObject obj = new JSONObject(result);
			String ip = obj.getString("ip");
			String ipIsp = obj.getString("ipIsp");
			ipMap.put("ip", ip);
			ipMap.put("ipIsp", ipIsp);
		} catch (JSONException e) {
			throw new ApiException(-20002, "解析Json异常", e);
		}
        LogUtil.i("test","---------->>"+ipMap);
		return ipMap;
	}

	@Override
	public IDataChecker getDataChecker() {
		return new IDataChecker() {

            @Override
            public CheckerResult checkData(String s) {
                return new CheckerResult(true, 0, "");
            }
        };
	}
}
