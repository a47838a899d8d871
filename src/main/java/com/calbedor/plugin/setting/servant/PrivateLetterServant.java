package com.calbedor.plugin.setting.servant;

import android.text.TextUtils;

import com.calbedor.mainlib.business.cardbox.nonoperate.bean.Result;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.setting.constant.UrlConstant;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request state lives in fields: savePrivateLetter stores authorization and type, then requests
 * SAVE_PRIVATE_LETTER.
 */
public class PrivateLetterServant extends BaseServant<Result> {

	private String authorization;
	private int type;
	public PrivateLetterServant() {
	}
	@Override
	public int getMethod() {
		return 1;
	}
	public void savePrivateLetter(String authorization,int type,
			ResponseListener<Result> listener) {
		this.authorization=authorization;
		this.type=type;
		getData(UrlConstant.SAVE_PRIVATE_LETTER,listener);
	}

	@Override
	public Map<String, String> getPostParams() {
		// Rebuilt on every call from the current fields, so setter changes take effect on the next
		// request and the timestamp is fresh each time.
		List<NameValuePair> list=new LinkedList<NameValuePair>();
		list.add(new BasicNameValuePair("authorization", authorization));
		list.add(new BasicNameValuePair("type", String.valueOf(type)));
		list.add(new BasicNameValuePair("_appid", "app.android"));
		return SignHelper.makePostParamsWithTimeStamp(list);
	}

	@Override
	public Result parseData(String result) throws Exception {
		// An empty body returns null rather than a Result.
		if(TextUtils.isEmpty(result)){
			return null;
		}
		Result re=new Result();
		// optInt and optString default to 0 and "" for missing keys, so a body without returncode
		// reads as 0. Malformed JSON is thrown on, so the request fails rather than reading as 0.
		try {
			JSONObject json = new JSONObject(result);
			re.returncode=json.optInt("returncode");
			re.message=json.optString("message");
		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}
		return re;
	}
	public String getAuthorization() {
		return authorization;
	}
	public void setAuthorization(String authorization) {
		this.authorization = authorization;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

    
}
