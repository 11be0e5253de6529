package com.gs.android.usercenterlib;

import android.os.Bundle;
import android.view.View;

import com.base.annotation.annotation.Route;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.utils.ResourceUtil;

/**
 * Shown after every tourist bind (every other SDK screen is closed): reports the upgraded user to
 * the game, then goes on by where the upgrade started: back to the payment, back to the user
 * centre, or, during a login, to the welcome screen that ends it.
 */
@Route(path = "/userCenter/UserCenterBindSuccessActivity")
public class UserCenterBindSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_user_center_bind_success"));
        // The game hears of the upgrade as soon as this screen shows, before the user confirms.
        GSCallbackHelper.onUserUpgrade(UserModel.getInstance().getUser());
    }

    public void confirm(View view) {
        // from_pay is checked before from_user_center, so with both set the payment resumes with
        // the payInfo passed along.
        if (getIntent().getBooleanExtra("from_pay", false)) {
            Router.getInstance().build("/pay/GPayActivity")
                    .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                    .navigation();
        } else if (getIntent().getBooleanExtra("from_user_center", false)) {
            Router.getInstance().build("/userCenter/UserCenterActivity").navigation();
        } else {
            Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
        }
        finish();
    }

    /**
     * Back does nothing: the screen must be left through confirm, which ends a login or payment.
     */
    @Override
    public void onBackPressed() {
    }
}
