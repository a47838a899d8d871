package com.calbedor.plugin.setting.util;

import com.calbedor.mainlib.business.analysis.UmsParams;

public class OwnerUmsParam extends UmsParams {
    public OwnerUmsParam() {
        super();
        // Every instance carries the plugin name and version on top of the base parameters.
        put("pluginname", "com.calbedor.plugin.setting", 9);
        put("pluginversion", "1.7.0", 10);
    }
}
