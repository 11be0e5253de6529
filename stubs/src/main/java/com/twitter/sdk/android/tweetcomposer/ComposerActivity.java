// Stand-in for Twitter Kit's tweet composer (com.twitter.sdk.android.tweetcomposer), not the real
// library: it shows no screen and posts nothing; it ends at once with the composer's outcome
// broadcast (UPLOAD_SUCCESS by default; a test sets outcome to UPLOAD_FAILURE or
// TWEET_COMPOSE_CANCEL), sent to this app and carrying the text and image it was given.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.twitter.sdk.android.core.TwitterSession;

public class ComposerActivity extends Activity {

    public static final String UPLOAD_SUCCESS = "com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS";
    public static final String UPLOAD_FAILURE = "com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE";
    public static final String TWEET_COMPOSE_CANCEL = "com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL";
    public static final String EXTRA_TEXT = "EXTRA_TEXT";
    public static final String EXTRA_IMAGE = "EXTRA_IMAGE";

    public static String outcome = UPLOAD_SUCCESS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent(outcome).setPackage(getPackageName());
        result.putExtra(EXTRA_TEXT, getIntent().getStringExtra(EXTRA_TEXT));
        result.putExtra(EXTRA_IMAGE, getIntent().<Uri>getParcelableExtra(EXTRA_IMAGE));
        sendBroadcast(result);
        finish();
    }

    public static class Builder {

        private final Context context;
        private TwitterSession session;
        private Uri image;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder session(TwitterSession session) {
            this.session = session;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Intent createIntent() {
            if (session == null) {
                throw new IllegalStateException("a TwitterSession is required");
            }
            // The session is checked but not passed on, unlike Twitter Kit, which puts its token
            // in the intent.
            return new Intent(context, ComposerActivity.class)
                    .putExtra(EXTRA_TEXT, text)
                    .putExtra(EXTRA_IMAGE, image);
        }
    }
}
