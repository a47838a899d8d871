// Stand-in for the host app's FragmentActivity base: the skin hook, and the page view (label set by setPvLabel,
// parameters in mBaseParams) posted to analytics on every onResume.
package com.calbedor.mainlib.core;

import android.support.v4.app.FragmentActivity;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;

public abstract class BaseFragmentActivity extends FragmentActivity {
    protected UmsParams mBaseParams;
    private String pvLabel;

    public abstract void onSkinChangedFragmentActivity();

    public void setPvLabel(String label) {
        pvLabel = label;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pvLabel != null) UmsAnalytics.postPageView(pvLabel, mBaseParams);
    }
}
