// Stand-in for the host's share library: a SlidingDrawer share sheet with one button per platform. Picking a
// platform runs the interceptor on the share info, then shares it with a plain ACTION_SEND intent (the platform
// SDKs are not rebuilt) and reports onStart and onComplete (onError if nothing can take the intent).
// The layout must give the drawer android:handle and android:content child ids; the platform buttons are added
// to the content child when it is a ViewGroup (each button's tag is its SharePlatform).
package com.calbedor.ahshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SlidingDrawer;

public class AHBaseShareDrawer extends SlidingDrawer {
    public enum SharePlatform {
        QQ(1), QQzone(5), Wechat(2), Wechatfriends(3), Sina(0), Alipay(8);

        private final int code;

        SharePlatform(int code) {
            this.code = code;
        }

        public int value() {
            return code;
        }
    }

    public interface ShareClickInteceptor {
        void intercept(SharePlatform which, ShareInfoBean entity);
    }

    public interface ShareCallback {
        void onStart(SharePlatform platform);

        void onError(SharePlatform platform, Throwable throwable);

        void onComplete(SharePlatform platform);

        void onCancel(SharePlatform platform);
    }

    private ShareInfoBean shareInfo;
    private ShareClickInteceptor interceptor;
    private ShareCallback callback;

    public AHBaseShareDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getContent() instanceof ViewGroup) {
            for (final SharePlatform p : SharePlatform.values()) {
                Button b = new Button(getContext());
                b.setText(p.name());
                b.setTag(p);
                b.setOnClickListener(v -> share(p));
                ((ViewGroup) getContent()).addView(b);
            }
        }
    }

    public void setShareInfo(ShareInfoBean info, ShareClickInteceptor interceptor, ShareCallback callback) {
        this.shareInfo = info;
        this.interceptor = interceptor;
        this.callback = callback;
    }

    public void share(SharePlatform platform) {
        if (shareInfo == null) return;
        if (interceptor != null) interceptor.intercept(platform, shareInfo);
        if (callback != null) callback.onStart(platform);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, shareInfo.title)
                .putExtra(Intent.EXTRA_TEXT, shareInfo.desc + " " + shareInfo.contentUrl);
        if (!(getContext() instanceof Activity)) send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(send);
        } catch (RuntimeException e) {
            if (callback != null) callback.onError(platform, e);
            return;
        }
        closeDrawer();
        if (callback != null) callback.onComplete(platform);
    }

    public void openDrawer() {
        open();
    }

    public void closeDrawer() {
        close();
    }

    public boolean isOpenDrawer() {
        return isOpened();
    }
}
