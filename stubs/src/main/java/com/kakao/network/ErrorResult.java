// Stand-in for the Kakao SDK's ErrorResult (com.kakao.network), not the real library: why a request
// failed.
package com.kakao.network;

public class ErrorResult {

    private final String errorMessage;

    public ErrorResult(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
