// Stand-in for Twitter Kit's Callback (com.twitter.sdk.android.core), not the real library: the
// two outcomes of an asynchronous Twitter call.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
