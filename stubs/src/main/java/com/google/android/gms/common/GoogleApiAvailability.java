// Stand-in for Google Play services' com.google.android.gms.common.GoogleApiAvailability, not the
// real library: the state of Play services on this device is the static `status`, which a test
// sets to one of ConnectionResult's codes (default SUCCESS: Play services installed and current).
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    public static volatile int status = ConnectionResult.SUCCESS;

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return status;
    }
}
