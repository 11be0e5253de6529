// Stand-in for the maker's in-house HTTP library (com.http.lib), not the real library: written
// from the SDK's calls only.
package com.http.lib.exception;

/**
 * A failed request. The error code is 0 unknown, 1 network/IO, 2 null pointer (also: no host),
 * 3 certificate (SSL), 4 class cast, 5 JSON parse, or the HTTP status of a non-2xx response.
 */
public class HttpException extends Exception {

    private final int errorCode;

    public HttpException(int errorCode, String message) {
        this(errorCode, message, null);
    }

    public HttpException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
