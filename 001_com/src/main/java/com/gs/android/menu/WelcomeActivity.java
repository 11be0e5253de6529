/*
 * Shows a welcome-back screen for the user held in UserModel and reports a login success after
 * three seconds unless the user switches account first. onCreate reads the theme's close
 * animations, finds the views, sizes the root layout for the orientation and queues message 1000
 * on a main-looper handler. handleMessage turns that message into loginSuccess, while
 * switchAccount removes it and opens the login menu instead. Both paths end in finish, which plays
 * the animations read at start.
 */
package com.gs.android.menu;

import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.annotation.annotation.Route;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.model.GameModel;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.utils.ResourceUtil;

@Route(path = "/loginMenu/WelcomeActivity")
public class WelcomeActivity extends BaseActivity implements Handler.Callback {
    private RelativeLayout rlWelcomeRoot;
    private TextView tv_gs_wel_name;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Router.getInstance().inject(this);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_welcome"));
        // Created before initEvent, which posts to it, and bound to the main looper so
        // handleMessage and the callbacks it triggers run on the UI thread.
        handler = new Handler(Looper.getMainLooper(), this);
        // Runs first so the window gravity and animation ids are set before view work; initView
        // must also precede initEvent, because setLayout reads rlWelcomeRoot.
        initAnimation();

        initView();
        initEvent();

        User user = UserModel.getInstance().getUser();
        if (user != null) {
            // Failures while saving the login type are only printed, so they cannot stop the
            // screen from showing.
            try {
                SimpleDataModel simpleDataModel = new SimpleDataModel(GameModel.getApplicationContext());
                simpleDataModel.saveLastLoginType(String.valueOf(user.getLogin_type()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLayout(newConfig.orientation, true);
    }

    private void setLayout(int orientation, boolean isChange) {
        // With isChange false the passed value is ignored and the current resources orientation is
        // used, which is how initEvent calls it with -1.
        int currentOrientation = orientation;
        if (!isChange) {
            currentOrientation = getResources().getConfiguration().orientation;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlWelcomeRoot.getLayoutParams();
        // 按横屏或竖屏调整根布局的宽度

        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {

            // Example: at density 2.0, 420 / 2.0 + 0.5 = 210.5, cast to 210, so the width becomes
            // the screen width minus 420; any other orientation value leaves the width as it is.
            int realHorizontalMargin = (int) (420 / getResources().getDisplayMetrics().density + 0.5f);
            layoutParams.width = getScreenWidth() - realHorizontalMargin * 2;
            rlWelcomeRoot.setLayoutParams(layoutParams);


        } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            int realHorizontalMargin = (int) (42 / getResources().getDisplayMetrics().density + 0.5f);
            layoutParams.width = getScreenWidth() - realHorizontalMargin * 2;
            rlWelcomeRoot.setLayoutParams(layoutParams);

        }

    }

    private void initView() {
        rlWelcomeRoot = findViewById(ResourceUtil.getId(mContext, "rl_gs_welcome_root"));
        tv_gs_wel_name = findViewById(ResourceUtil.getId(mContext, "tv_gs_wel_name"));

        User user = UserModel.getInstance().getUser();
        if (user != null) {
            String welecomeString = getString(ResourceUtil.getStringId(this, "gs_string_welcome_back"));
            tv_gs_wel_name.setText(user.getU_name() + "," + welecomeString);
        }
    }

    private void initEvent() {
        setLayout(-1, false);
        // Message 1000 fires after 3000 ms and leads to loginSuccess unless switchAccount removes
        // it first.
        handler.sendEmptyMessageDelayed(1000, 3000);

    }

    protected int mEnterAnimation;
    protected int mExitAnimation;

    private void initAnimation() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP;
        window.setAttributes(lp);

        TypedArray window_animation_attrs = getTheme()
                .obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        // Gives 0 when the theme sets no window animation style; each array is recycled before the
        // next lookup.
        int res_animation_id = window_animation_attrs.getResourceId(0, 0);
        window_animation_attrs.recycle();

        TypedArray window_animation_style = getTheme().obtainStyledAttributes(res_animation_id,
                new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
        mEnterAnimation = window_animation_style.getResourceId(0, 0);
        mExitAnimation = window_animation_style.getResourceId(1, 0);
        window_animation_style.recycle();
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the close animations after every finish; an id left at 0 means no animation for
        // that side.
        overridePendingTransition(mEnterAnimation, mExitAnimation);
    }

    /**
     * Empty, so the back key does not close this screen; it ends only through loginSuccess or
     * switchAccount.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * 登录成功操作
     */
    private void loginSuccess() {
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            GSCallbackHelper.onLoginSuccess(user);
        }
        finish();
    }

    public void switchAccount(View view) {
        // Cancels the pending message 1000 so no login success is reported for the account being
        // left.
        handler.removeMessages(1000);
        Router.getInstance().build("/loginMenu/LoginMenuActivity").navigation();
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1000) {
            loginSuccess();
        }
        // Returns true for every message, marking it handled.
        return true;
    }
}
