// Stand-in for Twitter Kit's Result (com.twitter.sdk.android.core), not the real library: the value
// a successful call hands to Callback.success.
package com.twitter.sdk.android.core;

public class Result<T> {

    /**
     * Twitter Kit's Result also carries the HTTP response, but this one holds only the data.
     */
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
