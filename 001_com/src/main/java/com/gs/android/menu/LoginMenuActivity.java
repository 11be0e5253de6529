/*
 * Shows the login menu. Each login entry is shown or hidden by a flag in the SDK config, and a
 * mark is made visible beside the entry that matches the last saved login type. Taps on the
 * entries open the email, Google or Apple screens, or start a cached or fresh tourist login, all
 * behind one shared one-second debounce. Closing or going back logs out and reports a user-cancel
 * login failure to the callback before finishing.
 */
package com.gs.android.menu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.annotation.annotation.Route;
import com.base.router.launcher.Router;
import com.gs.android.accountloginlib.touristloginlib.TouristLoginHelper;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.model.GSData;
import com.gs.android.base.model.GameModel;
import com.gs.android.base.model.LoginConstants;
import com.gs.android.base.model.LoginType;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.task.LogoutTask;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.utils.TouristUtils;

@Route(path = "/loginMenu/LoginMenuActivity")
public class LoginMenuActivity extends BaseActivity {

    private View gs_layout_id_apple_login;
    private View gs_layout_id_google_login;
    private View gs_layout_id_account_login;
    private View gs_layout_id_tourist_login;
    private long lastClickTime;
    private TextView gs_tv_id_apple_login_mark;
    private TextView gs_tv_id_google_login_mark;
    private TextView gs_tv_id_account_login_mark;
    private TextView gs_tv_id_tourist_login_mark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_login_menu"));
        // initView must run before the mark lookup below, because it assigns the mark TextView
        // fields the lookup uses.
        initView();
        initEvent();
        //显示标签
        SimpleDataModel dataModel = new SimpleDataModel(this);
        String lastType = dataModel.getLastLoginType();
        LogUtils.d("LoginMenuActivity", "last_login_type=" + lastType);
        // At most one mark is made visible. "5" shows the Apple mark, "1" the Google mark, "0" or
        // "6" the account mark and "3" the tourist mark. Any other value, including a null type,
        // shows none, because equals is called on the literal.
        if ("5".equals(lastType)) {
            gs_tv_id_apple_login_mark.setVisibility(View.VISIBLE);
        } else if ("1".equals(lastType)) {
            gs_tv_id_google_login_mark.setVisibility(View.VISIBLE);
        } else if ("0".equals(lastType) || "6".equals(lastType)) {
            gs_tv_id_account_login_mark.setVisibility(View.VISIBLE);
        } else if ("3".equals(lastType)) {
            gs_tv_id_tourist_login_mark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds views by resource name through ResourceUtil, then shows or hides each of the four
     * entry layouts from its own config flag. The mark TextViews keep their layout visibility
     * here; only onCreate changes one of them.
     */
    private void initView() {
        gs_layout_id_apple_login = findViewById(ResourceUtil.getId(this, "gs_layout_id_apple_login"));
        gs_layout_id_google_login = findViewById(ResourceUtil.getId(this, "gs_layout_id_google_login"));
        gs_layout_id_account_login = findViewById(ResourceUtil.getId(this, "gs_layout_id_account_login"));
        gs_layout_id_tourist_login = findViewById(ResourceUtil.getId(this, "gs_layout_id_tourist_login"));
        gs_tv_id_apple_login_mark = findViewById(ResourceUtil.getId(this, "gs_tv_id_apple_login_mark"));
        gs_tv_id_google_login_mark = findViewById(ResourceUtil.getId(this, "gs_tv_id_google_login_mark"));
        gs_tv_id_account_login_mark = findViewById(ResourceUtil.getId(this, "gs_tv_id_account_login_mark"));
        gs_tv_id_tourist_login_mark = findViewById(ResourceUtil.getId(this, "gs_tv_id_tourist_login_mark"));
        if (GSData.sdkConfig.getConfig_enable_apple_login()) {
            gs_layout_id_apple_login.setVisibility(View.VISIBLE);
        } else {
            gs_layout_id_apple_login.setVisibility(View.GONE);
        }
        if (GSData.sdkConfig.getConfig_enable_google_login()) {
            gs_layout_id_google_login.setVisibility(View.VISIBLE);
        } else {
            gs_layout_id_google_login.setVisibility(View.GONE);
        }
        if (GSData.sdkConfig.getConfig_login_switch()) {
            gs_layout_id_account_login.setVisibility(View.VISIBLE);
        } else {
            gs_layout_id_account_login.setVisibility(View.GONE);
        }
        if (GSData.sdkConfig.getConfig_tourist_login_switch()) {
            gs_layout_id_tourist_login.setVisibility(View.VISIBLE);
        } else {
            gs_layout_id_tourist_login.setVisibility(View.GONE);
        }
    }


    private void initEvent() {

    }

    /**
     * Logs out first, then reports LOGIN_RESULT_USER_CANCEL with the localized cancel string, then
     * finishes. The view argument is not read, so onBackPressed can pass null.
     */
    public void close(View view) {
        new LogoutTask().logout();
        GSCallbackHelper.onLoginFailed(LoginConstants.LOGIN_RESULT_USER_CANCEL,
                getString(ResourceUtil.getStringId(LoginMenuActivity.this, "gs_string_cancel_login")));
        finish();
    }


    public void accountLogin(View view) {
        // The 1000 ms debounce is shared through one lastClickTime field, so a tap on any login
        // button blocks taps on every button for one second.
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            Router.getInstance().build("/emailLogin/EmailLoginActivity").navigation();
        }
    }

    public void touristLogin(View view) {
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            //先检查cache
            new TouristUtils().getCachedTouristAccessKey(this, GameModel.getApp_id(), new TouristUtils.TouristRecoverListener() {
                @Override
                public void onRecoverFinish(String accessKey) {
                    if (!TextUtils.isEmpty(accessKey)) {
                        // A non-empty cached key opens the cache login screen with that key, the
                        // tourist login type and the sdcard flag set to true.
                        Router.getInstance().build("/emailLogin/CacheLoginActivity")
                                .withString("access_key", accessKey)
                                .withInt("login_type", LoginType.LOGIN_TYPE_TOURIST)
                                .withBoolean("sdcard", true)
                                .navigation();
                    } else {
                        // runOnUiThread puts the fresh tourist login on the main thread, whichever
                        // thread delivers the recover callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new TouristLoginHelper().doTouristLogin(LoginMenuActivity.this);
                            }
                        });

                    }
                }
            });


        }
    }

    public void googleLogin(View view) {
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            Router.getInstance().build("/googleLogin/GoogleLoginActivity").navigation();
        }
    }

    public void appleLogin(View view) {
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            Router.getInstance().build("/appleLogin/AppleLoginActivity").navigation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports a user cancel on destroy only when the base class flag isPassiveKill is set; the
        // close path reports its own cancel before finishing.
        if (isPassiveKill) {
            GSCallbackHelper.onLoginFailed(LoginConstants.LOGIN_RESULT_USER_CANCEL,
                    getString(ResourceUtil.getStringId(LoginMenuActivity.this, "gs_string_cancel_login")));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // The super call runs first, and close then still adds the logout and the cancel callback.
        super.onBackPressed();
        close(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
