/*
 * Shows a modal prompt with a title, an editable text field and up to two buttons, and reports the
 * typed text back through PromptListener. Either constructor stores the context and calls init,
 * which inflates the layout and installs it as the dialog's message content. showDialog then fills
 * in the title, wires each button that has a label, and shows the dialog.
 */
package com.calbedor.plugin.setting.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.mainlib.common.util.DialogUtils;
import com.calbedor.plugin.setting.R;

public class AHEditTextDialog extends AHCustomDialog {
	LinearLayout mainView;
	private TextView mTitle;
	private EditText mMessage;
	Context context;
	public AHEditTextDialog(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public AHEditTextDialog(Context context, int theme) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		mainView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.common_layout_edittext_dialog, mRootView, false);
		mMessage = mainView.findViewById(R.id.dia_message);
		mTitle = mainView.findViewById(R.id.dia_title);
		setMessageContentView(mainView);
	}

	/**
	 * A null or empty title keeps the layout's own title text, and a button is wired only when its
	 * label is non-empty. Both handlers read the field when clicked and call listener with no null
	 * check, so listener must be non-null whenever a label is given.
	 */
	public void showDialog(String msgTitle, String msgTxtL,
			String msgTxtR,
			final PromptListener listener) {
		if (!TextUtils.isEmpty(msgTitle)) {
			mTitle.setText(msgTitle);
		}
		if (!TextUtils.isEmpty(msgTxtL)) {
			setOkBtnOnClickListener(msgTxtL,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.onClick(DialogUtils.CLICK_LISTENER.LEFT,mMessage.getText().toString());
						}
					});
		}
		if (!TextUtils.isEmpty(msgTxtR)) {
			setCancelBtnOnClickListener(msgTxtR,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.onClick(DialogUtils.CLICK_LISTENER.RIGHT,mMessage.getText().toString());
						}
					});
		}
		setCancelable(false);
		try {
			show();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public interface PromptListener{
		void onClick(DialogUtils.CLICK_LISTENER what,String content);
	}
}
