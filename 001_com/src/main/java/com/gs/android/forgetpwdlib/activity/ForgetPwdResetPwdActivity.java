/*
 * Last input step of password recovery: it reads two password fields and, once they match, resets
 * the password through one of two tasks. The presence of an sms_ticket extra chooses the phone
 * flow; otherwise the email flow uses the email_ticket extra. Either success routes to the success
 * screen with from_upgrade relayed and finishes this one.
 */
package com.gs.android.forgetpwdlib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.base.annotation.annotation.Route;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.forgetpwdlib.model.ResetEmailPwdTask;
import com.gs.android.forgetpwdlib.model.ResetTelPwdTask;

import java.util.Map;

@Route(path = "/forgetPwd/ForgetPwdResetPwdActivity")
public class ForgetPwdResetPwdActivity extends BaseActivity {
    /**
     * Set in onCreate before super.onCreate, so it points to the latest instance of this screen.
     */
    public static Activity instance;
    private EditText gs_id_pwd1;
    private EditText gs_id_pwd2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance=ForgetPwdResetPwdActivity.this;
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext,"gs_activity_forget_reset_pwd"));
        initView();
    }

    private void initView() {
        gs_id_pwd1=findViewById(ResourceUtil.getId(mContext,"gs_id_pwd1"));
        gs_id_pwd2=findViewById(ResourceUtil.getId(mContext,"gs_id_pwd2"));
    }

    public void back(View view) {
        finish();
    }

    public void resetConfirm(View view) {
        String pwd1=gs_id_pwd1.getText().toString();
        String pwd2=gs_id_pwd2.getText().toString();

        if(TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)){
            ToastUtils.showToast(getString(ResourceUtil.getStringId(ForgetPwdResetPwdActivity.this,"gs_string_please_input_pwd")));
        }else{
            // The comparison is exact and case-sensitive: "Secret1" and "secret1" show the
            // different-passwords toast and no request is sent.
            if(!pwd1.equals(pwd2)){
                ToastUtils.showToast(getString(ResourceUtil.getStringId(ForgetPwdResetPwdActivity.this,"gs_string_two_pwd_is_different")));
            }else{
                String sms_ticket=getIntent().getStringExtra("sms_ticket");
                // TextUtils.isEmpty treats both a missing extra (null) and an empty string as the
                // email case.
                if(TextUtils.isEmpty(sms_ticket)){//重置邮箱密码
                    String email_ticket=getIntent().getStringExtra("email_ticket");
                    // Both fields are passed, so the task receives the confirmation as well as the
                    // new password.
                    new ResetEmailPwdTask().execute(pwd1, pwd2, email_ticket, new BasicHttpCallback(this) {
                        @Override
                        public void onRequestSuccess(Map<String, Object> result) {
                            // from_upgrade is relayed again so the success screen can pick where
                            // to go next.
                            Router.getInstance().build("/forgetPwd/ForgetPwdResetSuccessActivity")
                                    .withBoolean("from_upgrade",getIntent().getBooleanExtra("from_upgrade",false))
                                    .navigation();
                            finish();
                        }
                        @Override
                        public void onRequestFailed(int code, String message) {
                            ToastUtils.showToast(message);
                        }
                    });
                }else{//重置手机密码
                    String sms_code=getIntent().getStringExtra("sms_code");
                    // The phone flow sends the sms_code and sms_ticket handed over by the previous
                    // screen instead of an email ticket.
                    new ResetTelPwdTask().execute(pwd1, pwd2, sms_code, sms_ticket, new BasicHttpCallback(this) {
                        @Override
                        public void onRequestSuccess(Map<String, Object> result) {
                            Router.getInstance().build("/forgetPwd/ForgetPwdResetSuccessActivity")
                                    .withBoolean("from_upgrade",getIntent().getBooleanExtra("from_upgrade",false))
                                    .navigation();
                            finish();
                        }
                        @Override
                        public void onRequestFailed(int code, String message) {
                            ToastUtils.showToast(message);
                        }
                    });
                }
            }
        }
    }
}
