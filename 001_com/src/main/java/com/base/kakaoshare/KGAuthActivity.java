/*
 * Posts plain text, a link with text, or image files with text to KakaoStory, after opening a
 * Kakao session with the KAKAO_STORY auth type. A static startShare call stores the content, the
 * IShare callback and a share-type tag in static fields, then launches this activity. onCreate
 * registers SessionCallback and opens the session. Once the session opens, SessionCallback picks
 * one of three post methods by the tag. Each post reports its outcome to IShare and finishes the
 * activity. The static fields are shared by every launch, so a later startShare overwrites values
 * that an earlier launch has not read yet.
 */
package com.base.kakaoshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kakao.auth.AuthType;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.kakaostory.KakaoStoryService;
import com.kakao.kakaostory.callback.StoryResponseCallback;
import com.kakao.kakaostory.response.model.MyStoryInfo;
import com.kakao.network.ErrorResult;
import com.kakao.util.KakaoParameterException;
import com.kakao.util.exception.KakaoException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class KGAuthActivity extends Activity {

    private static String mContent;

    private static String mLinkUrl;
    private static IShare mIShare;
    /**
     * Starts as an empty list and holds whichever list the image overload last passed in; the
     * other overloads leave it unchanged.
     */
    private static List<File> mImages = new ArrayList<>();

    /**
     * Selects which static fields onSessionOpened reads. It stays "" until a startShare runs, and
     * then no switch case matches, so nothing is posted.
     */
    private static String shareType = "";

    private SessionCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The callback is kept in a field so onDestroy can remove the same instance. It must be
        // added before open() so that the open result reaches it.
        callback = new SessionCallback();
        Session.getCurrentSession().addCallback(callback);
        Session.getCurrentSession().open(AuthType.KAKAO_STORY, this);
    }

    public static void startShare(Activity activity, String content, IShare iShare) {
        Intent intent = new Intent();
        intent.setClass(activity, com.base.kakaoshare.KGAuthActivity.class);
        activity.startActivity(intent);
        // Zero resource ids turn off the transition animation for the launch.
        activity.overridePendingTransition(0, 0);
        // These fields are set after startActivity returns. That still works because the new
        // activity's onCreate, and the session result after it, run later on the main thread.
        mContent = content;
        mIShare = iShare;
        shareType = "CONTENT";
    }

    public static void startShare(Activity activity, String content,String linkUrl, IShare iShare) {
        Intent intent = new Intent();
        intent.setClass(activity, com.base.kakaoshare.KGAuthActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
        mContent = content;
        // Only this overload writes mLinkUrl, and onSessionOpened reads it only for
        // "LINK_CONTENT".
        mLinkUrl = linkUrl;
        mIShare = iShare;
        shareType = "LINK_CONTENT";
    }

    public static void startShare(Activity activity, String content, List<File> images, IShare iShare) {
        Intent intent = new Intent();
        intent.setClass(activity, KGAuthActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
        mContent = content;
        mIShare = iShare;
        mImages = images;
        shareType = "IMAGE_CONTENT";
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // When the Kakao session consumes a login result it returns true, and the superclass
        // handler is skipped.
        if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the callback stops the shared current session from calling into this activity
        // after it is destroyed.
        Session.getCurrentSession().removeCallback(callback);
    }

    private class SessionCallback implements ISessionCallback {

        @Override
        public void onSessionOpened() {
            switch (shareType) {
                case "IMAGE_CONTENT":
                    shareContent(mContent, mImages, mIShare);
                    break;
                case "CONTENT":
                    shareContent(mContent, mIShare);
                    break;
                case "LINK_CONTENT":
                    shareLinkContent(mContent, mLinkUrl, mIShare);
                    break;
            }
        }

        @Override
        public void onSessionOpenFailed(KakaoException e) {
            // The activity finishes before the failure is reported, so IShare sees it already
            // closing.
            finish();
            mIShare.onAuthFailure(e);
        }
    }

    /**
     * Posts a text-only note. Every outcome is forwarded to iShare, then the activity finishes.
     */
    public void shareContent(String content, final IShare iShare) {
        try {
            KakaoStoryService.getInstance().requestPostNote(new StoryResponseCallback<MyStoryInfo>() {


                @Override
                public void onNotKakaoStoryUser() {
                    iShare.onNotKakaoStoryUser();
                    finish();
                }

                @Override
                public void onSessionClosed(ErrorResult errorResult) {
                    iShare.onSessionClosed(errorResult);
                    finish();
                }

                @Override
                public void onFailure(ErrorResult errorResult) {
                    iShare.onFailure(errorResult);
                    finish();
                }

                @Override
                public void onSuccess(MyStoryInfo result) {
                    // On success the activity finishes before reporting, which is the reverse of
                    // the order used in the other callbacks.
                    finish();
                    iShare.onSuccess(result);
                }
            }, content);

        } catch (Exception e) {
            // Any exception raised while issuing the request is reported as onFailure(null), so
            // IShare must accept a null ErrorResult.
            iShare.onFailure(null);
            finish();
        }
    }

    /**
     * Posts the image files with text. Only KakaoParameterException is caught here, and any other
     * exception propagates to the caller.
     */
    public void shareContent(String content, List<File> images, final IShare iShare) {
        try {
            KakaoStoryService.getInstance().requestPostPhoto(new StoryResponseCallback<MyStoryInfo>() {
                @Override
                public void onNotKakaoStoryUser() {
                    iShare.onNotKakaoStoryUser();
                    finish();
                }

                @Override
                public void onSessionClosed(ErrorResult errorResult) {
                    iShare.onSessionClosed(errorResult);
                    finish();
                }

                @Override
                public void onFailure(ErrorResult errorResult) {
                    iShare.onFailure(errorResult);
                    finish();
                }

                @Override
                public void onSuccess(MyStoryInfo mystoryinfo) {
                    iShare.onSuccess(mystoryinfo);
                    finish();
                }
            }, images, content);
        } catch (KakaoParameterException e) {
            iShare.onFailure(null);
            finish();
        }
    }

    /**
     * Posts a link with accompanying text. Outcomes are forwarded to iShare and the activity
     * finishes in the same way as the other posts.
     */
    public void shareLinkContent(String content , String linkUrl, final IShare iShare) {
        try {
            KakaoStoryService.getInstance().requestPostLink(new StoryResponseCallback<MyStoryInfo>() {
                @Override
                public void onNotKakaoStoryUser() {
                    iShare.onNotKakaoStoryUser();
                    finish();
                }

                @Override
                public void onSessionClosed(ErrorResult errorResult) {
                    iShare.onSessionClosed(errorResult);
                    finish();
                }

                @Override
                public void onFailure(ErrorResult errorResult) {
                    iShare.onFailure(errorResult);
                    finish();
                }

                @Override
                public void onSuccess(MyStoryInfo mystoryinfo) {
                    iShare.onSuccess(mystoryinfo);
                    finish();
                }
            }, linkUrl, content);
        } catch (KakaoParameterException e) {
            iShare.onFailure(null);
            finish();
        }
    }
}
