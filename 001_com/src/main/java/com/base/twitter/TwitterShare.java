/*
 * initTwitter configures the Twitter SDK with the app's consumer key and secret; the share methods
 * hand text, an optional image Uri and the IShare callback to TwitterShareActivity, which reports
 * the outcome.
 */
package com.base.twitter;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;

import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

public class TwitterShare {

    /**
     * Eager, stateless singleton; every share request goes through TwitterShareActivity's static
     * starters.
     */
    private static TwitterShare sInstance = new TwitterShare();

    /**
     * 初始化Twitter
     */
    public static void initTwitter(Application application, String consumerKey, String consumerSecret) {
        Twitter.initialize(new TwitterConfig.Builder(application)
                .twitterAuthConfig(new TwitterAuthConfig(consumerKey, consumerSecret))
                .build());
    }

    public static TwitterShare getInstance() {
        return sInstance;
    }

    /**
     * 分享文本
     */
    public void shareTwitterContent(Activity activity, String content, IShare iShare) {
        TwitterShareActivity.startShare(activity, content, iShare);
    }

    /**
     * 分享图片
     */
    public void shareTwitterImage(Activity activity, String text, Uri imageURI, IShare iShare) {
        // Same flow as text sharing, with the image Uri passed along.
        TwitterShareActivity.startShare(activity, text, imageURI, iShare);
    }
}
