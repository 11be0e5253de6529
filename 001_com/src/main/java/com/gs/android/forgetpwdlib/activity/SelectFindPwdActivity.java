/*
 * Entry screen of password recovery. It routes to the email or phone flow, passing the caller's
 * from_upgrade flag so each flow can relay it to its later screens. It also keeps a static
 * reference to the most recently created instance.
 */
package com.gs.android.forgetpwdlib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.base.annotation.annotation.Route;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.utils.ResourceUtil;

/**
 * 选择邮箱或者手机方式找回密码
 */
@Route(path = "/forgetPwd/SelectFindPwdActivity")
public class SelectFindPwdActivity extends BaseActivity {
    /**
     * Reassigned on every onCreate, so it points to the latest instance.
     */
    public static Activity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_select_find_pwd"));
    }

    /**
     * 邮箱找回
     */
    public void emailFind(View view) {
        // from_upgrade defaults to false when the extra is missing.
        Router.getInstance().build("/forgetPwd/ForgetPwdActivity")
                .withBoolean("from_upgrade", getIntent().getBooleanExtra("from_upgrade", false))
                .navigation();
    }

    /**
     * 手机找回
     */
    public void telFind(View view) {
        Router.getInstance().build("/forgetPwd/ForgetTelPwdActivity")
                .withBoolean("from_upgrade", getIntent().getBooleanExtra("from_upgrade", false))
                .navigation();
    }

    /**
     * 返回
     */
    public void back(View view) {
        finish();
    }

}
