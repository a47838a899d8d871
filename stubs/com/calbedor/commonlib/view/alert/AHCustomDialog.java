// Stand-in for the host's alert dialog: a Dialog whose root (mRootView, built in the constructor) holds the
// title (android.R.id.title), message (android.R.id.message), a content container (android.R.id.custom) and the
// ok (android.R.id.button1) and cancel (android.R.id.button2) buttons; a button runs its listener, then dismisses.
package com.calbedor.commonlib.view.alert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AHCustomDialog extends Dialog {
    protected ViewGroup mRootView;
    private final TextView title;
    private final TextView message;
    private final FrameLayout content;
    private final Button ok;
    private final Button cancel;

    public AHCustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        title = add(root, new TextView(context), android.R.id.title);
        message = add(root, new TextView(context), android.R.id.message);
        content = add(root, new FrameLayout(context), android.R.id.custom);
        LinearLayout buttons = add(root, new LinearLayout(context), View.NO_ID);
        ok = add(buttons, new Button(context), android.R.id.button1);
        cancel = add(buttons, new Button(context), android.R.id.button2);
        ok.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);
        mRootView = root;
        setContentView(root);
    }

    private static <V extends View> V add(ViewGroup parent, V child, int id) {
        child.setId(id);
        parent.addView(child);
        return child;
    }

    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setMessageContentView(View view) {
        content.removeAllViews();
        content.addView(view);
    }

    public void setOkBtnOnClickListener(String label, View.OnClickListener listener) {
        bind(ok, label, listener);
    }

    public void setCancelBtnOnClickListener(String label, View.OnClickListener listener) {
        bind(cancel, label, listener);
    }

    private void bind(Button button, String label, final View.OnClickListener listener) {
        button.setText(label);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
            dismiss();
        });
    }

    public static void showOKDialog(Activity activity, String title, String msg, String okLabel, View.OnClickListener listener) {
        AHCustomDialog dialog = new AHCustomDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setOkBtnOnClickListener(okLabel, listener);
        dialog.show();
    }
}
