/*
 * Second step of email password recovery: it shows a 60-second countdown on the resend link, lets
 * the user resend the mail and then verifies it. sendEmail reuses the email, img_token and captcha
 * from the intent and, on success, replaces email_ticket and restarts the countdown; nextStep
 * sends the current email_ticket to mail.check and routes to the reset screen. The countdown runs
 * on a background scheduler but touches views only through runOnUiThread.
 */
package com.gs.android.forgetpwdlib.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.annotation.annotation.Route;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@Route(path = "/forgetPwd/ForgetEmailPwdCaptchaConfirmActivity")
public class ForgetEmailPwdCaptchaConfirmActivity extends BaseActivity {
    public static Activity instance;

    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Seconds left on the resend timer; each tick shows it and then decrements, so 60 is displayed
     * first.
     */
    private int count=60;
    private TextView tvSendAgain;
    /**
     * Resend label as laid out, saved so the timer can append "(Ns)" and later restore it.
     */
    private String originText;


    /**
     * Starts as the intent's ticket and is replaced by each successful resend, so mail.check
     * always uses the newest one.
     */
    private String email_ticket;
    private String email_type;
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance=ForgetEmailPwdCaptchaConfirmActivity.this;
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext,"gs_activity_forget_pwd_captcha_confirm"));
        email_ticket=getIntent().getStringExtra("email_ticket");
        email=getIntent().getStringExtra("email");
        email_type=getIntent().getStringExtra("email_type");

        tvSendAgain = findViewById(ResourceUtil.getId(mContext,"gs_id_tv_send_email_again"));
        originText = (String) tvSendAgain.getText();
        startCountDown();
    }

    private void startCountDown(){
        // Every resend builds a new executor, unless a countdown is still running; the one that
        // reaches zero is shut down.
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            return;
        }
        scheduledExecutorService=Executors.newSingleThreadScheduledExecutor();
        // Initial delay 0 and period 1000 ms: the first tick fires at once, so the label reads
        // "(60s)", then "(59s)" a second later, down to "(0s)".
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvSendAgain.setText(originText+"("+count+"s)");
                        tvSendAgain.setTextColor(Color.GRAY);
                        // The link stays disabled on every tick, so a resend cannot be triggered
                        // until the timer reaches zero.
                        tvSendAgain.setEnabled(false);
                        // At zero the label's text and main color are restored, the executor is
                        // shut down and the link re-enabled; count is reset to 60 before the
                        // shared decrement below runs.
                        if(count==0){
                            tvSendAgain.setText(originText);
                            int colorMain = 0;
                            // Context.getColor exists from API 23; older versions fall back to the
                            // Resources call.
                            if (Build.VERSION.SDK_INT >= 23) {
                                colorMain=getColor(ResourceUtil.getColorId(ForgetEmailPwdCaptchaConfirmActivity.this, "gs_color_main"));
                            } else{
                                colorMain=getResources().getColor(ResourceUtil.getColorId(ForgetEmailPwdCaptchaConfirmActivity.this, "gs_color_main"));
                            }
                            tvSendAgain.setTextColor(colorMain);
                            scheduledExecutorService.shutdown();
                            tvSendAgain.setEnabled(true);
                            count=60;
                        }
                        count--;
                    }
                });

            }
        },0,1000, TimeUnit.MILLISECONDS);
    }

    public void back(View view) {
        finish();
    }

    public void sendEmail(View view) {
        Map<String,String> params=new HashMap<>();
        // img_token and captcha come from the first screen's intent, so a resend repeats the
        // original captcha answer.
        String img_token=getIntent().getStringExtra("img_token");
        String captcha=getIntent().getStringExtra("captcha");
        params.put("email",email);
        params.put("img_token",img_token);
        params.put("email_type",email_type);
        params.put("captcha",captcha);

        String url;
        if("kro".equals("jp") || "kr".equals("jp") || "jp".equals("jp")){
            url="/gapi/client/gb/mail.send";
        }else{
            url="/gapi/client/gk/mail.send";
        }

        NetworkUtil.execute(Host.loginHost, url, params,new BasicHttpCallback(this){

            @Override
            public void onRequestSuccess(Map<String,Object> result) {
                if(result!=null){
                    email_ticket=(String)result.get("email_ticket");
                    startCountDown();
                }

            }

            @Override
            public void onRequestFailed(int code, String message) {
                ToastUtils.showToast(message);
            }
        });

    }

    public void nextStep(View view) {
        // Success routes to the reset screen with the verified email_ticket and finishes this
        // screen, so Back from there skips the code check.
        NetworkUtil.execute(Host.loginHost, "/gapi/client/mail.check", ParamsBuilder.builder()
                .newParam("email_ticket",email_ticket)
                .newParam("email",email)
                .newParam("email_type",email_type)
                .build(),new BasicHttpCallback(this){
            @Override
            public void onRequestSuccess(Map<String,Object> result) {
                Router.getInstance().build("/forgetPwd/ForgetPwdResetPwdActivity")
                        .withString("email_ticket",email_ticket)
                        .withBoolean("from_upgrade",getIntent().getBooleanExtra("from_upgrade",false))
                        .navigation();
                finish();
            }
            @Override
            public void onRequestFailed(int code, String error) {
                ToastUtils.showToast(error);
            }
        });
    }
}
