// Stand-in for Google Play services' com.google.android.gms.common.Scopes, not the real library:
// the OAuth scope names the project requests.
package com.google.android.gms.common;

public final class Scopes {
    public static final String EMAIL = "email";
    public static final String PROFILE = "profile";
}
