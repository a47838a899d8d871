/*
 * Uploads push notification settings to the client-setting batch-save endpoint and parses the
 * server's reply into a CommonResultEntity. saveSettings puts device identifiers from
 * GexinConfigData and the entity's push flags and quiet-hour times into URL query parameters, then
 * starts the request. parseData runs on the response and reads the return code, plus a message
 * when that code is nonzero.
 */
package com.calbedor.plugin.setting.servant;

import android.util.Log;

import com.calbedor.mainlib.common.bean.CommonResultEntity;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.mainlib.utils.GexinConfigData;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.setting.bean.GenxinSettingEntity;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveSettingServant extends BaseServant<CommonResultEntity> {
    private static final boolean ENABLE_ALIYUN = true;
    private int userId;
    private GenxinSettingEntity settingEntity;

    public SaveSettingServant() {
        super();
    }

    /**
     * Stores the entity in a field, then reads the flag and time values back from that field.
     * Because of this, paramsEntity must be non-null.
     */
    public void saveSettings(int userId, GenxinSettingEntity paramsEntity,
                             ResponseListener<CommonResultEntity> listener) {
        this.settingEntity = paramsEntity;
        List<NameValuePair> getParams = new LinkedList<NameValuePair>();
        getParams.add(new BasicNameValuePair("appId", "YOUR_PUSH_APP_ID"));
        getParams.add(new BasicNameValuePair("deviceType",
                GexinConfigData.getDeviceType()));
        getParams.add(new BasicNameValuePair("deviceToken",
                GexinConfigData.getDeviceToken()));
        getParams.add(new BasicNameValuePair("deviceName",
                GexinConfigData.DEVICE_NAME));
        getParams.add(new BasicNameValuePair("DeviceId", GexinConfigData
                .getDeviceId()));
        // Both branches produce the decimal string, so a user id of 0 is sent as "0".
        getParams.add(new BasicNameValuePair("userId", userId != 0 ? String
                .valueOf(userId) : "0"));
        getParams.add(new BasicNameValuePair("AllowSystem", String
                .valueOf(settingEntity.getAllowSystem())));
        getParams.add(new BasicNameValuePair("AllowPerson", String
                .valueOf(settingEntity.getAllowPerson())));
        getParams.add(new BasicNameValuePair("StartTime", String
                .valueOf(settingEntity.getStartTime())));
        getParams.add(new BasicNameValuePair("EndTime", String
                .valueOf(settingEntity.getEndTime())));
        getParams.add(new BasicNameValuePair("comefrom", "2"));

        // URL_PARAM places the pairs into the URL's query string rather than a request body.
        URLFormatter formatter = new URLFormatter(
                URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL,
                getParams, "https://push.app.example/user/clientsetting/batchsave");
        getData(formatter.getFormatUrl(), listener);
    }

    @Override
    public CommonResultEntity parseData(String result) throws ApiException {
        Log.i("setpush","parseData" + result);
        CommonResultEntity entity = new CommonResultEntity();
        try {
            JSONObject obj = new JSONObject(result);

            int returnCode = Integer.parseInt(obj.getString("returncode"));
            entity.setReturnCode(returnCode);

            // The message is only read for a nonzero code. If it is missing there, a JSONException
            // is thrown and surfaces as ApiException -20002.
            if (returnCode != 0)
                entity.setMessage(obj.getString("message"));

        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }

        return entity;
    }
}
