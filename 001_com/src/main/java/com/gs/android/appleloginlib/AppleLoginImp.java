/*
 * Wraps Apple sign-in as an IThirdLogin. doAppleLogin opens AppleLoginWebActivity for a result,
 * and handleLoginResult turns that result into a call on the registered AppleLoginListener. The
 * activity that starts the flow must be supplied through the constructor or through init before
 * doAppleLogin is called.
 */
package com.gs.android.appleloginlib;

import android.app.Activity;
import android.content.Intent;

import com.gs.android.base.model.IThirdLogin;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;

public class AppleLoginImp implements IThirdLogin {

    /**
     * Request code that ties the web activity's result back to handleLoginResult.
     */
    private static final int APPLE_SIGN_IN = 10010;
    private AppleLoginListener appleLoginListener;
    private String TAG = getClass().getSimpleName();
    private Activity mActivity;

    public AppleLoginImp() {
    }

    public AppleLoginImp(Activity activity) {
        this.mActivity = activity;
    }

    public void setAppleLoginListener(AppleLoginListener appleLoginListener) {
        this.appleLoginListener = appleLoginListener;
    }

    @Override
    public void init(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void signOut() {

    }

    public void doAppleLogin() {
        Intent intent = new Intent(mActivity, AppleLoginWebActivity.class);
        // mActivity must be non-null here, and the no-argument constructor leaves it unset until
        // init is called.
        mActivity.startActivityForResult(intent, APPLE_SIGN_IN);
    }

    @Override
    public boolean handleLoginResult(int requestCode, int resultCode, Intent data, boolean autoDispose) {
        switch (requestCode) {
            case APPLE_SIGN_IN:
                // Any result other than OK is reported as a cancelled login with code -1. This
                // includes the web screen's close button and a redirect that has neither a code
                // nor an id_token.
                if (resultCode == Activity.RESULT_OK) {
                    String code = data.getStringExtra("code");
                    String id_token = data.getStringExtra("id_token");
                    // Only whether each value is present is logged; the values themselves are
                    // masked.
                    LogUtils.d(TAG, "code=" + (code == null ? "null" : "***"));
                    LogUtils.d(TAG, "id_token=" + (id_token == null ? "null" : "***"));
                    if (appleLoginListener != null) {
                        appleLoginListener.appleLoginSucceed(code, id_token);
                    }
                } else {
                    if (appleLoginListener != null) {
                        appleLoginListener.appleLoginFailed(-1, mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_cancel_login")));
                    }
                }
                // true means the request code was handled, whether or not sign-in succeeded and
                // whether or not a listener was set.
                return true;
            default:
                return false;
        }
    }

    public interface AppleLoginListener {
        void appleLoginSucceed(String code, String idToken);

        void appleLoginFailed(int errorCode, String msg);
    }

}
