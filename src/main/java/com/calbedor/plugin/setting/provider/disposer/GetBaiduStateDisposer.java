/*
 * Answers a read of the wakeup switch by putting the value stored in OwnerSpHelper under
 * result.baiduwakeup, with returncode 0 and an empty message. The uri is ignored; a JSONException
 * yields returncode -1 and no result.
 */
package com.calbedor.plugin.setting.provider.disposer;

import android.net.Uri;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.setting.storage.OwnerSpHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  获取百度唤醒开关状态
 */
public class GetBaiduStateDisposer extends AbsDisposer {

    @Override
    public String execute(Uri uri) {
        String returnCursor;
        try
        {
            JSONObject result = new JSONObject();
            result.put("baiduwakeup", OwnerSpHelper.getBaiduWakeupState());
            returnCursor = new DisposerResult(0,"",result).format();
        }
        catch (JSONException e)
        {
            LogUtil.e("baiduwakeup", "", e);
            returnCursor = new DisposerResult(-1,"暂无数据").format();
        }
        return returnCursor;
    }
}
