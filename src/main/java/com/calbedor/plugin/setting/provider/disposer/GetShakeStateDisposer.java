/*
 * Answers a shake-feature read by wrapping OwnerSpHelper.getShakeState() as result.shakestate with
 * returncode 0. The uri is not read; on a JSONException the reply is returncode -1 with the
 * message 暂无数据.
 */
package com.calbedor.plugin.setting.provider.disposer;

import android.net.Uri;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.setting.storage.OwnerSpHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  获得摇一摇功能的开关状态
 */
public class GetShakeStateDisposer extends AbsDisposer {

    @Override
    public String execute(Uri uri) {
        String returnCursor;
        try
        {
            JSONObject result = new JSONObject();
            result.put("shakestate", OwnerSpHelper.getShakeState());
            returnCursor = new DisposerResult(0,"",result).format();
        }
        catch (JSONException e)
        {
            LogUtil.e("getshakestate", "", e);
            returnCursor = new DisposerResult(-1,"暂无数据").format();
        }
        return returnCursor;
    }
}
