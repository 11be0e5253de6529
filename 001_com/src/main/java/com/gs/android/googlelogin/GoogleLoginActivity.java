/*
 * Signs the player in through Google and then exchanges the result with the game's login server.
 * onCreate sets up GoogleLoginImp with this activity as its listener and starts the Google flow.
 * The result comes back through onActivityResult to googleLoginSucceed or googleLoginFailed.
 * Depending on the touristUpgrade extra, success either signs in with the Google code or binds it
 * to the current tourist account. A sign-in error that carries uid and access_key opens a
 * revoke-role dialog, whose confirm callback restores the account. Every failure path shows a
 * message and finishes the activity.
 */
package com.gs.android.googlelogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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

/**
 * Activity for google login
 */
@Route(path = "/googleLogin/GoogleLoginActivity")
public class GoogleLoginActivity extends BaseActivity implements View.OnClickListener, GoogleLoginImp.GoogleLoginListener, BSRevokeRoleDialog.DeleteRoleConfirmListener {

    private GoogleLoginImp googleLoginImp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters. signOut starts a background sign-out and sets the wait flag before
        // doGoogleLogin runs. doGoogleLogin then waits up to three seconds for that sign-out
        // before launching the sign-in intent. The listener is set before doGoogleLogin, so an
        // immediate Play-services failure still reaches googleLoginFailed.
        googleLoginImp = new GoogleLoginImp();
        googleLoginImp.init(this);
        googleLoginImp.signOut();
        googleLoginImp.setGoogleLoginListener(this);
        googleLoginImp.doGoogleLogin();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded; handleLoginResult acts only on its own sign-in request code
        // and returns false for others.
        googleLoginImp.handleLoginResult(requestCode, resultCode, data, true);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void googleLoginSucceed(String serverAuthCode, String userId) {

        // The caller picks the path with this extra: true binds Google to the existing tourist
        // account, while false or absent performs a normal sign-in.
        boolean touristUpgrade = getIntent().getBooleanExtra("touristUpgrade", false);
        if (touristUpgrade) {
            doBind(serverAuthCode, userId);
        } else {
            doSignIn(serverAuthCode, userId);
        }

    }

    /**
     * Both parameters come from the Google account: google_code is the server auth code and
     * third_access_token is the account id. channel_type "1" is the same value doBind sends.
     */
    private void doSignIn(String serverAuthCode, String userId) {

        Map<String, String> params = new HashMap<>();
        params.put("channel_type", "1");
        params.put("google_code", serverAuthCode);
        params.put("third_access_token", userId);

        NetworkUtil.execute(Host.loginHost, "/gapi/client/sns.login", params,
                new SimpleHttpCallback<User>(User.class, this) {
                    @Override
                    public void onRequestSuccess(User user) {
                        if (user != null) {
                            // The login type is set before saving, so the stored user records
                            // Google as its origin. Sign-in success is reported before the
                            // agreement check runs.
                            user.setLogin_type(LoginType.LOGIN_TYPE_GOOGLE);
                            UserModel.getInstance().saveUser(user);
                            CollectionApi.login(true, 1, false, 0, "");
                            // 请求签署协议
                            AgreementTask.check(GoogleLoginActivity.this, false, false);
                        }
                    }

                    @Override
                    public void onRequestFailed(int errorCode, String msg, Map<String, Object> data) {
                        CollectionApi.login(false, 1, false, errorCode, msg);
                        // This dialog is shown only when error code 800011 arrives together with
                        // both uid and access_key. The uid arrives as a Double and is cast to long
                        // before conversion, so a value of 12345.0 becomes "12345" rather than
                        // "12345.0". Any other failure shows the message as a toast and closes the
                        // activity.
                        if (errorCode == 800011 && data != null && data.containsKey("uid") && data.containsKey("access_key")) {
                            double uid = (Double) data.get("uid");
                            String access_key = (String) data.get("access_key");
                            BSRevokeRoleDialog bsRevokeRoleDialog = new BSRevokeRoleDialog(GoogleLoginActivity.this, true, String.valueOf((long) uid), access_key);
                            bsRevokeRoleDialog.setConfirmListener(GoogleLoginActivity.this);
                            bsRevokeRoleDialog.show();
                        } else {
                            ToastUtils.showToast(msg);
                            finish();
                        }
                    }
                });

    }

    /**
     * This path relies on a user already saved in UserModel, whose access_key identifies the
     * tourist account being upgraded. getUser returning null would fail here before any request is
     * sent.
     */
    private void doBind(String serverAuthCode, String userId) {

        User user = UserModel.getInstance().getUser();

        Map<String, String> params = new HashMap<>();
        params.put("channel_type", "1");
        params.put("google_code", serverAuthCode);
        params.put("third_access_token", userId);
        params.put("access_key", user.getAccess_key());

        NetworkUtil.execute(Host.loginHost, "/gapi/client/tour.bind.sns", params,
                new SimpleHttpCallback<User>(User.class, this) {
                    @Override
                    public void onRequestSuccess(User user) {
                        if (user != null) {
                            // After a successful bind, the cached tourist key for this app id is
                            // deleted and replaced by the returned Google user.
                            new TouristUtils().deleteCachedTouristAccessKey(mContext, GameModel.getApp_id());
                            user.setLogin_type(LoginType.LOGIN_TYPE_GOOGLE);
                            UserModel.getInstance().saveUser(user);
                            CollectionApi.bind(true, 1, 0, "");
                            // All activities are finished before the success screen opens. The
                            // screen receives the from_user_center, from_pay and payInfo extras
                            // unchanged from this activity's intent.
                            finishAll();
                            Router.getInstance()
                                    .build("/userCenter/UserCenterBindSuccessActivity")
                                    .withBoolean("from_user_center",
                                            getIntent().getBooleanExtra("from_user_center", false))
                                    .withBoolean("from_pay",
                                            getIntent().getBooleanExtra("from_pay", false))
                                    .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                                    .navigation();
                        }
                    }

                    @Override
                    public void onRequestFailed(int errorCode, String msg, Map<String, Object> data) {
                        CollectionApi.bind(false, 1, errorCode, msg);
                        // For error 800027, a message dialog is shown that cannot be cancelled
                        // with back or an outside touch. Both of its buttons close the activity;
                        // other errors show a toast instead.
                        if (errorCode == 800027) {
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
    public void googleLoginFailed(int errorCode, String errorMessage) {
        ToastUtils.showToast(errorMessage);
        finish();
    }

    @Override
    public void onRevokeRoleConfirm(String uid, String access_key) {
        // Called when the revoke-role dialog is confirmed, using the uid and access_key from the
        // failed sign-in. A returned user is saved with the dialog's access_key and Google login
        // type. Then every activity is finished and the welcome screen opens.
        NetworkUtil.execute(Host.loginHost, "/gapi/client/restore.account",
                ParamsBuilder.builder().newParam("access_key", access_key).newParam("uid", uid).build(),
                new SimpleHttpCallback<User>(User.class, this) {
                    @Override
                    public void onRequestSuccess(User user) {
                        if (user != null) {
                            user.setLogin_type(LoginType.LOGIN_TYPE_GOOGLE);
                            user.setAccess_key(access_key);
                            UserModel.getInstance().saveUser(user);
                            ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gs_string_revoke_account_success")));
                            finishAll();
                            Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
                        } else {
                            // A success with no user body just closes the activity without saving
                            // anything.
                            finish();
                        }
                    }

                    @Override
                    public void onRequestFailed(int errorCode, String msg, Map<String, Object> data) {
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
