/*
 * Shows the upgrade options a tourist can choose from. The Google and Apple rows are hidden unless
 * the SDK config enables them. Every option opens its target through the same helper, which marks
 * the start as a tourist upgrade and copies this screen's origin extras unchanged, so the
 * bind-success screen can later return to the right place.
 */
package com.gs.android.usercenterlib;

import android.os.Bundle;
import android.view.View;

import com.base.annotation.annotation.Route;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.model.GSData;
import com.gs.android.base.utils.ResourceUtil;

/**
 * The ways a tourist can upgrade: bind Google, Apple, a new email/phone account or an existing
 * one. Each is opened as a tourist upgrade, with where the upgrade started (from_user_center,
 * from_pay and payInfo) passed on for the bind-success screen.
 */
@Route(path = "/userCenter/UserCenterTouristUpgradeActivity")
public class UserCenterTouristUpgradeMenuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_user_center_tourist_upgrade"));
        // A hidden row uses GONE rather than INVISIBLE, so it takes no space in the layout.
        findViewById(ResourceUtil.getId(mContext, "gs_layout_id_google_login"))
                .setVisibility(GSData.sdkConfig.getConfig_enable_google_login() ? View.VISIBLE : View.GONE);
        findViewById(ResourceUtil.getId(mContext, "gs_layout_id_apple_login"))
                .setVisibility(GSData.sdkConfig.getConfig_enable_apple_login() ? View.VISIBLE : View.GONE);
    }

    public void close(View view) {
        finish();
    }

    public void upgradeGoogle(View view) {
        upgrade("/googleLogin/GoogleLoginActivity");
    }

    public void upgradeApple(View view) {
        upgrade("/appleLogin/AppleLoginActivity");
    }

    public void upgradePlatform(View view) {
        upgrade("/emailRegistration/SelectRegistrationActivity");
    }

    public void bindAccount(View view) {
        upgrade("/userCenter/UserCenterBindEmailActivity");
    }

    /**
     * All four targets receive the same extras. touristUpgrade is always true, and when this
     * screen was opened without the origin extras, they are passed on as false and null.
     */
    private void upgrade(String path) {
        Router.getInstance().build(path)
                .withBoolean("touristUpgrade", true)
                .withBoolean("from_user_center", getIntent().getBooleanExtra("from_user_center", false))
                .withBoolean("from_pay", getIntent().getBooleanExtra("from_pay", false))
                .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                .navigation();
    }
}
