/*
 * Answers the provider's auto night mode query with a formatted result string built from the
 * current setting.
 */
package com.calbedor.plugin.setting.provider.disposer;

import android.net.Uri;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.ResUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  获取自动夜间模式状态
 */
public class GetAutoSkinModeDisposer extends AbsDisposer {

    @Override
    public String execute(Uri uri) {
        String returnCursor;
        try
        {
            JSONObject result = new JSONObject();
            // The value the settings page's auto night switch shows: 1 on, 0 off.
            result.put("autoskinmode", ResUtil.isAutoNightMode() ? 1 : 0);
            // Success is returncode 0 with an empty message and the JSON object as its result.
            returnCursor = new DisposerResult(0,"",result).format();
        }
        catch (JSONException e)
        {
            LogUtil.e("getautoskinmode", "", e);
            // A JSON failure is logged and answered with returncode -1 and the no-data message.
            returnCursor = new DisposerResult(-1,"暂无数据").format();
        }
        return returnCursor;
    }
}
