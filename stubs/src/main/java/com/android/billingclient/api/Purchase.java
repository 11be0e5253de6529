// Stand-in for Google Play Billing Library 3.x (com.android.billingclient.api.Purchase), not the real library: one purchase, read from the JSON the store stand-in (BillingClient) made and signed.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {

    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        json = new JSONObject(originalJson);
    }

    /** Empty for a purchase made with a promo code. */
    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    /** Null when the purchase was launched with neither obfuscated id (as for a promo code). */
    public AccountIdentifiers getAccountIdentifiers() {
        String accountId = json.has("obfuscatedAccountId") ? json.optString("obfuscatedAccountId") : null;
        String profileId = json.has("obfuscatedProfileId") ? json.optString("obfuscatedProfileId") : null;
        return accountId == null && profileId == null ? null : new AccountIdentifiers(accountId, profileId);
    }

    public static class PurchasesResult {

        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
