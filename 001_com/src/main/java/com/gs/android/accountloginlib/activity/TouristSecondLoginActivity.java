/*
 * Shows a tourist account prompt that offers to bind, switch account or skip, with a pay variant
 * when launched with from_pay. onCreate builds the view and records through TouristLoginModel that
 * this screen has been shown. initView hides the tourist details and shows a close button and pay
 * tip in the pay case. bindNow forwards the pay flag and payInfo bundle to the upgrade screen,
 * switchAccount logs out and opens the login menu, skip goes to the welcome screen, and close
 * either reports a pay cancel or skips. The back key is ignored, so leaving goes through these
 * handlers.
 */
package com.gs.android.accountloginlib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.base.annotation.annotation.Route;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.model.GameModel;
import com.gs.android.base.model.PayConstants;
import com.gs.android.base.model.TouristLoginModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.task.LogoutTask;
import com.gs.android.base.utils.ResourceUtil;

@Route(path = "/touristLogin/TouristSecondLoginActivity")
public class TouristSecondLoginActivity extends BaseActivity {

    private Button gs_id_tourist_bind_now;
    private TextView gs_id_tv_tourist_switch;
    private TextView gs_id_tv_tourist_id;
    private TextView gs_id_tv_tourist_skip;
    private View gs_id_ll_tourist;
    private View gs_id_iv_close;
    private TextView gs_id_tourist_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "layout_tourist_second_login"));
        initView();

        // The shown marker is written through the application context rather than this activity.
        TouristLoginModel touristLoginModel = new TouristLoginModel(GameModel.getApplicationContext());
        touristLoginModel.setHasShowSecondLogin();
    }
    private void initView() {
        gs_id_tv_tourist_id = (TextView) findViewById(ResourceUtil.getId(this, "gs_id_tv_tourist_id"));
        gs_id_tourist_bind_now = (Button) findViewById(ResourceUtil.getId(this, "gs_id_tourist_bind_now"));
        gs_id_tv_tourist_switch = (TextView) findViewById(ResourceUtil.getId(this, "gs_id_tv_tourist_switch"));
        gs_id_tv_tourist_skip = (TextView) findViewById(ResourceUtil.getId(this, "gs_id_tv_tourist_skip"));
        gs_id_ll_tourist = (View) findViewById(ResourceUtil.getId(this, "gs_id_ll_tourist"));
        gs_id_iv_close = (View) findViewById(ResourceUtil.getId(this, "gs_id_iv_close"));
        gs_id_tourist_tip = findViewById(ResourceUtil.getId(this, "gs_id_tourist_tip"));

        if (getIntent().getBooleanExtra("from_pay", false)) {
            // 如果是游客支付，隐藏游客信息，展示支付提示与关闭按钮
            gs_id_ll_tourist.setVisibility(View.GONE);
            gs_id_iv_close.setVisibility(View.VISIBLE);
            gs_id_tourist_tip.setText(getString(ResourceUtil.getStringId(this, "gs_string_tourist_pay_tip")));
        }

        User loginData = UserModel.getInstance().getUser();
        // Without a stored user, the id line is hidden rather than left blank.
        if (loginData != null) {
            gs_id_tv_tourist_id.setText(loginData.getU_name());
        } else {
            gs_id_tv_tourist_id.setVisibility(View.GONE);
        }
    }

    public void bindNow(View view) {
        // The pay flag and payInfo are passed through unchanged; payInfo is null when the
        // launching intent has none.
        Router.getInstance().build("/userCenter/UserCenterTouristUpgradeActivity")
                .withBoolean("from_user_center", false)
                .withBoolean("from_pay", getIntent().getBooleanExtra("from_pay", false))
                .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                .navigation();
    }

    public void switchAccount(View view) {

        // Logout runs before the activities close and the login menu opens.
        new LogoutTask().logout();
        finishAll();
        Router.getInstance().build("/loginMenu/LoginMenuActivity").navigation();

    }

    public void skip(View view) {
        finishAll();
        Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
    }

    public void close(View view) {
        // In the pay variant, closing reports a user pay cancel to the host and closes only this
        // screen. Otherwise it behaves like skip, which ignores its view argument, so null is
        // passed.
        if (getIntent().getBooleanExtra("from_pay", false)) {
            GSCallbackHelper.onPayFailed(PayConstants.PAY_RESULT_USER_CANCEL, mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_user_pay_cancel")));
            finish();
        } else {
            skip(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the inherited isPassiveKill flag is set, the pay variant also reports a user pay
        // cancel on destroy.
        if (isPassiveKill) {
            if (getIntent().getBooleanExtra("from_pay", false)) {
                GSCallbackHelper.onPayFailed(PayConstants.PAY_RESULT_USER_CANCEL, mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_user_pay_cancel")));
            }
        }
    }

    @Override
    public void onBackPressed() {

    }
}
