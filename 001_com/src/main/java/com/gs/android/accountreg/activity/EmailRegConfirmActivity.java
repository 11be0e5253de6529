/*
 * Second step of email registration, or of binding an email to a tourist account, where the user
 * confirms the emailed ticket. On open it reads the ticket from the intent and starts a countdown
 * that disables the resend label. sendEmail asks the server for a new ticket and restarts the
 * countdown; nextStep sends the current ticket, email and type to mail.check. On success a tourist
 * upgrade switches the saved user to email login and opens the bind-success screen, while a new
 * registration saves the returned user and opens the registration-success screen; both report
 * through CollectionApi and call finishAll before navigating.
 */
package com.gs.android.accountreg.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.annotation.annotation.Route;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.accountreg.net.EmailRegistrationTask;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.model.CollectionApi;
import com.gs.android.base.model.GameModel;
import com.gs.android.base.model.LoginType;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.utils.TouristUtils;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@Route(path = "/emailRegistration/EmailRegConfirmActivity")
public class EmailRegConfirmActivity extends BaseActivity {
    private TextView tvSendAgain;
    /**
     * Seconds shown on the resend label, lowered by one per tick.
     */
    private int count = 60;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Label text without the seconds suffix, captured once in onCreate.
     */
    private String originText;
    /**
     * Ticket that nextStep sends; it starts as the intent extra and is replaced by each successful
     * resend.
     */
    private String email_ticket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_email_reg_confirm"));

        tvSendAgain = findViewById(ResourceUtil.getId(mContext, "gs_id_tv_send_email_again"));
        originText = (String) tvSendAgain.getText();
        email_ticket = getIntent().getStringExtra("email_ticket");
        startCountDown();
    }


    /**
     * Ticks once a second from time 0 and runs UI updates on the main thread. Each call creates a
     * new executor, so a resend starts a fresh countdown, unless a countdown is still running.
     */
    private void startCountDown() {
        // The executor is shut down only when the count reaches zero, so isShutdown is what marks
        // a countdown as finished.
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            return;
        }
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The executor thread cannot touch views, so each tick is posted to the main
                // thread; count is read and changed only there.
                runOnUiThread(new Runnable() {
                    @SuppressLint("NewApi")
                    @Override
                    public void run() {

                        // Each tick shows the count before lowering it, so the first tick at time
                        // 0 shows "(60s)" and the label stays grey and disabled until a tick finds
                        // count at 0.
                        tvSendAgain.setText(originText + "(" + count + "s)");
                        tvSendAgain.setTextColor(Color.GRAY);
                        tvSendAgain.setEnabled(false);

                        // At zero the suffixed text just set is replaced by the plain label in the
                        // main color, the executor is stopped and the label is enabled again.
                        if (count == 0) {
                            tvSendAgain.setText(originText);
                            int color;

                            // Context.getColor(int) exists from API 23 (M); older releases use the
                            // Resources method.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                color = getColor(ResourceUtil.getColorId(EmailRegConfirmActivity.this, "gs_color_main"));
                            } else {
                                color = getResources().getColor(ResourceUtil.getColorId(EmailRegConfirmActivity.this, "gs_color_main"));
                            }
                            tvSendAgain.setTextColor(color);
                            // Shutting down from inside the task stops later ticks and lets
                            // startCountDown create a new executor on the next resend.
                            scheduledExecutorService.shutdown();
                            tvSendAgain.setEnabled(true);
                            count = 60;
                        }
                        count--;
                    }
                });
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    public void back(View view) {
        finish();
    }

    /**
     * Resends using the email, password, type and access key from the intent. On success the new
     * ticket replaces the stored one and the countdown starts if none is running; failure is only
     * toasted.
     */
    public void sendEmail(View view) {
        EmailRegistrationTask emailRegistrationTask = new EmailRegistrationTask();
        String access_key = getIntent().getStringExtra("access_key");
        String email_type = getIntent().getStringExtra("email_type");
        emailRegistrationTask.execute(getIntent().getStringExtra("email"), getIntent().getStringExtra("pwd"), email_type, access_key, new BasicHttpCallback(this) {
            @Override
            public void onRequestSuccess(Map<String, Object> map) {
                if (map != null && map.containsKey("email_ticket")) {
                    email_ticket = (String) map.get("email_ticket");
                    startCountDown();
                }
            }

            @Override
            public void onRequestFailed(int errCode, String errMsg) {
                ToastUtils.showToast(errMsg);
            }
        });
    }

    public void nextStep(View view) {
        final String email = getIntent().getStringExtra("email");
        String email_type = getIntent().getStringExtra("email_type");
        ParamsBuilder builder = ParamsBuilder.builder().newParam("email_ticket", email_ticket)
                .newParam("email", email)
                .newParam("email_type", email_type);
        NetworkUtil.execute(Host.loginHost, "/gapi/client/mail.check", builder.build(), new SimpleHttpCallback<User>(User.class, this) {
            @Override
            public void onRequestSuccess(User data) {
                // The touristUpgrade extra decides between binding the email to the current
                // tourist user and registering a new account.
                if (getIntent().getBooleanExtra("touristUpgrade", false)) {//游客升级邮箱
                    //删除缓存的游客access_key
                    new TouristUtils().deleteCachedTouristAccessKey(EmailRegConfirmActivity.this.mContext, GameModel.getApp_id());
                    // Keeps the already saved user and only changes its login type; the response
                    // body is not used in this branch.
                    User user = UserModel.getInstance().getUser();
                    user.setLogin_type(LoginType.LOGIN_TYPE_EMAIL);
                    UserModel.getInstance().saveUser(user);
                    CollectionApi.bind(true, 0, 0, "");

                    finishAll();

                    Router.getInstance().build("/userCenter/UserCenterBindSuccessActivity")//绑定成功界面
                            .withBoolean("from_user_center", getIntent().getBooleanExtra("from_user_center", false))
                            .withBoolean("from_pay", getIntent().getBooleanExtra("from_pay", false))
                            .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                            .navigation();
                } else {
                    // Here the user returned by mail.check is saved as the logged-in email user.
                    data.setLogin_type(LoginType.LOGIN_TYPE_EMAIL);
                    UserModel.getInstance().saveUser(data);
                    CollectionApi.reg(true, 0, 0, "");

                    finishAll();

                    Router.getInstance().build("/emailRegistration/EmailRegSuccess")//注册成功界面
                            .navigation();
                }

            }

            @Override
            public void onRequestFailed(int errCode, String errMsg, Map<String, Object> map) {
                ToastUtils.showToast(errMsg);
                // Failure is reported to bind or reg, matching the branch the success path would
                // have taken.
                if (getIntent().getBooleanExtra("touristUpgrade", false)) {//游客升级邮箱
                    CollectionApi.bind(false, 0, errCode, errMsg);
                } else {
                    CollectionApi.reg(false, 0, errCode, errMsg);
                }
            }
        });
    }

}
