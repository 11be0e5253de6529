/*
 * Routes share requests from the game to Facebook, Twitter and KakaoStory wrapper libraries and
 * turns each library's result into one shared callback, GSCallbackHelper.onShareSuccess or
 * onShareFailed, with a platform code, a result code and a localized message read from string
 * resources. init sets up the wrappers and is meant to run before the share methods, which reach
 * those wrappers through getInstance. Each share method logs a start tag, hands its payload to the
 * wrapper with an anonymous listener, and that listener maps the outcome and logs a tag of its
 * own. The only shared state is the static log tag; the region checks are fixed string literals,
 * so which platforms run is decided when the code is written, not at runtime.
 */
package com.gs.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.base.facebook.FaceBookShare;
import com.base.facebook.IShare;
import com.base.kakaoshare.KaKaoShare;
import com.base.twitter.TwitterShare;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.model.ShareConstants;
import com.kakao.kakaostory.response.model.MyStoryInfo;
import com.kakao.network.ErrorResult;
import com.kakao.util.exception.KakaoException;

import java.io.File;
import java.util.List;

/**
 * Share callbacks use platform codes 0 (Facebook), 1 (Twitter), 2 (KakaoStory)
 * and failure codes 1 (cancel), 2 (failed).
 */
public class ShareHelper {

    /**
     * One log tag for every method and listener; it is not final, so assigning it anywhere would
     * change the tag on all later log lines.
     */
    private static String TAG = "ShareHelper";

    /**
     * 初始化分享
     *
     * @param activity 用于读取资源的Context
     * @param app      Application
     */
    public static void init(Context activity, Application app) {
        // 初始化fb (jp 区域不使用fb)
        if (!"jp".equals("jp")) {
            // The guard compares two identical literals, so its negation is false: this call and
            // the success log are skipped and no Facebook app id is read, matching the early
            // return in both facebookShare overloads.
            FaceBookShare.init(app, activity.getString(ResourceUtil.getStringId(activity, "facebook_app_id")));
            LogUtils.d(TAG, "fb_init_success");
        }

        // 初始化tw
        String consumerKey = activity.getString(ResourceUtil.getStringId(activity, "consumer_key"));
        String consumerSecret = activity.getString(ResourceUtil.getStringId(activity, "consumer_secret"));
        // Both credentials are read from string resources before the check; TextUtils.isEmpty
        // treats null and "" alike, so if either value is missing Twitter is not initialized and
        // only the params-null tag is logged.
        if (!TextUtils.isEmpty(consumerKey) && !TextUtils.isEmpty(consumerSecret)) {
            // The wrapper receives the Application, while the Context argument is used here only
            // to look up the resource strings.
            TwitterShare.initTwitter(app, consumerKey, consumerSecret);
            LogUtils.d(TAG, "twitter_init_success");
        } else {
            LogUtils.d(TAG, "twitter_init_failed_params_null");
        }

        //初始化kakao
        if ("kr".equals("jp") || "xmk".equals("jp") || "kro".equals("jp") || "xmko".equals("jp")) {
            // With these literals every comparison is false, so KaKaoShare.init and its log do not
            // run.
            KaKaoShare.init(app);
            LogUtils.d(TAG, "kakao_init_success");
        }
    }

    /**
     * facebook分享,分享文字
     *
     * @param activity 传入的Activity
     * @param content  分享的文字内容
     */
    public static void facebookShare(final Activity activity, String content) {
        // Same literal pair as in init, so this test is true and the method returns before logging
        // or sharing, and GSCallbackHelper is not called; a caller waiting for a share result
        // receives none.
        if ("jp".equals("jp")) {
            return;
        }
        LogUtils.d(TAG, "fb_share_start");
        // The text is handed to the Facebook wrapper together with a listener; the result comes
        // back later through one of the three overrides below, not through a return value.
        FaceBookShare.getInstance().shareToFaceBook(activity, content, new IShare() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // activity is declared final so the listener can use it when the result arrives:
                // the message is resolved then, from the resource id that ResourceUtil returns for
                // the given name.
                GSCallbackHelper.onShareSuccess(ShareConstants.SHARE_TYPE_FACEBOOK, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_success")));
                LogUtils.d(TAG, "fb_share_success");
            }

            @Override
            public void onCancel() {
                // Cancellation gets its own result code and the cancel message, so callers can
                // tell it apart from the error path below.
                GSCallbackHelper.onShareFailed(ShareConstants.SHARE_TYPE_FACEBOOK, ShareConstants.SHARE_RESULT_USER_CANCEL, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_cancel")));
                LogUtils.d(TAG, "fb_share_cancel");
            }

            @Override
            public void onError(FacebookException e) {
                // The stack trace is only logged; the exception is not passed on, so
                // GSCallbackHelper sees only the generic failed code and message.
                LogUtils.printExceptionStackTrace(e);
                GSCallbackHelper.onShareFailed(ShareConstants.SHARE_TYPE_FACEBOOK, ShareConstants.SHARE_RESULT_FAILED, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
                LogUtils.d(TAG, "fb_share_onError");
            }
        });
    }

    /**
     * facebook分享,分享图片
     *
     * @param activity 传入的Activity
     * @param imageURI  分享的图片内容
     */
    public static void facebookShare(final Activity activity, Uri imageURI) {
        // Same early return as the text overload, so with the current literals imageURI never
        // reaches the wrapper.
        if ("jp".equals("jp")) {
            return;
        }
        LogUtils.d(TAG, "fb_share_start");
        // Only the wrapper method and the payload differ from the text overload; the three
        // outcomes map to the same codes and messages, so a change to one overload's mapping
        // should be made in both.
        FaceBookShare.getInstance().shareImageToFaceBook(activity, imageURI, new IShare() {
            @Override
            public void onSuccess(Sharer.Result result) {
                GSCallbackHelper.onShareSuccess(ShareConstants.SHARE_TYPE_FACEBOOK, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_success")));
                LogUtils.d(TAG, "fb_share_success");
            }

            @Override
            public void onCancel() {
                GSCallbackHelper.onShareFailed(ShareConstants.SHARE_TYPE_FACEBOOK, ShareConstants.SHARE_RESULT_USER_CANCEL, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_cancel")));
                LogUtils.d(TAG, "fb_share_cancel");
            }

            @Override
            public void onError(FacebookException e) {
                LogUtils.printExceptionStackTrace(e);
                GSCallbackHelper.onShareFailed(ShareConstants.SHARE_TYPE_FACEBOOK, ShareConstants.SHARE_RESULT_FAILED, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
                LogUtils.d(TAG, "fb_share_onError");
            }
        });
    }

    /**
     * twitter分享,分享文字内容
     *
     * @param activity 传入的Activity
     * @param content  分享的文字内容
     */
    public static void twitterShare(final Activity activity, String content) {
        LogUtils.d(TAG, "tw_share_start");
        // Fully qualified because the simple name IShare already refers to the Facebook listener
        // imported above; the Twitter listener has four outcomes instead of three.
        TwitterShare.getInstance().shareTwitterContent(activity, content, new com.base.twitter.IShare() {
            @Override
            public void success() {
                GSCallbackHelper.onShareSuccess(ShareConstants.SHARE_TYPE_TWITTER, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_success")));
                LogUtils.d(TAG, "tw_share_success");
            }

            // cancle must keep this spelling to override the interface method; @Override turns any
            // mismatch into a compile error.
            @Override
            public void cancle() {
                GSCallbackHelper.onShareFailed(ShareConstants.SHARE_TYPE_TWITTER, ShareConstants.SHARE_RESULT_USER_CANCEL, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_cancel")));
                LogUtils.d(TAG, "tw_share_cancel");
            }

            @Override
            public void failure() {
                GSCallbackHelper.onShareFailed(ShareConstants.SHARE_TYPE_TWITTER, ShareConstants.SHARE_RESULT_FAILED, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
                LogUtils.d(TAG, "tw_share_failed");
            }

            // An auth failure is reported with the same failed code and message as failure(), so
            // only the log tag tells the two apart.
            @Override
            public void authFailure() {
                GSCallbackHelper.onShareFailed(ShareConstants.SHARE_TYPE_TWITTER, ShareConstants.SHARE_RESULT_FAILED, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
                LogUtils.d(TAG, "tw_share_auth_failed");
            }

        });
    }

    /**
     * twitter分享,分享图片
     *
     * @param activity 传入的Activity
     * @param text     分享的文字内容
     * @param imageURI 分享的图片内容
     */
    public static void twitterShareImage(final Activity activity,String text, Uri imageURI) {
        LogUtils.d(TAG, "tw_share_start");
        // Passes both the text and the image URI; the four callbacks repeat those of twitterShare,
        // so changes to the mapping belong in both methods.
        TwitterShare.getInstance().shareTwitterImage(activity, text, imageURI, new com.base.twitter.IShare() {
            @Override
            public void success() {
                GSCallbackHelper.onShareSuccess(ShareConstants.SHARE_TYPE_TWITTER, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_success")));
                LogUtils.d(TAG, "tw_share_success");
            }

            @Override
            public void cancle() {
                GSCallbackHelper.onShareFailed(ShareConstants.SHARE_TYPE_TWITTER, ShareConstants.SHARE_RESULT_USER_CANCEL, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_cancel")));
                LogUtils.d(TAG, "tw_share_cancel");
            }

            @Override
            public void failure() {
                GSCallbackHelper.onShareFailed(ShareConstants.SHARE_TYPE_TWITTER, ShareConstants.SHARE_RESULT_FAILED, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
                LogUtils.d(TAG, "tw_share_failed");
            }

            @Override
            public void authFailure() {
                GSCallbackHelper.onShareFailed(ShareConstants.SHARE_TYPE_TWITTER, ShareConstants.SHARE_RESULT_FAILED, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
                LogUtils.d(TAG, "tw_share_auth_failed");
            }

        });
    }

    /**
     * Shares text to KakaoStory; with the guard below as written it returns at once, and the
     * listener only matters if that guard is changed.
     */
    public static void kakaoStoryShareContent(final Activity activity, String content) {
        // All four comparisons are against "jp", so with the current literals the condition is
        // always true and the method returns before any KakaoStory call or callback. It mirrors
        // the KakaoStory check in init, which keeps KaKaoShare.init from running; both must change
        // together.
        if (!"kr".equals("jp") && !"xmk".equals("jp") && !"kro".equals("jp") && !"xmko".equals("jp")) {
            return;
        }
        // The wrapper offers startKaKaoContentShare in three forms, picked by the third argument:
        // none here, a URL string for links, or a file list.
        KaKaoShare.getInstance().startKaKaoContentShare(activity, content, new com.base.kakaoshare.IShare() {
            @Override
            public void onNotKakaoStoryUser() {
                LogUtils.d(TAG, "kakao_share_onNotKakaoStoryUser");
                GSCallbackHelper.onShareFailed(ShareConstants.SHARE_TYPE_KAKAOSTORY, ShareConstants.SHARE_RESULT_FAILED, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                LogUtils.d(TAG, "kakao_share_onSessionClosed");
                // A closed session is reported with the user-cancel result code rather than the
                // failed code.
                GSCallbackHelper.onShareFailed(ShareConstants.SHARE_TYPE_KAKAOSTORY, ShareConstants.SHARE_RESULT_USER_CANCEL, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                LogUtils.d(TAG, "kakao_share_onFailure");
                GSCallbackHelper.onShareFailed(ShareConstants.SHARE_TYPE_KAKAOSTORY, ShareConstants.SHARE_RESULT_FAILED, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
            }

            @Override
            public void onSuccess(MyStoryInfo myStoryInfo) {
                LogUtils.d(TAG, "kakao_share_onSuccess");
                GSCallbackHelper.onShareSuccess(ShareConstants.SHARE_TYPE_KAKAOSTORY, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_success")));
            }

            @Override
            public void onAuthFailure(KakaoException e) {
                // As with Facebook errors, the exception is only logged, and the caller gets just
                // the failed code and message.
                LogUtils.printExceptionStackTrace(e);
                LogUtils.d(TAG, "kakao_share_onAuthFailure");
                GSCallbackHelper.onShareFailed(ShareConstants.SHARE_TYPE_KAKAOSTORY, ShareConstants.SHARE_RESULT_FAILED, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
            }
        });
    }

    /**
     * Adds a web link to the shared text; the guard and all five listener mappings are the same as
     * in kakaoStoryShareContent, so the three KakaoStory methods need to change together.
     */
    public static void kakaoStoryShareContentAndLink(final Activity activity, String content, String webURL) {
        if (!"kr".equals("jp") && !"xmk".equals("jp") && !"kro".equals("jp") && !"xmko".equals("jp")) {
            return;
        }
        // Passing webURL as a String picks the link form of startKaKaoContentShare.
        KaKaoShare.getInstance().startKaKaoContentShare(activity, content, webURL, new com.base.kakaoshare.IShare() {
            @Override
            public void onNotKakaoStoryUser() {
                LogUtils.d(TAG, "kakao_share_onNotKakaoStoryUser");
                GSCallbackHelper.onShareFailed(ShareConstants.SHARE_TYPE_KAKAOSTORY, ShareConstants.SHARE_RESULT_FAILED, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                LogUtils.d(TAG, "kakao_share_onSessionClosed");
                GSCallbackHelper.onShareFailed(ShareConstants.SHARE_TYPE_KAKAOSTORY, ShareConstants.SHARE_RESULT_USER_CANCEL, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                LogUtils.d(TAG, "kakao_share_onFailure");
                GSCallbackHelper.onShareFailed(ShareConstants.SHARE_TYPE_KAKAOSTORY, ShareConstants.SHARE_RESULT_FAILED, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
            }

            @Override
            public void onSuccess(MyStoryInfo myStoryInfo) {
                LogUtils.d(TAG, "kakao_share_onSuccess");
                GSCallbackHelper.onShareSuccess(ShareConstants.SHARE_TYPE_KAKAOSTORY, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_success")));
            }

            @Override
            public void onAuthFailure(KakaoException e) {
                LogUtils.printExceptionStackTrace(e);
                LogUtils.d(TAG, "kakao_share_onAuthFailure");
                GSCallbackHelper.onShareFailed(ShareConstants.SHARE_TYPE_KAKAOSTORY, ShareConstants.SHARE_RESULT_FAILED, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
            }
        });
    }

    /**
     * Shares text with attached files; the list goes to the wrapper unchanged, and this class does
     * no check of its own on whether it is empty or null.
     */
    public static void kakaoStoryShareContentAndFiles(final Activity activity, String content, List<File> files) {
        if (!"kr".equals("jp") && !"xmk".equals("jp") && !"kro".equals("jp") && !"xmko".equals("jp")) {
            return;
        }
        // Passing a List<File> picks the file form of startKaKaoContentShare; the listener below
        // is identical to the other two KakaoStory methods.
        KaKaoShare.getInstance().startKaKaoContentShare(activity, content, files, new com.base.kakaoshare.IShare() {
            @Override
            public void onNotKakaoStoryUser() {
                LogUtils.d(TAG, "kakao_share_onNotKakaoStoryUser");
                GSCallbackHelper.onShareFailed(ShareConstants.SHARE_TYPE_KAKAOSTORY, ShareConstants.SHARE_RESULT_FAILED, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                LogUtils.d(TAG, "kakao_share_onSessionClosed");
                GSCallbackHelper.onShareFailed(ShareConstants.SHARE_TYPE_KAKAOSTORY, ShareConstants.SHARE_RESULT_USER_CANCEL, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                LogUtils.d(TAG, "kakao_share_onFailure");
                GSCallbackHelper.onShareFailed(ShareConstants.SHARE_TYPE_KAKAOSTORY, ShareConstants.SHARE_RESULT_FAILED, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
            }

            @Override
            public void onSuccess(MyStoryInfo myStoryInfo) {
                LogUtils.d(TAG, "kakao_share_onSuccess");
                GSCallbackHelper.onShareSuccess(ShareConstants.SHARE_TYPE_KAKAOSTORY, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_success")));
            }

            // Of the five KakaoStory outcomes only onSuccess reports success; the other four end
            // in onShareFailed, and only onSessionClosed uses the cancel code.
            @Override
            public void onAuthFailure(KakaoException e) {
                LogUtils.printExceptionStackTrace(e);
                LogUtils.d(TAG, "kakao_share_onAuthFailure");
                GSCallbackHelper.onShareFailed(ShareConstants.SHARE_TYPE_KAKAOSTORY, ShareConstants.SHARE_RESULT_FAILED, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
            }
        });
    }
}
