// Stand-in for Google Play Billing Library 3.x (com.android.billingclient.api.SkuDetailsResponseListener), not the real library: gets the details of the products asked for that are on sale.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
