/*
 * Opens in-app pages by starting implicit intents with fixed autohomeinside scheme URIs; a null
 * context makes each method do nothing.
 */
package com.calbedor.plugin.setting.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SchemeInvokeUtil {
    //账号绑定
    public static void invokeAccountBind(Context context) {
        if (null != context) {
            Intent intent = new Intent();
            // The page to show is carried as the url query parameter of the rninsidebrowser host.
            String url = "autohomeinside://rninsidebrowser?url=rn://Club_User/accountsafe";
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }
    }

    //拉黑名单
    public static void invokeSetupBlacklist(Context context) {
        if (null != context) {
            Intent intent = new Intent();
            String url = "autohomeinside://ownercenter/set?target=2";
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }
    }
}
