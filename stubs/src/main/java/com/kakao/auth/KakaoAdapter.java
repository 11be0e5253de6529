// Stand-in for the Kakao SDK's KakaoAdapter (com.kakao.auth), not the real library: what the app
// hands to KakaoSDK.init.
package com.kakao.auth;

public abstract class KakaoAdapter {

    public abstract IApplicationConfig getApplicationConfig();
}
