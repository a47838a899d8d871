// Stand-in for the host app's Activity base: setContentView(int) sets the layout, then calls fillStaticUIData();
// onSkinChanged() re-skins through the subclass hook onSkinChangedActivity().
package com.calbedor.mainlib.core;

import android.app.Activity;

public abstract class BaseActivity extends Activity {
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        fillStaticUIData();
    }

    public void fillStaticUIData() {
    }

    public void onSkinChanged() {
        onSkinChangedActivity();
    }

    public abstract void onSkinChangedActivity();
}
