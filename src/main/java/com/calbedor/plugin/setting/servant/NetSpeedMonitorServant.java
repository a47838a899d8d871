/*
 * Reports network-speed monitoring data. Callers build a snapshot entity of user, network,
 * location, app and device details, turn it into JSON with Gson, and post it with sendRequst. The
 * post is synchronous through NetSpeedUtil, with the JSON sent under the form key networkinfo. The
 * class does not extend BaseServant and keeps no state apart from the singleton instance.
 */
package com.calbedor.plugin.setting.servant;

import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.common.net.AntiHiJackHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.plugin.setting.constant.NetSpeedMonitorEntity;
import com.calbedor.plugin.setting.util.NetSpeedUtil;
import com.calbedor.plugin.setting.util.SysUtil;
import com.google.gson.Gson;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NetSpeedMonitorServant {

	/**
	 * Holder-class singleton: the instance is created on the first getInstance call.
	 */
	private static class MonitorSingleton{
		public static NetSpeedMonitorServant instance = new NetSpeedMonitorServant();
	}
	
	public static NetSpeedMonitorServant getInstance(){
		return MonitorSingleton.instance;
	}
	
	private NetSpeedMonitorServant(){
		super();
	}
	
	/**
	 * Form field name under which sendRequst posts the JSON payload.
	 */
	public static final String NETSPEEDMONITOR_KEY="networkinfo";
	
	/**
	 * Each call builds a new snapshot. Because the timestamp is taken here, it is the build time
	 * and not the send time.
	 */
	public NetSpeedMonitorEntity getNetSpeedMonitorEntity(){
		NetSpeedMonitorEntity netSpeedMonitorEntity = new NetSpeedMonitorEntity();
		// With no logged-in user the id is sent as the string "0".
		netSpeedMonitorEntity.setUserid(
				UserHelper.getUser()==null?"0":String.valueOf(UserHelper.getUser().getUserId()));
		// The network mode is upper-cased before it is stored.
		netSpeedMonitorEntity.setNetwork(DeviceHelper.getNetWorkMode().toUpperCase());
		netSpeedMonitorEntity.setNetworkprovider(AntiHiJackHelper.getNetWorkProvider());
		netSpeedMonitorEntity.setCityname(DataCache.getMycityname());
		netSpeedMonitorEntity.setPlatform(2);
		netSpeedMonitorEntity.setAppversion(SysUtil.getVersionName());
		netSpeedMonitorEntity.setOsversion(DeviceHelper.getOSVersion());
        netSpeedMonitorEntity.setChannel(SpHelper.getChannel());
		netSpeedMonitorEntity.setImei(DeviceHelper.getIMEI());
		netSpeedMonitorEntity.setTimestamp(System.currentTimeMillis());
		return netSpeedMonitorEntity ;
	}
	
	/**
	 * Blocks until NetSpeedUtil returns a response, so the caller must stay off the UI thread if
	 * that utility performs network I/O. The result is true only when the response parses as JSON
	 * with returncode 0. A missing returncode, a nonzero code or unparseable text all give false.
	 */
	public boolean sendRequst(String requesturl,String jsonRequest){
		String response = NetSpeedUtil.postRequest(requesturl, new BasicNameValuePair(NETSPEEDMONITOR_KEY, jsonRequest));
		try{
			JSONObject jo = new JSONObject(response);
			if(jo != null && jo.has("returncode")){
				if(jo.getInt("returncode") == 0){
					return true;
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Creates a new Gson each call and serialises every field of the entity.
	 */
	public static String getJsonString(NetSpeedMonitorEntity netSpeedMonitorEntity){
		Gson gson = new Gson();  
		return gson.toJson(netSpeedMonitorEntity);
	}
}
