// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult, not the real
// library: the status codes the project compares with (the real values).
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;
    public static final int NETWORK_ERROR = 7;
    public static final int SERVICE_INVALID = 9;
    public static final int DEVELOPER_ERROR = 10;
}
