/*
 * Drives Apple sign-in for the game account. onCreate launches the web sign-in through
 * AppleLoginImp, and the result comes back through onActivityResult and the AppleLoginListener
 * callbacks. The authorization code is then either exchanged for a login (doSignIn) or bound to
 * the current tourist account (doBind), depending on the touristUpgrade extra. When sign-in
 * reports a restorable account, BSRevokeRoleDialog calls back into onRevokeRoleConfirm, which
 * restores the account and returns to the welcome screen. Most failure paths show a toast and
 * finish the activity.
 */
package com.gs.android.appleloginlib;

import android.content.Intent;
import android.os.Bundle;

import com.base.annotation.annotation.Route;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.model.AgreementTask;
import com.gs.android.base.model.CollectionApi;
import com.gs.android.base.model.GameModel;
import com.gs.android.base.model.LoginType;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.utils.TouristUtils;
import com.gs.android.base.widget.BSMessageDialog;
import com.gs.android.base.widget.BSRevokeRoleDialog;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/appleLogin/AppleLoginActivity")
public class AppleLoginActivity extends BaseActivity implements AppleLoginImp.AppleLoginListener, BSRevokeRoleDialog.DeleteRoleConfirmListener {

    private AppleLoginImp appleLoginImp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before doAppleLogin because doAppleLogin starts the web activity from the
        // stored activity. The listener must be set before any result can arrive.
        appleLoginImp = new AppleLoginImp();
        appleLoginImp.init(this);
        appleLoginImp.signOut();
        appleLoginImp.setAppleLoginListener(this);
        appleLoginImp.doAppleLogin();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded; handleLoginResult only acts on its own request code and
        // returns false for all others.
        appleLoginImp.handleLoginResult(requestCode, resultCode, data, true);
    }

    @Override
    public void appleLoginSucceed(String code, String idToken) {
        if (getIntent().getBooleanExtra("touristUpgrade", false)) {//游客账号升级绑定
            doBind(code, idToken);
        } else {
            doSignIn(code, idToken);
        }
    }

    private void doSignIn(String code, String idToken) {
        Map<String, String> params = new HashMap<>();
        params.put("channel_type", "4");
        params.put("apple_auth_code", code);
        params.put("apple_type", "2");

        NetworkUtil.execute(Host.loginHost, "/gapi/client/sns.login", params, new SimpleHttpCallback<User>(User.class, this) {
            @Override
            public void onRequestSuccess(User user) {
                if (user != null) {
                    // login_type is set before saveUser so the stored user records Apple as the
                    // login method.
                    user.setLogin_type(LoginType.LOGIN_TYPE_APPLE);
                    UserModel.getInstance().saveUser(user);
                    CollectionApi.login(true, 5, false, 0, "");
                    //合规检查
                    AgreementTask.check(AppleLoginActivity.this, false, false);
                }
            }

            @Override
            public void onRequestFailed(int resultCode, String msg, Map<String, Object> result) {
                CollectionApi.login(false, 5, false, resultCode, msg);
                // The restore dialog is shown only when this code arrives together with both uid
                // and access_key. Any other failure, including this code without those keys, ends
                // in a toast and finish.
                if (resultCode == 800011 && result != null && result.containsKey("uid") && result.containsKey("access_key")) {

                    Double uid = (Double) result.get("uid");
                    String access_key = (String) result.get("access_key");

                    // uid is read as a Double and narrowed to long before becoming text, so
                    // 12345678.0 becomes "12345678" instead of "1.2345678E7".
                    long uid_long = (long) uid.doubleValue();
                    BSRevokeRoleDialog revokeRoleDialog = new BSRevokeRoleDialog(AppleLoginActivity.this, true, String.valueOf(uid_long), access_key);
                    // The activity stays open while the dialog is shown; its confirm or cancel
                    // callback decides whether to restore or finish.
                    revokeRoleDialog.setConfirmListener(AppleLoginActivity.this);
                    revokeRoleDialog.show();
                } else {
                    ToastUtils.showToast(msg);
                    finish();
                }
            }
        });
    }

    private void doBind(String code, String idToken) {
        // Precondition: UserModel must already hold the tourist user, because its access_key
        // identifies the account being bound.
        final User user = UserModel.getInstance().getUser();
        Map<String, String> params = new HashMap<>();
        params.put("channel_type", "4");
        params.put("apple_auth_code", code);
        params.put("apple_type", "2");
        params.put("access_key", user.getAccess_key());
        NetworkUtil.execute(Host.loginHost, "/gapi/client/tour.bind.sns", params, new SimpleHttpCallback<User>(User.class, this) {
            @Override
            public void onRequestSuccess(User resultUser) {
                if (resultUser != null) {
                    // The cached tourist key is removed only after the server confirms the bind,
                    // so a failed bind leaves the cached key in place.
                    new TouristUtils().deleteCachedTouristAccessKey(mContext, GameModel.getApp_id());//删除缓存
                    resultUser.setLogin_type(LoginType.LOGIN_TYPE_APPLE);
                    UserModel.getInstance().saveUser(resultUser);
                    CollectionApi.bind(true, resultUser.getLogin_type(), 0, "");
                    // The three extras this activity was started with are copied to the success
                    // screen. This tells it whether the bind began in the user center or in a
                    // payment, and hands it the payInfo bundle.
                    finishAll();
                    Router.getInstance().build("/userCenter/UserCenterBindSuccessActivity")
                            .withBoolean("from_user_center", getIntent().getBooleanExtra("from_user_center", false))
                            .withBoolean("from_pay", getIntent().getBooleanExtra("from_pay", false))
                            .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                            .navigation();
                }
            }

            @Override
            public void onRequestFailed(int resultCode, String msg, Map<String, Object> result) {
                // The bind failure is reported with login type 5, the same value the sign-in path
                // passes to CollectionApi.login.
                CollectionApi.bind(false, 5, resultCode, msg);
                // For this code a message dialog replaces the toast. Either button only closes the
                // activity, so the tourist account stays unbound.
                if (resultCode == 800027) {//gapi/client/tour.bind.sns
                    BSMessageDialog bsMessageDialog = new BSMessageDialog(mContext, false);
                    bsMessageDialog.setConfirmListener(new BSMessageDialog.MessageConfirmListener() {
                        @Override
                        public void onMessageConfirm() {
                            finish();
                        }

                        @Override
                        public void onMessageCancel() {
                            finish();
                        }
                    });
                    bsMessageDialog.setMessage(getString(ResourceUtil.getStringId(mContext, "gs_string_bind_email_role_conflict")));
                    bsMessageDialog.setBtnOkText(getString(ResourceUtil.getStringId(mContext, "gs_string_bind_email_role_conflict_ok")));
                    bsMessageDialog.show();
                } else {
                    ToastUtils.showToast(msg);
                    finish();
                }
            }
        });
    }

    @Override
    public void appleLoginFailed(int errorCode, String msg) {
        ToastUtils.showToast(msg);
        finish();
    }

    @Override
    public void onRevokeRoleConfirm(String uid, String access_key) {
        // BSRevokeRoleDialog calls this with the uid and access_key it was given from the failed
        // sign-in response.
        String url = "/gapi/client/restore.account";

        Map<String, String> params = ParamsBuilder.builder()
                .newParam("access_key", access_key)
                .newParam("uid", uid)
                .build();

        NetworkUtil.execute(Host.loginHost, url, params, new SimpleHttpCallback<User>(User.class, this) {
            @Override
            public void onRequestSuccess(User user) {
                if (user != null) {
                    user.setLogin_type(LoginType.LOGIN_TYPE_APPLE);
                    // The access_key from the dialog is set on the returned user before saving, so
                    // the stored user carries the key that was used for the restore.
                    user.setAccess_key(access_key);
                    UserModel.getInstance().saveUser(user);
                    ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gs_string_revoke_account_success")));
                    //重启
                    finishAll();
                    Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
                } else {
                    finish();
                }
            }

            @Override
            public void onRequestFailed(int resultCode, String msg, Map<String, Object> result) {
                ToastUtils.showToast(msg);
                finish();
            }
        });
    }

    @Override
    public void onRevokeRoleCancel() {
        finish();
    }
}
