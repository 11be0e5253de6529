// Stand-in for Google Play Billing Library 3.x (com.android.billingclient.api.BillingClientStateListener), not the real library: told when the connection to the store stand-in (BillingClient) is set up or lost.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
