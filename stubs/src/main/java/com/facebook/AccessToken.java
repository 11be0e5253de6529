// Stand-in for the Facebook SDK's AccessToken (com.facebook), not the real library: no Facebook
// login ever succeeds here, so there is no current token.
package com.facebook;

public class AccessToken {

    private static AccessToken currentAccessToken;

    private long expires;

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }
}
