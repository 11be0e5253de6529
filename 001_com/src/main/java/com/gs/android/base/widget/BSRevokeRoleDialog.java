/*
 * A confirm dialog for revoking a role that holds a uid and access_key from construction and hands
 * both back unchanged to the listener when the revoke button is pressed. Cancel, whose visibility
 * is fixed by the constructor flag, calls a separate callback, and either button then dismisses
 * the dialog.
 */
package com.gs.android.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gs.android.base.utils.ResourceUtil;

/**
 * 删除角色弹出 提示框
 */
public class BSRevokeRoleDialog extends Dialog implements View.OnClickListener{
	
	private Button btnConfirm;
	private Button btnCancel;
	private TextView tvMessage;
	private boolean showCancelButton;
	private DeleteRoleConfirmListener confirmListener;
	/**
	 * Never read or changed here except to pass back in onRevokeRoleConfirm.
	 */
	private String uid;
	private String access_key;
	
	public BSRevokeRoleDialog(Context context, boolean showCancel, String uid, 
			String access_key) {
		super(context);
		this.showCancelButton = showCancel;
		this.uid = uid;
		this.access_key = access_key;
		
	}
	
	public void setConfirmListener(DeleteRoleConfirmListener l){
        this.confirmListener = l;
    }

    /**
     * The text is not stored, so a call made before onCreate has found tvMessage is dropped; call
     * it after the dialog is shown.
     */
    public void setMessage(String message) {
        if (tvMessage != null) {
			tvMessage.setText(message);
		}
        
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the default window background so the layout's own shape forms the visible frame.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(ResourceUtil.getLayoutId(getContext(), "layout_delete_role_dialog"));
		
		
		btnConfirm = (Button) findViewById(ResourceUtil.getId(getContext(), "gs_id_under_delete_revoke"));
		tvMessage = (TextView) findViewById(ResourceUtil.getId(getContext(), "gs_id_under_delete_message"));
		btnConfirm.setOnClickListener(this);
		
		btnCancel = (Button) findViewById(ResourceUtil.getId(getContext(), "gs_id_under_delete_cancel"));
		btnCancel.setOnClickListener(this);
			
		if(showCancelButton){// 是否显示取消按钮
			btnCancel.setVisibility(View.VISIBLE);
		}else{
			btnCancel.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// With no listener attached, either button only dismisses the dialog.
		if (v.equals(btnConfirm)) {
			if (confirmListener != null) {
				confirmListener.onRevokeRoleConfirm(uid, access_key);
			}
			dismiss();
		}else if(v.equals(btnCancel)){
			if(confirmListener != null){
				confirmListener.onRevokeRoleCancel();
			}
			dismiss();
		}
	}

	public interface DeleteRoleConfirmListener{
		void onRevokeRoleConfirm(String uid, String access_key);
		void onRevokeRoleCancel();
	}
}
