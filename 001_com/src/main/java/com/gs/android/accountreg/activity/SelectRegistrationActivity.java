/*
 * Lets the user choose between email and phone registration and opens the matching registration
 * screen. Both handlers copy the touristUpgrade and from_user_center flags from this screen's
 * intent, each defaulting to false. This lets a tourist upgrade or a user-center entry keep its
 * mode through the choice.
 */
package com.gs.android.accountreg.activity;

import android.os.Bundle;
import android.view.View;

import com.base.annotation.annotation.Route;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.utils.ResourceUtil;

@Route(path = "/emailRegistration/SelectRegistrationActivity")
public class SelectRegistrationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_select_registration"));
    }

    public void emailReg(View view) {
        Router.getInstance().build("/emailRegistration/EmailRegistrationActivity")
                .withBoolean("touristUpgrade", getIntent().getBooleanExtra("touristUpgrade", false))
                .withBoolean("from_user_center", getIntent().getBooleanExtra("from_user_center", false))
                .navigation();
    }

    /**
     * Mirrors emailReg with the same two flags, routed to the phone registration screen.
     */
    public void telReg(View view) {
        Router.getInstance().build("/emailRegistration/TelRegistrationActivity")
                .withBoolean("touristUpgrade", getIntent().getBooleanExtra("touristUpgrade", false))
                .withBoolean("from_user_center", getIntent().getBooleanExtra("from_user_center", false))
                .navigation();
    }

    public void back(View view) {
        finish();
    }


}
