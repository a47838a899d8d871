/*
 * Reports the current skin as result.skinmode, taken from ResUtil.getNightMode() rather than from
 * plugin storage, with returncode 0. The uri is ignored, and a JSONException gives returncode -1
 * with no result.
 */
package com.calbedor.plugin.setting.provider.disposer;

import android.net.Uri;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.ResUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  获取当前皮肤状态
 */
public class GetSkinModeDisposer extends AbsDisposer {

    @Override
    public String execute(Uri uri) {
        String returnCursor;
        try
        {
            JSONObject result = new JSONObject();
            result.put("skinmode", ResUtil.getNightMode());
            returnCursor = new DisposerResult(0,"",result).format();
        }
        catch (JSONException e)
        {
            LogUtil.e("getskinmode", "", e);
            returnCursor = new DisposerResult(-1,"暂无数据").format();
        }
        return returnCursor;
    }
}
