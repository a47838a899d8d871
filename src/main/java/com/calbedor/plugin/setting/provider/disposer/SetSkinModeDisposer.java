/*
 * Sets night mode from a skinmode query pair, where only the values 0 and 1 are accepted. The
 * query is split by hand on '&' and '=', so values are compared without URL decoding.
 */
package com.calbedor.plugin.setting.provider.disposer;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.ResUtil;

public class SetSkinModeDisposer extends AbsDisposer {

    @Override
    public String execute(Uri uri) {
        String query = uri.getQuery();
        LogUtil.d("setskinmode", "query:" + query);
        if (TextUtils.isEmpty(query)) {
            return new DisposerResult(-1, "操作失败").format();
        }
        String[] sets = query.split("&");
        for (String item : sets) {
            String[] split = item.split("=");
            String field = split[0];
            String value = null;
            // A pair without '=' or with more than one '=' leaves value null. For example,
            // skinmode=1=2 splits into three parts and is then rejected.
            if (split.length == 2) {
                value = split[1];
            }
            if ("skinmode".equals(field)) {
                if ("0".equals(value) || "1".equals(value)) {
                    ResUtil.setNightMode(PluginContext.getInstance()
                            .getContext(), Integer.parseInt(value));
                    return new DisposerResult(0, "操作成功").format();
                }
                // Only the first skinmode pair decides the outcome. With skinmode=2&skinmode=1 the
                // loop stops at the 2 and returns failure.
                break;
            }
        }
        return new DisposerResult(-1, "操作失败").format();
    }

}
