// Stand-in for Twitter Kit's TwitterLoginButton (com.twitter.sdk.android.core.identity), not the
// real library: the project only uses the class itself (as a lock), so it has no members.
package com.twitter.sdk.android.core.identity;

public class TwitterLoginButton {
}
