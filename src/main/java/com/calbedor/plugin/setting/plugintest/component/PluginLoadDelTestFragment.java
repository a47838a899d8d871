/*
 * A fragment that shows one fixed layout and does nothing on skin changes.
 */
package com.calbedor.plugin.setting.plugintest.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.plugin.setting.plugintest.R;

public class PluginLoadDelTestFragment extends BaseFragment{

    @Override
    public void onSkinChangedFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the view comes back unattached for the fragment manager to add, and
        // the root's layout_ attributes get no parent from which to build params.
        return inflater.inflate(R.layout.plugin_load_del_test_0731,null);
    }
}
