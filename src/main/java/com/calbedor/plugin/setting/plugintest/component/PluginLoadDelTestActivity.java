/*
 * A plugin activity that adds nothing to its base class; its skin-change hook is empty.
 */
package com.calbedor.plugin.setting.plugintest.component;

import com.calbedor.mainlib.core.BaseFragmentActivity;

public class PluginLoadDelTestActivity extends BaseFragmentActivity {
    @Override
    public void onSkinChangedFragmentActivity() {
    }


}
