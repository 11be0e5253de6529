/*
 * Shows a confirm/cancel dialog for creating a tourist account and reports the user's choice to a
 * listener. The layout and view ids are looked up by name through ResourceUtil when the dialog is
 * created. The cancel button is shown or hidden by a flag. Either button calls the listener, if
 * one is set, and then dismisses the dialog.
 */
package com.gs.android.accountloginlib.touristloginlib;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.gs.android.base.utils.ResourceUtil;

/**
 * 游客登录确认对话框（日本隐藏）
 */

public class BSGenerateTouristConfirmDialog extends Dialog implements android.view.View.OnClickListener {

    private Button btnConfirm, btnCancel;
    private TextView tvMessage;
    private GenerateTouristConfirmListener confirmListener;
    /**
     * Read only in onCreate; nothing in this class changes it, so it stays true and the cancel
     * button stays visible.
     */
    private boolean showCancelButton = true;//是否显示cancel按钮

    /**
     * Callbacks fired by the two buttons; exactly one fires per tap, just before the dialog
     * closes.
     */
    public interface GenerateTouristConfirmListener {
        void onGenerateTouristConfirm();

        void onGenerateTouristCancel();
    }

    public BSGenerateTouristConfirmDialog(Context context) {
        super(context);
    }

    /**
     * May be set before or after show(), since onClick reads the field at tap time; with no
     * listener a tap just closes the dialog.
     */
    public void setGenerateTouristConfirmListener(GenerateTouristConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

        setContentView(ResourceUtil.getLayoutId(getContext(), "layout_generate_tourist_confirm_dialog"));
        btnConfirm = findViewById(ResourceUtil.getId(getContext(), "gs_id_message_dialog_ok"));
        tvMessage = findViewById(ResourceUtil.getId(getContext(), "gs_id_generate_tourist_message"));
        btnConfirm.setOnClickListener(this);
        btnCancel = findViewById(ResourceUtil.getId(getContext(), "gs_id_message_dialog_cancel"));
        btnCancel.setOnClickListener(this);

        if (showCancelButton) {
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View v) {
        // Taps on any other view match neither branch and leave the dialog open.
        if (v.equals(btnConfirm)) {
            if (confirmListener != null) {
                confirmListener.onGenerateTouristConfirm();
            }
            dismiss();
        } else if (v.equals(btnCancel)) {
            if (confirmListener != null) {
                confirmListener.onGenerateTouristCancel();
            }
            dismiss();
        }
    }
}
