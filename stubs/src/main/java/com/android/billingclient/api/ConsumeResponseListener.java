// Stand-in for Google Play Billing Library 3.x (com.android.billingclient.api.ConsumeResponseListener), not the real library: told whether a purchase was consumed.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
