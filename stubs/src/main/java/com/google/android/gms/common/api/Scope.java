// Stand-in for Google Play services' com.google.android.gms.common.api.Scope, not the real
// library: one OAuth scope by name.
package com.google.android.gms.common.api;

public final class Scope {

    final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}
