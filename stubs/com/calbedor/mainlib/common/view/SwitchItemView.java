// Stand-in for the host app's switch row: a LinearLayout holding a Switch; a tap on the row or the switch toggles it,
// and the listener hears only real state changes.
package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

public class SwitchItemView extends LinearLayout {
    protected CompoundButton vSwitchBtn;
    private OnSwitchChangeListener listener;

    public interface OnSwitchChangeListener {
        void onSwitch(CompoundButton button, boolean checked);
    }

    public SwitchItemView(Context context) {
        this(context, null);
    }

    public SwitchItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        vSwitchBtn = new Switch(context);
        vSwitchBtn.setOnCheckedChangeListener((b, checked) -> {
            if (listener != null) listener.onSwitch(b, checked);
        });
        addView(vSwitchBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> {
            if (vSwitchBtn.isEnabled()) vSwitchBtn.toggle();
        });
    }

    public void setChecked(boolean checked) {
        vSwitchBtn.setChecked(checked);
    }

    public boolean isChecked() {
        return vSwitchBtn.isChecked();
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener l) {
        listener = l;
    }
}
