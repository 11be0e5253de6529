// Stand-in for Twitter Kit's Twitter (com.twitter.sdk.android.core), not the real library: it only
// keeps the consumer key pair the app initialised it with; the auth client needs it to be set.
package com.twitter.sdk.android.core;

public class Twitter {

    private static TwitterAuthConfig authConfig;

    public static void initialize(TwitterConfig config) {
        authConfig = config.authConfig;
    }

    public static TwitterAuthConfig getAuthConfig() {
        if (authConfig == null) {
            throw new IllegalStateException("Twitter.initialize has not run");
        }
        return authConfig;
    }
}
