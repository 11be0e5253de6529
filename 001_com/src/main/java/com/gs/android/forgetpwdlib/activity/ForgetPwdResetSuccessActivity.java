/*
 * Confirmation screen after a password reset; its button routes by the from_upgrade extra.
 */
package com.gs.android.forgetpwdlib.activity;

import android.os.Bundle;
import android.view.View;

import com.base.annotation.annotation.Route;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.utils.ResourceUtil;

@Route(path = "/forgetPwd/ForgetPwdResetSuccessActivity")
public class ForgetPwdResetSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext,"gs_activity_pwd_reset_success"));
    }

    public void back(View view) {
        finish();
    }

    public void resetConfirm(View view) {
        // from_upgrade true goes to email binding in the user center, otherwise to email login;
        // this screen is not finished, so it stays on the back stack.
        if(getIntent().getBooleanExtra("from_upgrade",false)){
            Router.getInstance().build("/userCenter/UserCenterBindEmailActivity").navigation();
        }else{
            Router.getInstance().build("/emailLogin/EmailLoginActivity").navigation();
        }
    }
}
