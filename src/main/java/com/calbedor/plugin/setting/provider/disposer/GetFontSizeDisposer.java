/*
 * Answers a font-size read by returning OwnerSpHelper.getFontSize() as result.sizetype with
 * returncode 0; for example, a stored 1 gives
 * {"returncode":0,"message":"","result":{"sizetype":1}}. The uri is ignored, and a JSONException
 * gives returncode -1.
 */
package com.calbedor.plugin.setting.provider.disposer;

import android.net.Uri;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.setting.storage.OwnerSpHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  获取字号
 */
public class GetFontSizeDisposer extends AbsDisposer {

    @Override
    public String execute(Uri uri) {
        String returnCursor;
        try
        {
            JSONObject result = new JSONObject();
            result.put("sizetype", OwnerSpHelper.getFontSize());
            returnCursor = new DisposerResult(0,"",result).format();
        }
        catch (JSONException e)
        {
            LogUtil.e("getfontsize", "", e);
            returnCursor = new DisposerResult(-1,"暂无数据").format();
        }
        return returnCursor;
    }
}
