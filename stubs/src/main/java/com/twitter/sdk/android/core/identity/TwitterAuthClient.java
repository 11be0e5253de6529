// Stand-in for Twitter Kit's TwitterAuthClient (com.twitter.sdk.android.core.identity), not the
// real library: there is no Twitter account to sign in to here, so authorize answers at once, with a
// session or, when a test has set authorizeSucceeds to false, with a TwitterException. Like the
// real client it needs Twitter.initialize to have run first.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    /**
     * Static and never reset here; a test setting it false must restore it.
     */
    public static boolean authorizeSucceeds = true;

    private static final int REQUEST_CODE = 140;

    public TwitterAuthClient() {
        Twitter.getAuthConfig();
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        if (authorizeSucceeds) {
            callback.success(new Result<>(new TwitterSession()));
        } else {
            callback.failure(new TwitterException("authorization failed"));
        }
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    /** No sign-in screen is started for a result here, so there is nothing to finish. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
