// Stand-in for the Kakao SDK's AuthType (com.kakao.auth), not the real library: the one way of
// signing in the project asks for.
package com.kakao.auth;

public enum AuthType {
    KAKAO_STORY
}
