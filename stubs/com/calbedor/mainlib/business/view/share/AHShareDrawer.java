// Stand-in for the host app's share drawer: the share library's drawer; the activity lifecycle and results it is
// handed would go to the platform SDKs, which are not rebuilt.
package com.calbedor.mainlib.business.view.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.calbedor.ahshare.AHBaseShareDrawer;

public class AHShareDrawer extends AHBaseShareDrawer {
    public AHShareDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onNewIntent(Intent intent) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
