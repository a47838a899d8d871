/*
 * Overwrites the shared static dialog texts (msg, confirm, cancle) with the URI's query values,
 * then returns a -1 result.
 */
package com.calbedor.plugin.setting.provider.disposer;

import android.net.Uri;

public class SysPushInfoDisposer extends AbsDisposer {

    public static String msg = "关闭后您将接收不到最及时的车资讯、车优惠信息，您确定关闭吗？";
    public static String confirm = "我不看了";
    public static String cancle = "不用，我要看及时信息";

    @Override
    public String execute(Uri uri) {
        // Android's getQueryParameter returns null for an absent key, so a missing parameter
        // replaces its default with null.
        msg = uri.getQueryParameter("msg");
        confirm = uri.getQueryParameter("confirm");
        cancle = uri.getQueryParameter("cancle");
        return new DisposerResult(-1, "暂无数据").format();
    }
}
