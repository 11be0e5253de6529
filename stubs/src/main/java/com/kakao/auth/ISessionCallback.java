// Stand-in for the Kakao SDK's ISessionCallback (com.kakao.auth), not the real library: the two
// outcomes of opening a session.
package com.kakao.auth;

import com.kakao.util.exception.KakaoException;

public interface ISessionCallback {

    void onSessionOpened();

    void onSessionOpenFailed(KakaoException exception);
}
