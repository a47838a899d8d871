/*
 * Writes the wakeup switch from the baiduwakeup query parameter, which must be exactly "0" or "1".
 * A missing or empty value fails with 操作失败, any other value fails with an invalid-setting message,
 * and only a valid value is stored, giving returncode 0.
 */
package com.calbedor.plugin.setting.provider.disposer;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.setting.storage.OwnerSpHelper;

/**
 *  设置百度唤醒开关状态
 */
public class SetBaiduStateDisposer extends AbsDisposer {

    @Override
    public String execute(Uri uri) {
        LogUtil.d("SetBaiduStateDisposer","uri:" + uri);
        String returnCursor;
        try
        {
            // getQueryParameter decodes the value, so baiduwakeup=1 yields "1", while "true" or "
            // 1" is rejected by the check below.
            String switchValue = uri.getQueryParameter("baiduwakeup");
            if (TextUtils.isEmpty(switchValue)){
                returnCursor =  new DisposerResult(-1,"操作失败").format();
            } else {
                if (!"0".equals(switchValue) && !"1".equals(switchValue)){
                    returnCursor =  new DisposerResult(-1,"无效baiduwakeup设置").format();
                } else {
                    OwnerSpHelper.setBaiduWakupState(Integer.parseInt(switchValue));
                    returnCursor =  new DisposerResult(0,"开关设置成功").format();
                }
            }
        }
        catch (Exception e)
        {
            // Any exception, including one thrown by the store, becomes a -1 reply instead of
            // reaching the provider.
            returnCursor = new DisposerResult(-1,"暂无数据").format();
            LogUtil.e("baiduwakeup", "", e);
        }
        return returnCursor;
    }
}
