// Stand-in for the host app's base fragment: optional background load once the view exists (LoadDataBegin on the
// main thread, loadData on a worker thread, LoadDataFinish on the main thread), page views posted to UmsAnalytics, a skin hook.
package com.calbedor.mainlib.common.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.util.LogUtil;

public abstract class BaseFragment extends Fragment {
    protected boolean openThread;
    protected UmsParams mPvParams;
    private String pvLabel;

    public abstract void onSkinChangedFragment();

    public void LoadDataBegin() {
    }

    public void loadData() throws Exception {
    }

    public void LoadDataFinish() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!openThread) return;
        LoadDataBegin();
        new Thread(() -> {
            try {
                loadData();
            } catch (Exception e) {
                LogUtil.e("BaseFragment", "loadData failed", e);
            }
            new Handler(Looper.getMainLooper()).post(this::LoadDataFinish);
        }, "BaseFragment-loadData").start();
    }

    public void setPvLabel(String label) {
        pvLabel = label;
    }

    public void endCurrentDataBeginPv(UmsParams params) {
        UmsAnalytics.postPageView(pvLabel, params);
    }
}
