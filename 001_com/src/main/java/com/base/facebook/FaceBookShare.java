/*
 * Entry point for posting an image or a link to Facebook. init configures the SDK with an app id
 * once per process, and getInstance returns one lazily created shared instance. Both share methods
 * hand the content and the callback to FaceBookShareActivity, which handles login and the share
 * dialog. init should run before any share, since that activity relies on the SDK's login and
 * share classes.
 */
package com.base.facebook;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.facebook.FacebookSdk;

public class FaceBookShare {
    /**
     * Guards init, so a later call with a different appId is ignored.
     */
    private static boolean isInit = false;
    public static Context context;

    /**
     * 初始化分享
     */
    public static void init(Application application, String appId) {
        if (!isInit) {
            FacebookSdk.setApplicationId(appId);
            FacebookSdk.sdkInitialize(application);
            isInit = true;
        }
    }

    public static FaceBookShare FACEBOOKSHARE;

    public static FaceBookShare getInstance() {
        synchronized (FaceBookShare.class) {
            if (FACEBOOKSHARE == null) {
                FACEBOOKSHARE = new FaceBookShare();
            }
        }
        return FACEBOOKSHARE;
    }


    /**
     * 图片分享facebook
     * 用户还没登陆或授权过或者登陆过期会引导用户登陆验证
     */
    public void shareImageToFaceBook(Context context, Uri uri, IShare iShare) {
        checkParams(context, uri, iShare);
        // context is cast to Activity here, so passing any other Context, such as the Application,
        // throws ClassCastException.
        FaceBookShareActivity.startShare((Activity) context, uri, iShare);
    }

    /**
     * 链接分享
     * 用户还没登陆或授权过或者登陆过期会引导用户登陆验证
     */
    public void shareToFaceBook(Context context, String url, IShare iShare) {
        checkParams(context, url, iShare);
        // Same Activity cast as the image path. The url is parsed into a Uri when the link content
        // is built.
        FaceBookShareActivity.startShare((Activity) context, url, iShare);
    }


    private void checkParams(Context context, Uri uri, IShare iShare) {
        if (context == null) {
            return;
        }
        if (uri == null) {
            return;
        }
        if (iShare == null) {
            return;
        }
    }

    private void checkParams(Context context, String url, IShare iShare) {
        if (context == null) {
            return;
        }
        if (url == null) {
            return;
        }
        if (iShare == null) {
            return;
        }
    }


}
