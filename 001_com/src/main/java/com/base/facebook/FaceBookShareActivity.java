/*
 * Runs a Facebook share in its own activity. A static startShare records the content and the
 * callback in static fields and starts the activity. onCreate logs the user in when there is no
 * valid token or profile, and share then shows the share dialog. Results from both login and the
 * dialog come back through onActivityResult into one CallbackManager, and every outcome finishes
 * the activity and reports to the stored IShare.
 */
package com.base.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

public class FaceBookShareActivity extends Activity {

    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    /**
     * Static so that startShare can fill it before the new instance exists. A second startShare
     * before this one finishes replaces both the content and the callback.
     */
    private static ShareContent shareContent;
    private static IShare mIShare;

    public static void startShare(Activity activity, Uri uri, IShare iShare) {
        Intent intent = new Intent();
        intent.setClass(activity, FaceBookShareActivity.class);
        // When this is called on the main thread, startActivity only queues the launch, so the
        // statics assigned below are set by the time onCreate reads them.
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
        SharePhoto photo = new SharePhoto.Builder()
                .setImageUrl(uri)
                .build();
        shareContent = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        mIShare = iShare;
    }

    public static void startShare(Activity activity, String url, IShare iShare) {
        Intent intent = new Intent();
        intent.setClass(activity, FaceBookShareActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
        shareContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .build();
        mIShare = iShare;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                share();
            }

            @Override
            public void onCancel() {
                finish();
                mIShare.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                finish();
                // A login error is reported as onCancel, not onError.
                mIShare.onCancel();
            }
        });
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        Profile profile = Profile.getCurrentProfile();
        // Login is needed when there is no token, when the token has expired, or when no profile
        // is loaded. Otherwise sharing starts at once.
        if (accessToken == null || accessToken.isExpired() || profile == null) {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile, email, user_birthday, user_friends"));
        } else {
            share();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding here is what delivers the login and share dialog results to their callbacks.
        // Without it, neither callback fires and the activity stays open.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void share() {
        // The dialog uses the activity's callbackManager, so its result also arrives through
        // onActivityResult.
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                finish();
                mIShare.onSuccess(result);
            }

            @Override
            public void onCancel() {
                finish();
                mIShare.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                finish();
                mIShare.onError(error);
            }
        });
        // AUTOMATIC lets the SDK choose between the installed Facebook app and a web dialog.
        shareDialog.show(shareContent, ShareDialog.Mode.AUTOMATIC);
    }
}
