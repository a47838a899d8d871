/*
 * Overwrites the shared static dialog texts (msg, confirm, cancle) with the URI's query values,
 * then returns a -1 result.
 */
package com.calbedor.plugin.setting.provider.disposer;

import android.net.Uri;

public class UserPushInfoDisposer extends AbsDisposer {

    public static String msg = "您接收不到小伙伴的最新回复，您确定关闭吗？";
    public static String confirm = "我不看了";
    public static String cancle = "不用，我要看及时信息";

    @Override
    public String execute(Uri uri) {
        // An absent parameter yields null from getQueryParameter and replaces that default.
        msg = uri.getQueryParameter("msg");
        confirm = uri.getQueryParameter("confirm");
        cancle = uri.getQueryParameter("cancle");
        return new DisposerResult(-1, "暂无数据").format();
    }
}
