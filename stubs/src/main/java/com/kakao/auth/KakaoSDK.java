// Stand-in for the Kakao SDK's KakaoSDK (com.kakao.auth), not the real library: it keeps the
// adapter the app initialises it with.
package com.kakao.auth;

public class KakaoSDK {

    private static KakaoAdapter adapter;

    public static void init(KakaoAdapter kakaoAdapter) {
        adapter = kakaoAdapter;
    }
}
