// Stand-in for Google Play services' com.google.android.gms.common.api.ApiException, not the real
// library: a failed call's status code, with the real message form "<code>: <message>".
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    private final int statusCode;

    /**
     * The real constructor takes a Status instead.
     */
    public ApiException(int statusCode, String statusMessage) {
        super(statusCode + ": " + (statusMessage == null ? "" : statusMessage));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
