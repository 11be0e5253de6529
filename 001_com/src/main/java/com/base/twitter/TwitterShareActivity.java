/*
 * Shares text, or text with an image, to Twitter through a relay screen. A static startShare
 * launches the screen and leaves the text, image, callback and share kind in static fields.
 * onCreate registers the screen with TwitterObserver and picks the text or image path from that
 * kind. Each path authorises through one lazily built TwitterAuthClient, then opens the SDK
 * composer with the session. update maps the composer's outcome to the IShare callback, then
 * finishes and unregisters the screen; an authorisation failure reports and finishes directly.
 */
package com.base.twitter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import java.util.Observable;
import java.util.Observer;

public class TwitterShareActivity extends Activity implements Observer{

    /**
     * The same instance starts authorisation and receives onActivityResult, so the result reaches
     * the client that made the request.
     */
    private volatile TwitterAuthClient authClient;
    private TwitterSession twitterSession;
    private static TwitterShareActivity twitterShareActivity;
    /**
     * These static fields hold the latest startShare request. A second request before onCreate
     * runs overwrites the first, and update reports to whatever mIShare holds then.
     */
    private static IShare mIShare;
    private static String mContent;
    private static Uri image;
    /**
     * Holds "CONTENT" or "IMAGE" once startShare has run; the empty start value matches neither
     * switch case.
     */
    private static String shareType = "";

    /**
     * Double-checked lazy creation. The volatile field lets the unlocked first check see a fully
     * built client, and the lock, taken on the TwitterLoginButton class object rather than this
     * screen, keeps two threads from each creating one.
     */
    public TwitterAuthClient getTwitterAuthClient() {
        if (authClient == null) {
            synchronized (TwitterLoginButton.class) {
                if (authClient == null) {
                    authClient = new TwitterAuthClient();
                }
            }
        }
        return authClient;
    }

    /**
     * 分享文本
     */
    public static void startShare(Activity context, String content,IShare iShare) {
        Intent intent = new Intent();
        intent.setClass(context, TwitterShareActivity.class);
        // startActivity only schedules the launch, so the fields assigned just after it are in
        // place by the time the new screen's onCreate reads them.
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
        mIShare = iShare;
        mContent = content;
        shareType = "CONTENT";
    }

    /**
     * 分享纯图片
     */
    public static void startShare(Activity context, String content, Uri imageUri,IShare iShare) {
        Intent intent = new Intent();
        intent.setClass(context, TwitterShareActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
        mIShare = iShare;
        image = imageUri;
        mContent = content;
        // Only this path sets image; the text path leaves any earlier image in place, but onCreate
        // reads it only when shareType is "IMAGE".
        shareType = "IMAGE";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化观察者
        TwitterObserver.getInstance().addObserver(this);
        // If shareType matches neither case, nothing starts and the screen stays open.
        switch (shareType) {
            case "IMAGE":
                //分享图片
                shareTwitterImage(this, image,mContent ,mIShare);
                break;
            case "CONTENT":
                //分享文本
                shareTwitterContent(this, mContent,mIShare);
                break;
        }
    }

    /**
     * 分享图片
     */
    public void shareTwitterImage(final Activity activity, final Uri uri, final String content, final IShare iShare) {
        // The callback runs only after onActivityResult forwards the sign-in result to this same
        // client.
        getTwitterAuthClient().authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // A null result is handled like an authorisation failure: the screen finishes and
                // the callback is told.
                if (result != null) {
                    twitterSession = result.data;
                    shareToTwitter(activity, twitterSession, uri, content,iShare);
                } else {
                    // On image-share auth failure this calls failure(), where the text path calls
                    // authFailure().
                    finish();
                    iShare.failure();
                }
            }

            @Override
            public void failure(TwitterException exception) {
                finish();
                iShare.failure();
            }
        });
    }

    /**
     * 分享纯文本
     */
    public void shareTwitterContent(final Activity activity, final String content, final IShare iShare) {
        getTwitterAuthClient().authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                if (result != null) {
                    twitterSession = result.data;
                    shareToTwitter(activity, twitterSession, content,iShare);
                } else {
                    finish();
                    iShare.authFailure();
                }
            }

            @Override
            public void failure(TwitterException exception) {
                finish();
                iShare.authFailure();
            }
        });
    }

    /**
     * The composer is opened with plain startActivity, so its outcome never comes back through
     * onActivityResult and reaches this screen only through update.
     */
    private void shareToTwitter(Activity activity, TwitterSession twitterSession, Uri uri, String content, IShare iShare) {
        checkParams(activity, uri, content,iShare);
        ComposerActivity.Builder builder = new ComposerActivity.Builder(activity);
        builder.session(twitterSession);
        builder.image(uri);
        builder.text(content);
        Intent intent = builder.createIntent();
        activity.startActivity(intent);
    }

    private void shareToTwitter(Activity activity, TwitterSession twitterSession, String content, IShare iShare) {
        checkParams(activity, content,iShare);
        ComposerActivity.Builder builder = new ComposerActivity.Builder(activity);
        builder.session(twitterSession);
        builder.text(content);
        Intent intent = builder.createIntent();
        activity.startActivity(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the auth client's own request code is forwarded; any other result is ignored here.
        if (requestCode == getTwitterAuthClient().getRequestCode()) {
            getTwitterAuthClient().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen closed after a failed authorisation never gets a composer outcome, so it
        // unregisters here; else it would report the next share's outcome a second time.
        TwitterObserver.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object o) {
        // A non-Intent argument fails the cast and a null one fails on getAction, and both land in
        // the catch and report failure. Example: a TWEET_COMPOSE_CANCEL action calls cancle(),
        // while an action matching none of the three reports nothing.
        try {
            Intent intent = (Intent)o;
            if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction())) {
                if (mIShare != null) {
                    mIShare.success();
                }
            } else if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE".equals(intent.getAction())) {
                if (mIShare != null) {
                    mIShare.failure();
                }
            } else if ("com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL".equals(intent.getAction())) {
                if (mIShare != null) {
                    mIShare.cancle();
                }
            }
        } catch (Exception e) {
            if (mIShare != null) {
                mIShare.failure();
            }
        }
        // Whatever the action, the screen finishes and leaves the observer list, so later
        // notifications no longer reach it.
        finish();
        TwitterObserver.getInstance().deleteObserver(this);
    }

    private void checkParams(final Activity activity, final Uri uri, final String content, final IShare iShare) {
        if (uri == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (content == null) {
            return;
        }
        if (iShare == null) {
            return;
        }
    }

    private void checkParams(final Activity activity, final String content, final IShare iShare) {
        if (activity == null) {
            return;
        }
        if (content == null) {
            return;
        }
        if (iShare == null) {
            return;
        }
    }
}
