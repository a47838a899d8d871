/*
 * Answers a picture-mode read by putting OwnerSpHelper.getSpMode() under result.picmode with
 * returncode 0; this key differs from the spmode parameter that SetPicModeDisposer accepts. The
 * uri is ignored, and a JSONException gives returncode -1.
 */
package com.calbedor.plugin.setting.provider.disposer;

import android.net.Uri;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.setting.storage.OwnerSpHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  获取无图模式开关状态
 */
public class GetPicModeDisposer extends AbsDisposer {

    @Override
    public String execute(Uri uri) {
        String returnCursor;
        try
        {
            JSONObject result = new JSONObject();
            result.put("picmode", OwnerSpHelper.getSpMode());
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
