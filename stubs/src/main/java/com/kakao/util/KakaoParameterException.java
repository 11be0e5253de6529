// Stand-in for the Kakao SDK's KakaoParameterException (com.kakao.util), not the real library: a
// checked exception for a request's bad arguments.
package com.kakao.util;

public class KakaoParameterException extends Exception {

    public KakaoParameterException(String message) {
        super(message);
    }
}
