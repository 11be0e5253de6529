/*
 * Wraps the Google Sign-In client for an Activity and reports the outcome to a
 * GoogleLoginListener. init builds the client once, requesting email, profile and a server auth
 * code. signOut runs the client's sign-out on a background thread and raises isNeedWait until it
 * finishes. doGoogleLogin checks Play services, waits on that flag for at most three seconds, then
 * starts the sign-in intent. The host activity must pass its activity results to
 * handleLoginResult, which closes the progress dialog and turns the sign-in task into a success or
 * failure callback. Error codes are mapped to localized messages by parseErrorMessage.
 */
package com.gs.android.googlelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.gs.android.base.model.IThirdLogin;
import com.gs.android.base.utils.DialogUtils;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;

/**
 * Google Login Implement
 */
public class GoogleLoginImp implements IThirdLogin {

    private String TAG = this.getClass().getSimpleName();

    private final int channel_type = 1; // GOOGLE

    private Activity mActivity;

    private GoogleSignInClient mGoogleApiClient;

    /**
     * Request code for the sign-in intent; handleLoginResult claims only results carrying this
     * code.
     */
    private static final int GOOGLE_SIGN_IN_CODE = 10086;

    private static final int GOOGLE_SIGN_IN_ERROR_HANDLE = 10010;

    /**
     * isSignOut is cleared by the sign-out thread and set again once the client's signOut has been
     * called. isNeedWait stays true from signOut until that thread ends, and needWait polls it.
     */
    private boolean isSignOut = true;

    private boolean isInit = false;

    private boolean isNeedWait = false;

    private GoogleLoginListener googleLoginListener;

    public void setGoogleLoginListener(GoogleLoginListener googleLoginListener) {
        this.googleLoginListener = googleLoginListener;
    }

    @Override
    public void init(Activity activity) {
        this.mActivity = activity;

        // The client is built only on the first call per instance. Later calls just replace
        // mActivity, which is why doGoogleLogin can call init again safely.
        if (!isInit) {
            // The server client id is read from the app's string resources. Passing it to
            // requestServerAuthCode makes the account carry the auth code that the login server
            // exchanges.
            String server_client_id = mActivity.getString(ResourceUtil.getStringId(activity, "server_client_id"));

            GoogleSignInOptions gso = new GoogleSignInOptions
                    .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestScopes(new Scope(Scopes.EMAIL), new Scope(Scopes.PROFILE))
                    .requestServerAuthCode(server_client_id)
                    .requestEmail()
                    .build();

            mGoogleApiClient = GoogleSignIn.getClient(activity, gso);
            isInit = true;
        }
    }

    public void doGoogleLogin() {

        // Without init, nothing happens: no progress dialog is shown and no callback fires.
        if (!isInit) {
            return;
        }

        // The progress dialog opened here is closed in handleLoginResult.
        DialogUtils.getInstance().createProgress(mActivity);

        int result = GoogleApiAvailability
                .getInstance()
                .isGooglePlayServicesAvailable(mActivity);

        if (result == ConnectionResult.SUCCESS) {

            init(mActivity);
            // 是否睡眠的等待
            needWait();
            Intent googleSignInIntent = mGoogleApiClient.getSignInIntent();
            mActivity.startActivityForResult(googleSignInIntent, GOOGLE_SIGN_IN_CODE);
        } else {
            if (googleLoginListener != null) {
                String errorMessage = mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_auth_failed"));
                LogUtils.d(TAG, "start_auth_errorCode=" + result + ",errorMessage=" + errorMessage);
                // The availability result is appended to the generic text, for example "<auth
                // failed text>:2". parseErrorMessage then replaces the whole text with a specific
                // message if the code is one it knows.
                errorMessage = errorMessage + ":" + result;
                // 解析错误码
                String message = parseErrorMessage(result, errorMessage);
                googleLoginListener.googleLoginFailed(result, message);
            }
        }

    }

    /**
     * Blocks the calling thread, which is the UI thread when called from onCreate. It sleeps in
     * 200 ms steps until isNeedWait drops or 3000 ms have passed. If sign-out finishes after 500
     * ms, the loop exits after its third sleep, at about 600 ms.
     */
    private void needWait() {
        long startTime = System.currentTimeMillis();
        long waitTime = 0L;
        // 睡眠的最长时间设置为3秒时间
        while (isNeedWait && waitTime < 1000 * 3) {
            SystemClock.sleep(200L);
            waitTime = System.currentTimeMillis() - startTime;
        }
    }

    @Override
    public boolean handleLoginResult(int requestCode, int resultCode, Intent data, boolean isFromActivity) {

        // The dialog is closed for every result, including ones with other request codes that
        // return false.
        DialogUtils.getInstance().closeProgressDialog();

        if (requestCode == GOOGLE_SIGN_IN_CODE) {
            // The Task returned from this call is always completed, no need to attach a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
            return true;
        }

        return false;

    }

    @Override
    public void signOut() {

        // The flag is raised on the caller's thread before the worker starts, so a needWait call
        // made right after signOut always sees it.
        isNeedWait = true;

        new Thread() {
            @Override
            public void run() {

                if (!isInit) {
                    // 在不同的Activity中需要重新初始化一次
                    init(mActivity);
                }

                isSignOut = false;

                // The loop retries every 300 ms while the client is still null. Once a client
                // exists, signOut is called once and the loop ends, and isNeedWait is released
                // right after.
                while (!isSignOut) {
                    if (mGoogleApiClient != null) {
                        mGoogleApiClient.signOut();
                        isSignOut = true;
                    }

                    if (!isSignOut) {
                        SystemClock.sleep(300);
                    }
                }

                isNeedWait = false;

            }
        }.start();

    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {

        if (completedTask.isSuccessful()) {

            // A completed sign-in also releases any pending wait, so needWait cannot keep blocking
            // after a result.
            isSignOut = false;
            isNeedWait = false;
            try {
                GoogleSignInAccount account = completedTask.getResult(ApiException.class);

                if (account == null) {
                    if (googleLoginListener != null) {
                        googleLoginListener.googleLoginFailed(-1, mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_auth_failed")));
                    }
                    return;
                }

                LogUtils.d(TAG, "server_auth_code=" + account.getServerAuthCode());
                LogUtils.d(TAG, "id=" + account.getId());

                if (googleLoginListener != null) {
                    googleLoginListener.googleLoginSucceed(account.getServerAuthCode(), account.getId());
                }

            } catch (ApiException e) {
                e.printStackTrace();
            }

        } else {
            if (googleLoginListener != null) {
                String errorMessage = mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_auth_failed"));

                // The failure text is the localized prefix followed directly by the exception
                // message, with no separator.
                errorMessage = errorMessage + completedTask.getException().getMessage();
                int errorCode = -1;
                LogUtils.d(TAG, "finish_auth_errorCode=" + errorCode + ",errorMessage=" + completedTask.getException().getMessage());

                try {
                    // All colons are removed and whitespace is trimmed before parsing. An
                    // exception message like "7: " therefore yields 7, which parseErrorMessage may
                    // turn into a specific text. If anything else remains, parseInt throws and the
                    // combined text built above is kept.
                    errorCode = Integer.parseInt(completedTask.getException().getMessage().replace(":", "").trim());
                    errorMessage = parseErrorMessage(errorCode, errorMessage);

                } catch (Exception e) {
                    // 异常信息不是错误码时保留原始错误信息
                }

                // The listener always receives -1 here, even when a code was parsed from the
                // message.
                googleLoginListener.googleLoginFailed(-1, errorMessage);
            }
        }

    }

    /**
     * Maps known Play-services and sign-in-cancel codes to localized strings; both disabled and
     * invalid service share one message. Unknown codes return the given message unchanged.
     */
    private String parseErrorMessage(int errorCode, String errorMessage) {
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING:
                errorMessage = mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_google_play_service_required"));
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                errorMessage = mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_google_play_service_upgrade_required"));
                break;
            case ConnectionResult.SERVICE_DISABLED:
            case ConnectionResult.SERVICE_INVALID:
                errorMessage = mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_google_play_service_unavailable"));
                break;
            case ConnectionResult.DEVELOPER_ERROR:
                errorMessage = mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_google_login_config_error"));
                break;
            case ConnectionResult.NETWORK_ERROR:
                errorMessage = mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_google_network_error"));
                break;
            case GoogleSignInStatusCodes.SIGN_IN_CANCELLED:
                errorMessage = mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_cancel_auth"));
                break;
        }

        return errorMessage;
    }


    /**
     * Implemented by GoogleLoginActivity. The errorCode passed to googleLoginFailed is either the
     * Play-services availability result from doGoogleLogin or -1 from a failed sign-in result.
     */
    public interface GoogleLoginListener {

        /**
         * 成功
         *
         * @param serverAuthCode 服务器授权code
         * @param userId         第三方用户ID
         */
        void googleLoginSucceed(String serverAuthCode, String userId);

        /**
         * 失败
         *
         * @param errorCode    错误码
         * @param errorMessage 错误信息
         */
        void googleLoginFailed(int errorCode, String errorMessage);

    }

}
