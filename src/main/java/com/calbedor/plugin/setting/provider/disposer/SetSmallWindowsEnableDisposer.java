/*
 * Stores the small-window enable flag from an enable query pair, accepting only the values 0 or 1.
 * Any other result, including a missing query, returns -1.
 */
package com.calbedor.plugin.setting.provider.disposer;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.plugin.setting.storage.OwnerSpHelper;

public class SetSmallWindowsEnableDisposer extends AbsDisposer {

    @Override
    public String execute(Uri uri) {
        String query = uri.getQuery();
        if (TextUtils.isEmpty(query)) {
            return new DisposerResult(-1, "操作失败").format();
        }
        String[] items = query.split("&");
        for (String item : items) {
            String[] split = item.split("=");
            String field = split[0];
            String value = null;
            // A key without '=' or with extra '=' parts yields a null value, which fails the 0/1
            // check.
            if (split.length == 2) {
                value = split[1];
            }
            if ("enable".equals(field)) {
                if ("0".equals(value) || "1".equals(value)) {
                    OwnerSpHelper.setSmallWindowEnable(Integer
                            .parseInt(value));
                    return new DisposerResult(0, "操作成功").format();
                }
                // The first enable pair settles the result. For example, enable=5&enable=1 fails
                // without reaching the second pair.
                break;
            }
        }
        return new DisposerResult(-1, "操作失败").format();
    }

}
