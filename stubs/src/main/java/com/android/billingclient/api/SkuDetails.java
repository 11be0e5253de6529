// Stand-in for Google Play Billing Library 3.x (com.android.billingclient.api.SkuDetails), not the real library: one product on sale, read from its JSON (productId, type, price, price_amount_micros, price_currency_code).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final String originalJson;
    final String sku;
    final String type;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    public SkuDetails(String originalJson) throws JSONException {
        JSONObject json = new JSONObject(originalJson);
        this.originalJson = originalJson;
        sku = json.getString("productId");
        type = json.getString("type");
        priceAmountMicros = json.getLong("price_amount_micros");
        priceCurrencyCode = json.getString("price_currency_code");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
