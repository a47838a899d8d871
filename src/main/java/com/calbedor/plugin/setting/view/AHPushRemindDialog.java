/*
 * Confirmation dialog with confirm, cancel and close controls that passes each choice to an
 * optional OnDialogButtonClickListener. It logs analytics events tagged with the current user and
 * the type passed in. The constructor only stores type and listener. Views are looked up and click
 * handlers attached in onCreate, and each onStart posts a show event.
 */
package com.calbedor.plugin.setting.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.plugin.setting.R;

public class AHPushRemindDialog extends Dialog{
	
	private Context context;
	private OnDialogButtonClickListener listener;
	private ImageView close;
	private TextView confirm;
	private TextView cancle;
	private String content;
	private String type;
	public AHPushRemindDialog(Context context, int theme,String type,OnDialogButtonClickListener listener) {
		super(context, theme);
		this.listener=listener;
		this.type=type;
	}
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind_dialog);
		initView();
	}
	@Override
	protected void onStart() {
		super.onStart();
		UmsAnalytics.postEventWithShowParams("user_close_pop_up", getUmsParams());
	}
	private void initView() {
		close=findViewById(R.id.close);
		confirm=findViewById(R.id.confirm);
		cancle=findViewById(R.id.cancle);
		addTextview();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down half of a back press notifies onCancleClick, so one press gives one
		// callback; the event still goes on to the superclass for its normal handling.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
			if(event.getAction()==KeyEvent.ACTION_DOWN){
				if(listener!=null){
					listener.onCancleClick();
				}
			}
			
		}
		return super.dispatchKeyEvent(event);
	}
	private void addTextview(){
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UmsAnalytics.postEventWithParams("user_close_pop_up_close", getUmsParams());
				if(listener!=null){
					listener.onConfirmClick();
				}
				dismiss();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UmsAnalytics.postEventWithParams("user_close_pop_up", getUmsParams());
				if(listener!=null){
					listener.onCancleClick();
				}
				dismiss();
			}
		});
		// Closing notifies onClose and dismisses without posting an analytics event, unlike the
		// other two buttons.
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onClose();
				}
				dismiss();
			}
		});
	}
	public interface OnDialogButtonClickListener {
		void onClose();
		void onCancleClick();
		void onConfirmClick();
	}
	/**
	 * Builds a fresh parameter set for each event from the user id, turned into a string by
	 * concatenation, and the type given to the constructor.
	 */
	public UmsParams getUmsParams(){
		UmsParams params = new UmsParams();
		params.put("userid", UmsAnalytics.getUserId() + "", 1);
		params.put("typeid", type, 2);
		return params;
	}
}
