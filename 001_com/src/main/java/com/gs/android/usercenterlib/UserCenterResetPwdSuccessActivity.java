/*
 * Shows a fixed confirmation layout after a password change. Its only action, confirm, finishes it
 * with no result and no navigation, so the user lands on whatever screen was below it.
 */
package com.gs.android.usercenterlib;

import android.os.Bundle;
import android.view.View;

import com.base.annotation.annotation.Route;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.utils.ResourceUtil;

/**
 * Tells the user the password was changed; confirm closes it.
 */
@Route(path = "/userCenter/UserCenterResetPwdSuccessActivity")
public class UserCenterResetPwdSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_user_center_pwd_reset_success"));
    }

    public void confirm(View view) {
        finish();
    }
}
