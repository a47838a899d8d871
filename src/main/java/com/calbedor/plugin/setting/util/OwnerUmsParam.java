/*
 * Analytics parameter set that starts from the UmsParams defaults and adds this plugin's package
 * name and version name.
 */
package com.calbedor.plugin.setting.util;

import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.plugin.setting.constant.OwnerConstant;

public class OwnerUmsParam extends UmsParams {
    public OwnerUmsParam() {
        super();
        put("pluginname", OwnerConstant.packageName, 9);
        put("pluginversion", OwnerConstant.versionName, 10);
    }
}
