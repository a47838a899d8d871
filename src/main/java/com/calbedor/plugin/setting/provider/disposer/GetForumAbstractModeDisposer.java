/*
 * Answers a read of the forum abstract mode by putting OwnerSpHelper's stored value under
 * result.forumabstractmode with returncode 0. No part of the uri is read, and if building the JSON
 * throws, the reply is returncode -1 with the message 暂无数据 and no result.
 */
package com.calbedor.plugin.setting.provider.disposer;

import android.net.Uri;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.setting.storage.OwnerSpHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  获取论坛摘要显示模式
 */
public class GetForumAbstractModeDisposer extends AbsDisposer {

    @Override
    public String execute(Uri uri) {
        String returnCursor;
        try
        {
            JSONObject result = new JSONObject();
            result.put("forumabstractmode", OwnerSpHelper.getForumAbstractMode());
            returnCursor = new DisposerResult(0,"",result).format();
        }
        catch (JSONException e)
        {
            LogUtil.e("getforumAbstractmode", "", e);
            returnCursor = new DisposerResult(-1,"暂无数据").format();
        }
        return returnCursor;
    }
}
