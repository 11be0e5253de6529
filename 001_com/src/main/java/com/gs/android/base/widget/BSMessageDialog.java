/*
 * A reusable confirm dialog that shows a message with an OK button and an optional cancel button,
 * and reports which one was pressed to a MessageConfirmListener. Message and button labels may be
 * set before or after the dialog is shown: each setter stores its value and, once onCreate has
 * found the views, also pushes it straight to the view. onCreate applies whatever was stored, so
 * the order of calls does not matter.
 */
package com.gs.android.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gs.android.base.utils.ResourceUtil;

public class BSMessageDialog extends Dialog implements View.OnClickListener {

	private Button btnConfirm, btnCancel;
	private TextView tvMessage;
    /**
     * Kept so that a message set before onCreate, when tvMessage is still null, is applied once
     * the layout exists.
     */
    private String message;
    /**
     * Fixed at construction; no setter changes it later, and onCreate reads it once to set the
     * cancel button's visibility.
     */
    private boolean showCancelButton;
	private MessageConfirmListener confirmListener;
	private String btnOkText;
	private String btnCancelText;
	
	public BSMessageDialog(Context context, boolean showCancel) {
		super(context);
		this.showCancelButton = showCancel;
	}
	
	public BSMessageDialog(Context context, String message, boolean showCancel) {
		super(context);
		this.showCancelButton = showCancel;
		this.message = message;
	}

    public void setConfirmListener(MessageConfirmListener l){
        this.confirmListener = l;
    }

    /**
     * Before onCreate only the field is updated; after it the visible text changes at once.
     */
    public void setMessage(String message) {
        this.message = message;
        if (tvMessage != null) {
			tvMessage.setText(message);
		}
        
    }
    
	public void setBtnCancelText(String btnTxt) {
		this.btnCancelText = btnTxt;
		if(btnCancel != null)
			btnCancel.setText(btnTxt);
	}

    public void setBtnOkText(String btnTxt) {
		this.btnOkText = btnTxt;
		if(btnConfirm != null)
			btnConfirm.setText(btnTxt);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the window's default background so only the layout's own drawable shows around
		// the content.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(ResourceUtil.getLayoutId(getContext(), "layout_message_dialog"));
		
		
		btnConfirm = (Button) findViewById(ResourceUtil.getId(getContext(), "gs_id_message_dialog_ok"));
		tvMessage = (TextView) findViewById(ResourceUtil.getId(getContext(), "gs_id_message_dialog_message"));
		btnConfirm.setOnClickListener(this);
		
		btnCancel = (Button) findViewById(ResourceUtil.getId(getContext(), "gs_id_message_dialog_cancel"));
		btnCancel.setOnClickListener(this);
		
		// A null message leaves the layout's default text in place; button labels follow the same
		// rule below.
		if (message != null) {
            tvMessage.setText(message);
        }
		
		if (btnOkText != null) {
			btnConfirm.setText(btnOkText);
		}
		
		if (btnCancelText != null) {
			btnCancel.setText(btnCancelText);
		}
		
		if(showCancelButton){// 是否显示取消按钮
			btnCancel.setVisibility(View.VISIBLE);
		}else{
			btnCancel.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Both buttons notify the listener first and then dismiss, and with no listener set a
		// press only closes the dialog.
		if (v.equals(btnConfirm)) {
			if (confirmListener != null) {
				confirmListener.onMessageConfirm();
			}
			dismiss();
		}else if(v.equals(btnCancel)){
			if(confirmListener != null){
				confirmListener.onMessageCancel();
			}
			dismiss();
		}
	}

	/**
	 * Exactly one of the two callbacks runs for each button press, just before the dialog closes.
	 */
	public interface MessageConfirmListener{
		void onMessageConfirm();
		void onMessageCancel();
	}
}
