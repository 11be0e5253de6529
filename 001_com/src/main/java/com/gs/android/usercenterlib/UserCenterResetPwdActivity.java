/*
 * Shows which account is being changed, read from the email or tel extra. It then checks the three
 * typed passwords locally before any request is made. If they pass, it fetches an RSA key and hash
 * and sends all three passwords encrypted with them, plus the access_key extra, to the
 * change-password endpoint. Success opens the confirmation screen and closes this one; any failure
 * shows the server's message and keeps the screen.
 */
package com.gs.android.usercenterlib;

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
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.utils.Rsa;

import java.util.Map;

/**
 * Changes the password of the logged-in email or phone account (extras access_key, email, tel):
 * old, new and confirm, sent RSA-encrypted to /gapi/client/change.password.
 */
@Route(path = "/userCenter/UserCenterResetPwdActivity")
public class UserCenterResetPwdActivity extends BaseActivity {
    private EditText oldPwd;
    private EditText newPwd;
    private EditText confirmPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_user_center_reset_pwd"));
        oldPwd = findViewById(ResourceUtil.getId(mContext, "gs_reset_pwd_old_pwd"));
        newPwd = findViewById(ResourceUtil.getId(mContext, "gs_reset_pwd_new_pwd"));
        confirmPwd = findViewById(ResourceUtil.getId(mContext, "gs_reset_pwd_confirm_pwd"));
        // The caller passes either the email or the phone number, the other one empty.
        String email = getIntent().getStringExtra("email");
        // An empty or missing email selects phone mode: the label switches to the phone text and
        // the tel extra is shown instead.
        boolean byEmail = !TextUtils.isEmpty(email);
        ((TextView) findViewById(ResourceUtil.getId(mContext, "gs_reset_pwd_account_id_tip"))).setText(
                ResourceUtil.getStringId(mContext, byEmail ? "gs_string_account_email_id" : "gs_string_account_tel_number"));
        ((TextView) findViewById(ResourceUtil.getId(mContext, "gs_reset_pwd_account_id"))).setText(
                byEmail ? email : getIntent().getStringExtra("tel"));
    }

    public void back(View view) {
        finish();
    }

    public void submit(View view) {
        final String oldText = oldPwd.getText().toString();
        final String newText = newPwd.getText().toString();
        final String confirmText = confirmPwd.getText().toString();
        // Any empty field stops here with a single generic toast, before the two comparisons run.
        if (TextUtils.isEmpty(oldText) || TextUtils.isEmpty(newText) || TextUtils.isEmpty(confirmText)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gs_string_please_input_pwd")));
            return;
        } else if (!newText.equals(confirmText)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gs_string_two_pwd_is_different")));
            return;
        } else if (newText.equals(oldText)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gs_string_new_pwd_must_be_different")));
            return;
        }
        // The key and hash are requested on every submit, and the passwords are encrypted only
        // once they arrive.
        NetworkUtil.execute(Host.loginHost, "/gapi/client/rsa_public", null, new BasicHttpCallback(this) {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                String rsaKey = (String) data.get("rsa_key");
                String hash = (String) data.get("hash");
                // access_key comes from the intent, not from UserModel, so the caller must pass
                // it. The confirm copy is encrypted and sent too, with the same hash and key as
                // the other two.
                NetworkUtil.execute(Host.loginHost, "/gapi/client/change.password", ParamsBuilder.builder()
                        .newParam("access_key", getIntent().getStringExtra("access_key"))
                        .newParam("old_pwd", Rsa.encryptPwd(hash, oldText, rsaKey))
                        .newParam("pwd", Rsa.encryptPwd(hash, newText, rsaKey))
                        .newParam("re_pwd", Rsa.encryptPwd(hash, confirmText, rsaKey))
                        .build(), new BasicHttpCallback(UserCenterResetPwdActivity.this) {
                    @Override
                    public void onRequestSuccess(Map<String, Object> result) {
                        // This screen is finished after the success screen is opened, so closing
                        // that screen does not return to this form.
                        Router.getInstance().build("/userCenter/UserCenterResetPwdSuccessActivity").navigation();
                        finish();
                    }

                    @Override
                    public void onRequestFailed(int code, String message) {
                        ToastUtils.showToast(message);
                    }
                });
            }

            @Override
            public void onRequestFailed(int code, String message) {
                ToastUtils.showToast(message);
            }
        });
    }
}
