/*
 * Singleton holding at most one loading dialog and the activity it was shown in; creating a new
 * one first closes the old, and closing clears both fields.
 */
package com.gs.android.base.utils;

import android.app.Activity;
import android.app.Dialog;

import com.gs.android.base.R;

/**
 * The one loading dialog that requests show while they run.
 */
public class DialogUtils {
    private static final DialogUtils instance = new DialogUtils();
    private Dialog progressDialog;
    private Activity owner;

    public static DialogUtils getInstance() {
        return instance;
    }

    public synchronized void createProgress(Activity activity) {
        closeProgressDialog();
        // A finishing screen gets no dialog; the fields are already cleared.
        if (activity.isFinishing()) {
            return;
        }
        owner = activity;
        progressDialog = new Dialog(activity, R.style.gs_customDialog);
        progressDialog.setContentView(R.layout.gs_layout_loadprogress);
        // Not cancelable, so only closeProgressDialog removes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /** Safe to call again, or after the owning screen is gone. */
    public synchronized void closeProgressDialog() {
        // owner is set whenever progressDialog is, so it is non-null here.
        if (progressDialog != null && progressDialog.isShowing() && !owner.isDestroyed()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        owner = null;
    }
}
