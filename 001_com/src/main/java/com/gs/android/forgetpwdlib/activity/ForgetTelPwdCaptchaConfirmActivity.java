/*
 * SMS-code step of phone password recovery. It shows the target number, starts the resend
 * countdown at once, and on submit forwards the typed code with the current sms_ticket to the
 * reset-password screen. Resending repeats the sms.send request from the extras the previous
 * screen passed in, and replaces smsTicket only when data comes back. A static field holds the
 * most recently created instance so other code can reach it.
 */
package com.gs.android.forgetpwdlib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.annotation.annotation.Route;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.CaptchaTextView;
import com.gs.android.base.widget.GSPopupWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机找回密码-验证码输入
 */
@Route(path = "/forgetPwd/ForgetTelPwdCaptchaConfirmActivity")
public class ForgetTelPwdCaptchaConfirmActivity extends BaseActivity implements View.OnClickListener {

    private CaptchaTextView gs_id_tv_captcha_gain;//验证码获取
    private TextView gs_id_tv_tel;//电话展示
    private EditText gs_id_et_captcha;//验证码输入
    private View gs_id_input_email_suffix_layout;//区域选择按钮
    private View gs_id_layout_input_email;//选中区域显示
    private GSPopupWindow gsPopupWindow;

    /**
     * Starts as the sms_ticket extra. It is replaced after each successful resend, so nextStep
     * always forwards the newest ticket.
     */
    private String smsTicket;//短信验证码流水号
    /**
     * Reassigned on every onCreate, so it refers to the most recently created screen.
     */
    public static Activity instance;//当前实例的静态引用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_forget_pwd_tel_captcha"));
        initView();
    }

    private void initView() {
        gs_id_tv_captcha_gain = (CaptchaTextView) findViewById(ResourceUtil.getId(this, "gs_id_tv_captcha_gain"));
        gs_id_tv_tel = (TextView) findViewById(ResourceUtil.getId(this, "gs_id_tv_tel"));
        gs_id_et_captcha = (EditText) findViewById(ResourceUtil.getId(this, "gs_id_et_captcha"));
        // The display prefix and number are joined with no separator, e.g. "+86" and "13812345678"
        // become "+8613812345678".
        gs_id_tv_tel.setText(getIntent().getStringExtra("country_code") + getIntent().getStringExtra("tel"));
        gs_id_tv_captcha_gain.setOnClickListener(this);
        //验证码获取倒计时
        gs_id_tv_captcha_gain.start();
        smsTicket = getIntent().getStringExtra("sms_ticket");
    }


    /**
     * 返回
     */
    public void back(View view) {
        finish();
    }

    /**
     * 下一步
     */
    public void nextStep(View view) {
        String smsCode = gs_id_et_captcha.getText().toString();
        // Only emptiness is checked here. The code is not verified on this screen; it is forwarded
        // together with the ticket.
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_tel_captcha")));
            return;
        }
        //跳转下一步，输入新密码
        Router.getInstance()
                .build("/forgetPwd/ForgetPwdResetPwdActivity")
                .withString("sms_ticket", smsTicket)
                .withString("sms_code", smsCode)
                .withBoolean("from_upgrade", getIntent().getBooleanExtra("from_upgrade", false))
                .navigation();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(gs_id_input_email_suffix_layout)) {
            gsPopupWindow.showAsDropDown(gs_id_layout_input_email);
        } else if (v.equals(gs_id_tv_captcha_gain)) {
            // Tapping the countdown control requests a new code.
            getCaptcha();
        }
    }

    /**
     * 重新获取验证码
     */
    public void getCaptcha() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Rebuilt from the previous screen's extras, giving the same keys and values as the first
        // send, including the image captcha text and token.
        params.put("tel", getIntent().getStringExtra("tel"));
        params.put("country_id", getIntent().getStringExtra("country_id"));
        params.put("sms_type", "1");
        params.put("captcha", getIntent().getStringExtra("captcha"));
        params.put("img_token", getIntent().getStringExtra("img_token"));
        //发送验证码
        NetworkUtil.execute(Host.loginHost,
                "/gapi/client/gk/sms.send",
                params,
                new BasicHttpCallback(this) {
                    @Override
                    public void onRequestSuccess(Map<String, Object> data) {
                        if (data != null) {
                            // Together with the countdown restart, this happens only when the
                            // response carries data.
                            smsTicket = (String) data.get("sms_ticket");
                            gs_id_tv_captcha_gain.start();
                        }
                    }

                    @Override
                    public void onRequestFailed(int code, String msg) {
                        ToastUtils.showToast(msg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep running after the screen is gone.
        gs_id_tv_captcha_gain.shutdown();
    }
}
