// Stand-in for Twitter Kit's TwitterSession (com.twitter.sdk.android.core), not the real library:
// the signed-in user the auth client hands out; the project only passes it on to the composer.
package com.twitter.sdk.android.core;

public class TwitterSession {
}
