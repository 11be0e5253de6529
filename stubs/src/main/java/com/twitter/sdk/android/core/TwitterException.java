// Stand-in for Twitter Kit's TwitterException (com.twitter.sdk.android.core), not the real library.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
