/*
 * Fetches DNS information from a caller-supplied URL and parses it into a map with the keys dns
 * and dnsIsp. A single shared instance is reached through getInstance. Anti-hijack handling is
 * turned off for it, and its data checker passes every response body straight to parseData.
 */
package com.calbedor.plugin.setting.servant;

import android.util.Log;

import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DNSServant extends BaseServant<HashMap<String, String>> {

	/**
	 * The holder class is initialised on the first getInstance call, so the instance is created
	 * lazily and once, under JVM class-initialisation locking.
	 */
	private static class MonitorSingleton{
		public static DNSServant instance = new DNSServant();
	}
	
	public static DNSServant getInstance(){
		return MonitorSingleton.instance;
	}
	
	private DNSServant() {
		super();
	}
	
	public void getDNSInfo(String dnsUrl, ResponseListener<HashMap> listener){
		Log.i("test", "getDNSInfo----"+dnsUrl);
		// The parsed HashMap is passed to the listener.
		getData(dnsUrl, listener);
	}
	

    @Override
    public boolean isAntiHijackEnable() {
        return false;
    }

    /**
     * Both keys must be present. getString throws on a missing key, which is rethrown as
     * ApiException -20002.
     */
    @Override
	public HashMap<String, String> parseData(String result) throws Exception {
        Log.i("test", "parseData--->>>>"+result);
        HashMap<String, String> ipMap = new HashMap<>();
		try {
			JSONObject obj = new JSONObject(result);
			String dns = obj.getString("dns");
			String dnsIsp = obj.getString("dnsIsp");
            ipMap.put("dns", dns);
            ipMap.put("dnsIsp", dnsIsp);
		} catch (JSONException e) {
			throw new ApiException(-20002, "解析Json异常", e);
		}
		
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
