/*
 * Saves the picture mode from an spmode query parameter, which must be 0 or 1, using the same
 * hand-split parsing as SetFontSizeDisposer. The reply stays a failure unless a valid value is
 * stored, and only the first spmode item is used.
 */
package com.calbedor.plugin.setting.provider.disposer;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.setting.storage.OwnerSpHelper;

/**
 * 设置无图模式接口
 */
public class SetPicModeDisposer extends AbsDisposer {

    @Override
    public String execute(Uri uri) {
        String returnCursor = new DisposerResult(-1,"操作失败").format();
        String query = uri.getQuery();
        LogUtil.d("setpicmode","query:" + query);
        if (!TextUtils.isEmpty(query)){
            String[] querys = query.split("&");
            for (String item:querys) {
                String[] pair = item.split("=");
                String key = pair[0];
                String val = pair.length == 2 ? pair[1] :null;
                // The key is spmode, not the picmode used in GetPicModeDisposer's reply, so
                // picmode=1 matches nothing and returns -1.
                if("spmode".equals(key)){
                    // spmode=1 stores 1; spmode=2 or a missing value fails without writing
                    // anything.
                    if( "0".equals(val) || "1".equals(val)){
                        OwnerSpHelper.setSpMode(Integer.parseInt(val));
                        returnCursor = new DisposerResult(0,"操作成功").format();
                    }else {
                        returnCursor = new DisposerResult(-1,"操作失败").format();
                    }
                    break;
                }
            }
        }
        return returnCursor;
    }
}
