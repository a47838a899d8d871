/*
 * Saves the font size from a sizetype query parameter, accepting only 0, 1 or 2. The reply starts
 * as a failure and becomes success only after a valid value is stored, so a URI with no query or
 * no sizetype key returns returncode -1.
 */
package com.calbedor.plugin.setting.provider.disposer;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.setting.storage.OwnerSpHelper;

/**
 * 设置字号接口
 */
public class SetFontSizeDisposer extends AbsDisposer {

    @Override
    public String execute(Uri uri) {
        String returnCursor = new DisposerResult(-1,"操作失败").format();

        String query = uri.getQuery();
        LogUtil.d("setfontsize","query:" + query);
        if (!TextUtils.isEmpty(query)){
            // For example, a=b&sizetype=2 splits into a=b and sizetype=2; the second item matches,
            // and 2 is saved.
            String[] querys = query.split("&");
            for (String item:querys) {
                String[] pair = item.split("=");
                String key = pair[0];
                // A bare sizetype or sizetype= gives one piece after the split, and sizetype=1=2
                // gives three, so val is null and the request fails.
                String val = pair.length == 2 ? pair[1] :null;
                if("sizetype".equals(key)){
                    if ("0".equals(val) || "1".equals(val) || "2".equals(val)){
                        OwnerSpHelper.setFontSize(Integer.parseInt(val));
                        returnCursor = new DisposerResult(0,"操作成功").format();
                    } else {
                        returnCursor =  new DisposerResult(-1,"操作失败").format();
                    }
                    // Only the first sizetype item counts; later ones are never examined.
                    break;
                }
            }
        }
        return returnCursor;
    }
}
