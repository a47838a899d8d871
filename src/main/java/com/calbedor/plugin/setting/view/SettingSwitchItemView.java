/*
 * Switch-style settings row whose setEnabled toggles only the inner switch button;
 * super.setEnabled is not called, so the row's own enabled state stays as it was.
 */
package com.calbedor.plugin.setting.view;

import android.content.Context;
import android.util.AttributeSet;

import com.calbedor.mainlib.common.view.SwitchItemView;

/**
 * 
 * SwitchItemView扩展
 */
public class SettingSwitchItemView extends SwitchItemView {

	public SettingSwitchItemView(Context context) {
		super(context);
	}

	public SettingSwitchItemView(Context context,AttributeSet attrs) {
		super(context, attrs);
	}

	public SettingSwitchItemView(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setEnabled(boolean enabled) {
		vSwitchBtn.setEnabled(enabled);
	}
}
