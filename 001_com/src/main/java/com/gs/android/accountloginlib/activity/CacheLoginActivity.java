/*
 * Logs in silently with an access key passed in the launching intent, then routes the user by the
 * server's answer. onCreate reads the access_key, login_type and sdcard extras and sends
 * CacheLoginTask.doLogin. On success it stores any returned user and hands off to
 * AgreementTask.check. On failure it branches on the failure code to clear the user, redo tourist
 * login, offer account restoration, retry, or return to the login menu. Code 800011 opens a
 * BSRevokeRoleDialog whose listener is this activity, so onRevokeRoleConfirm and
 * onRevokeRoleCancel finish that path by posting the restore request or reporting a cancel through
 * GSCallbackHelper.
 */
package com.gs.android.accountloginlib.activity;

import android.os.Bundle;

import com.base.annotation.annotation.Route;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.accountloginlib.touristloginlib.TouristLoginHelper;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.model.AgreementTask;
import com.gs.android.base.model.CacheLoginRetryTask;
import com.gs.android.base.model.CacheLoginTask;
import com.gs.android.base.model.CollectionApi;
import com.gs.android.base.model.GameModel;
import com.gs.android.base.model.LoginConstants;
import com.gs.android.base.model.LoginType;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.task.LogoutTask;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.utils.TouristUtils;
import com.gs.android.base.widget.BSRevokeRoleDialog;

import java.util.Map;

/**
 * 缓存登录、游客登录
 *
 */
@Route(path = "/emailLogin/CacheLoginActivity")
public class CacheLoginActivity extends BaseActivity implements BSRevokeRoleDialog.DeleteRoleConfirmListener {
    private String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // login_type falls back to LOGIN_TYPE_UNKNOWN when the extra is absent. Both values are
        // captured by the callback and copied onto the returned user before it is saved.
        String access_key = getIntent().getStringExtra("access_key");
        int login_type = getIntent().getIntExtra("login_type", LoginType.LOGIN_TYPE_UNKNOWN);

        CacheLoginTask.doLogin(access_key, new SimpleHttpCallback<User>(User.class, this) {
            @Override
            public void onRequestSuccess(User loginData) {
                // Only saving the user and the success report depend on a non-null body; the
                // agreement check below runs in either case.
                if (loginData != null) {
                    loginData.setAccess_key(access_key);
                    loginData.setLogin_type(login_type);
                    UserModel.getInstance().saveUser(loginData);
                    CollectionApi.login(true, login_type, true, 0, "");
                }

                // 游客登录类型为3
                AgreementTask.check(CacheLoginActivity.this, login_type == LoginType.LOGIN_TYPE_TOURIST, getIntent().getBooleanExtra("sdcard", false));
            }

            @Override
            public void onRequestFailed(int failed_code, String failed_msg, Map<String, Object> loginData) {
                // Every failure is reported first with its code and message, before the branches
                // below decide where to go.
                CollectionApi.login(false, login_type, true, failed_code, failed_msg);
                /*接口-101代表access_key失效，清除当前用户
                 * 游客删除缓存的access_key，从sdcard登录的游客重新进行游客登录
                 * 其余情况跳转登录界面
                 */
                if (failed_code == -101) {
                    // The stored user is cleared for every login type. The tourist branch also
                    // deletes the cached tourist key for this app id, so it is not offered again.
                    UserModel.getInstance().clearUser();
                    if (login_type == LoginType.LOGIN_TYPE_TOURIST) {
                        new TouristUtils().deleteCachedTouristAccessKey(mContext, GameModel.getApp_id());
                        // A tourist launched with the sdcard flag restarts tourist login, and the
                        // return skips the menu navigation and finish below, leaving this activity
                        // open.
                        if (getIntent().getBooleanExtra("sdcard", false)) {
                            // 从sdcard登录的游客，直接重新进行游客登录
                            new TouristLoginHelper().doTouristLogin(CacheLoginActivity.this);
                            return;
                        }
                    }
                    Router.getInstance().build("/loginMenu/LoginMenuActivity").navigation();
                    finish();
                } else if (failed_code == 800011 && loginData != null && loginData.containsKey("uid") && loginData.containsKey("access_key")) {
                    // The uid is cast from Double because the failure map holds parsed numbers as
                    // Double. longValue drops the fraction, so 12345.0 is passed on as "12345"
                    // rather than "12345.0".
                    Double uidDouble = (Double) loginData.get("uid");
                    String access_key = (String) loginData.get("access_key");
                    long uid = uidDouble.longValue();

                    // The dialog reports back to onRevokeRoleConfirm or onRevokeRoleCancel on this
                    // activity, which stays open meanwhile.
                    BSRevokeRoleDialog dialog = new BSRevokeRoleDialog(CacheLoginActivity.this, true, String.valueOf(uid), access_key);
                    dialog.setConfirmListener(CacheLoginActivity.this);
                    dialog.show();
                } else if (failed_code == 1 && getIntent().getBooleanExtra("sdcard", false)) {
                    // 如果从sdcard登录，
                    finish();
                    // For code 1 on the sdcard path, the activity just closes and shows the server
                    // message, without logging out.
                    ToastUtils.showToast(failed_msg);
                } else if (failed_code == 1 && !getIntent().getBooleanExtra("sdcard", false)) {
                    // 本地登录：已有缓存用户则进入welcome并重试缓存登录，否则回调登录失败
                    if (UserModel.getInstance().getUser() != null) {
                        // The activity closes before the welcome screen opens. The retry then uses
                        // the key from the launching intent, not one from the response.
                        finish();
                        Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
                        // 缓存登录重试
                        CacheLoginRetryTask.start(access_key, login_type);
                    } else {
                        finish();
                        // With no cached user, the failure goes to the host's login callback
                        // instead of to any screen.
                        GSCallbackHelper.onLoginFailed(LoginConstants.LOGIN_RESULT_LOGIN_FAIL, failed_msg);
                    }
                }  else {
                    // Any other code also runs LogoutTask.logout. Only launches without the sdcard
                    // flag then return to the login menu.
                    finish();
                    ToastUtils.showToast(failed_msg);
                    // 退出登录
                    new LogoutTask().logout();
                    if (getIntent().getBooleanExtra("sdcard", false)) {
                        // 从sdcard登录时不跳转
                    } else {
                        // 如果是本地登录，用本地缓存access_key登录失败，跳转到登录界面
                        Router.getInstance().build("/loginMenu/LoginMenuActivity").navigation();
                    }
                }
            }
        });
    }

    @Override
    public void onRevokeRoleConfirm(String uid, final String access_key) {
        // Posts the uid and key from the 800011 failure response to the restore endpoint on the
        // login host.
        NetworkUtil.execute(Host.loginHost, "/gapi/client/restore.account", ParamsBuilder
                .builder()
                .newParam("access_key", access_key)
                .newParam("uid", uid)
                .build(), new SimpleHttpCallback<User>(User.class, this) {
            @Override
            public void onRequestSuccess(User loginData) {
                if (loginData != null) {
                    User oldUser = UserModel.getInstance().getUser();
                    // The login type comes from the user still held in UserModel, falling back to
                    // the intent extra when none is stored.
                    int loginType = oldUser != null ? oldUser.getLogin_type() : getIntent().getIntExtra("login_type", LoginType.LOGIN_TYPE_UNKNOWN);
                    loginData.setAccess_key(access_key);
                    loginData.setLogin_type(loginType);
                    UserModel.getInstance().saveUser(loginData);
                    CollectionApi.login(true, loginType, true, 0, "");
                    ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gs_string_revoke_account_success")));

                    finishAll();
                    // 跳转到welcome
                    Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
                } else {
                    // A success with an empty body is reported to the host as a user cancel, not
                    // as a login failure.
                    GSCallbackHelper.onLoginFailed(LoginConstants.LOGIN_RESULT_USER_CANCEL, mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_cancel_login")));
                    finishAll();
                }
            }

            @Override
            public void onRequestFailed(int failed_code, String failed_msg, Map<String, Object> loginData) {
                // A failed restore is reported as a login failure carrying the server message, and
                // finishAll runs as in the success path.
                GSCallbackHelper.onLoginFailed(LoginConstants.LOGIN_RESULT_LOGIN_FAIL, failed_msg);
                finishAll();
            }
        });
    }

    @Override
    public void onRevokeRoleCancel() {
        // Declining the restore reports a user cancel and closes only this activity.
        GSCallbackHelper.onLoginFailed(LoginConstants.LOGIN_RESULT_USER_CANCEL, getString(ResourceUtil.getStringId(this, "gs_string_cancel_login")));
        finish();
    }
}
