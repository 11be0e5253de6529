/*
 * Checks the typed account id and password, then chains two requests: the first fetches an RSA key
 * and a hash, and the second sends the password encrypted with them, together with the tourist's
 * access key, to the bind endpoint. On success the returned user replaces the stored tourist and
 * the cached tourist key is removed. The bind is reported, every SDK screen is closed and the
 * success screen opens with the origin flags copied from this screen's intent. Both outcomes of
 * the bind are reported to CollectionApi, and one server code is shown as a dialog instead of a
 * toast.
 */
package com.gs.android.usercenterlib;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.base.annotation.annotation.Route;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.model.CollectionApi;
import com.gs.android.base.model.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.utils.Rsa;
import com.gs.android.base.utils.TouristUtils;
import com.gs.android.base.widget.BSMessageDialog;

import java.util.Map;

/**
 * Binds the tourist to an existing email or phone account (its id and password, with the
 * tourist's access_key) through /gapi/client/tour.bind.account; the account's user is then the
 * logged-in one.
 */
@Route(path = "/userCenter/UserCenterBindEmailActivity")
public class UserCenterBindEmailActivity extends BaseActivity {
    private EditText username;
    private EditText pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_user_center_bind_email"));
        username = findViewById(ResourceUtil.getId(mContext, "gs_id_et_username"));
        pwd = findViewById(ResourceUtil.getId(mContext, "gs_id_et_pwd"));
    }

    public void back(View view) {
        finish();
    }

    /**
     * The reset flow comes back to this screen when from_upgrade is set.
     */
    public void forgetPwd(View view) {
        Router.getInstance().build("/forgetPwd/SelectFindPwdActivity")
                .withBoolean("from_upgrade", true)
                .navigation();
    }

    /**
     * The empty account is checked before the empty password, so at most one toast shows even when
     * both fields are empty.
     */
    public void bind(View view) {
        final String account = username.getText().toString();
        final String password = pwd.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gs_string_please_input_email")));
            return;
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gs_string_please_input_pwd")));
            return;
        }
        // As at the email login: an id with "@" is an email account (0), otherwise a phone account (6).
        final int loginType = account.contains("@") ? 0 : 6;
        // The key and hash come fresh from this call, so the password can only be encrypted inside
        // its success callback, and the bind request waits for it.
        NetworkUtil.execute(Host.loginHost, "/gapi/client/rsa_public", null, new BasicHttpCallback(this) {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                NetworkUtil.execute(Host.loginHost, "/gapi/client/tour.bind.account", ParamsBuilder.builder()
                        .newParam("user_id", account)
                        .newParam("pwd", Rsa.encryptPwd((String) data.get("hash"), password, (String) data.get("rsa_key")))
                        .newParam("access_key", UserModel.getInstance().getUser().getAccess_key())
                        .build(), new SimpleHttpCallback<User>(User.class, UserCenterBindEmailActivity.this) {
                    @Override
                    public void onRequestSuccess(User user) {
                        // A null user is ignored: nothing is saved or reported and the screen
                        // stays open.
                        if (user != null) {
                            // The cached tourist key for this app is removed, because the
                            // logged-in user is no longer that tourist.
                            new TouristUtils().deleteCachedTouristAccessKey(mContext, GameModel.getApp_id());
                            // The login type, chosen from the id's shape before any request was
                            // made, is stamped on the returned user before it is saved.
                            user.setLogin_type(loginType);
                            UserModel.getInstance().saveUser(user);
                            // Reported as a success with code 0 and an empty message, matching the
                            // argument order of the failure report below.
                            CollectionApi.bind(true, loginType, 0, "");
                            // finishAll runs before the navigation, so the success screen opens
                            // with no SDK screen under it. This activity's intent extras are still
                            // read afterwards for the flags passed on.
                            finishAll();
                            Router.getInstance().build("/userCenter/UserCenterBindSuccessActivity")
                                    .withBoolean("from_user_center", getIntent().getBooleanExtra("from_user_center", false))
                                    .withBoolean("from_pay", getIntent().getBooleanExtra("from_pay", false))
                                    .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                                    .navigation();
                        }
                    }

                    @Override
                    public void onRequestFailed(int code, String message, Map<String, Object> data) {
                        CollectionApi.bind(false, loginType, code, message);
                        // Only code 800027 gets a dialog, with its own OK text. Every other code
                        // shows the server's message as a toast.
                        if (code == 800027) {
                            BSMessageDialog dialog = new BSMessageDialog(mContext, getString(ResourceUtil.getStringId(mContext, "gs_string_bind_email_role_conflict")), false);
                            dialog.setBtnOkText(getString(ResourceUtil.getStringId(mContext, "gs_string_bind_email_role_conflict_ok")));
                            dialog.show();
                        } else {
                            ToastUtils.showToast(message);
                        }
                    }
                });
            }

            // When the key request fails, the message is shown but no bind result is reported to
            // CollectionApi.
            @Override
            public void onRequestFailed(int code, String message) {
                ToastUtils.showToast(message);
            }
        });
    }
}
