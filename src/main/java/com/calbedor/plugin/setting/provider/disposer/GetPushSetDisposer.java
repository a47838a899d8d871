/*
 * Returns the push settings from SettingVariables.getSettingsValue(), reading the array by
 * position (index 0 userMode, 1 sysMode, 2 startTime, 3 endTime) under result with returncode 0.
 * The uri is ignored.
 */
package com.calbedor.plugin.setting.provider.disposer;

import android.net.Uri;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.setting.util.SettingVariables;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  获取用户设置消息推送
 */
public class GetPushSetDisposer extends AbsDisposer {

    @Override
    public String execute(Uri uri) {
        String returnCursor;
        try
        {
            // The array needs at least four entries; a shorter one throws
            // ArrayIndexOutOfBoundsException, which the JSONException catch does not handle.
            int[] settingsValue = SettingVariables.getSettingsValue();
            JSONObject result = new JSONObject();
            result.put("userMode", settingsValue[0]);
            result.put("sysMode", settingsValue[1]);
            result.put("startTime", settingsValue[2]);
            result.put("endTime", settingsValue[3]);
            returnCursor = new DisposerResult(0,"",result).format();
        }
        catch (JSONException e)
        {
            LogUtil.e("getpicmode", "", e);
            returnCursor = new DisposerResult(-1,"暂无数据").format();
        }
        return returnCursor;
    }
}
