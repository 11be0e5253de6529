/*
 * Final registration screen: it shows a success layout, sends the user to the agreement check on
 * confirm, and ignores the back button so back does not leave it.
 */
package com.gs.android.accountreg.activity;

import android.os.Bundle;
import android.view.View;

import com.base.annotation.annotation.Route;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.model.AgreementTask;
import com.gs.android.base.utils.ResourceUtil;

@Route(path = "/emailRegistration/EmailRegSuccess")
public class EmailRegSuccessActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_email_reg_success"));
    }

    public void confirm(View view) {
        // Both flags are false here, whereas the tourist login path passes true, true.
        AgreementTask.check(this, false, false);
    }

    //屏蔽后退健
    @Override
    public void onBackPressed() {
        return;
    }
}
