// Stand-in for the Kakao SDK's Session (com.kakao.auth), not the real library: there is no Kakao
// account here to sign in to, so opening the session fails at once in every registered callback,
// and no sign-in screen ever returns a result.
package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;

import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;

public class Session {

    private static final Session currentSession = new Session();

    private final List<ISessionCallback> callbacks = new ArrayList<>();

    public static Session getCurrentSession() {
        return currentSession;
    }

    public void addCallback(ISessionCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }

    public void open(AuthType authType, Activity activity) {
        for (ISessionCallback callback : new ArrayList<>(callbacks)) {
            callback.onSessionOpenFailed(new KakaoException("Kakao sign-in is not available"));
        }
    }

    /**
     * Always false here, since no sign-in screen ever runs; the Kakao SDK returns true for its own
     * sign-in result.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
