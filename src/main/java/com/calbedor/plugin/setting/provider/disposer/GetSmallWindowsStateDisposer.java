/*
 * Reports the small-window switch by combining two stored flags: the state counts only while the
 * enable flag is non-zero. The value is sent under the key shakestate, the same key
 * GetShakeStateDisposer uses, so callers must read that key.
 */
package com.calbedor.plugin.setting.provider.disposer;

import android.net.Uri;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.setting.storage.OwnerSpHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取小窗口开关状态
 */
public class GetSmallWindowsStateDisposer extends AbsDisposer {

    @Override
    public String execute(Uri uri) {
        String returnCursor;
        try
        {
            JSONObject result = new JSONObject();
            int enable = OwnerSpHelper.getSmallWindowState();
            // For example, state 1 with enable 0 reports 0, while state 1 with enable 1 reports 1.
            if (OwnerSpHelper.getSmallWindowEnable() == 0) {
                enable = 0;
            }
            result.put("shakestate", enable);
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
