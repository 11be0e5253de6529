// Stand-in for Google Play Billing Library 3.x (com.android.billingclient.api.PurchasesUpdatedListener), not the real library: told how a purchase flow that its client launched ended.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
