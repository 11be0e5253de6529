// Stand-in for Google Play Billing Library 3.x (com.android.billingclient.api.BillingClient), not
// the real library: the Play Store of this device is kept here, in statics shared by every client.
// It answers unpaid: a purchase flow ends as the user cancelling unless a test has set
// `nextPurchasePaid = true` (used up by the next flow that pays). A paid flow makes a purchase from
// that launch (order id, token, SKU, the obfuscated ids it was launched with), signs its JSON with
// the store's key (SHA1withRSA, Base64; the public half is licenseKey()) and keeps it owned until
// it is consumed. Products are on sale only once a test has put them in with addProduct; a
// promo-code purchase (no order id) comes from redeemPromoCode. Callbacks are posted to the main
// looper, as the real library delivers them on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    public interface SkuType {
        String INAPP = "inapp";
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    /** The products on sale (the Play Console catalogue), by SKU. */
    public static final Map<String, SkuDetails> products = Collections.synchronizedMap(new LinkedHashMap<String, SkuDetails>());

    /** Purchases owned and not yet consumed, oldest first. */
    public static final List<Purchase> ownedPurchases = Collections.synchronizedList(new ArrayList<Purchase>());

    /** Set by a test: the next purchase flow ends paid instead of cancelled. */
    public static volatile boolean nextPurchasePaid;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static KeyPair storeKey;

    private final PurchasesUpdatedListener listener;
    private volatile boolean connected;
    private volatile boolean closed;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored; every client shares the one store kept in the statics.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private boolean pendingPurchases;
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            pendingPurchases = true;
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchases) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient(listener);
        }
    }

    /** Puts a one-time product on sale. */
    public static void addProduct(String sku, long priceAmountMicros, String priceCurrencyCode) {
        NumberFormat price = NumberFormat.getCurrencyInstance(Locale.US);
        price.setCurrency(Currency.getInstance(priceCurrencyCode));
        try {
            JSONObject json = new JSONObject().put("productId", sku).put("type", SkuType.INAPP)
                    .put("price", price.format(priceAmountMicros / 1_000_000.0))
                    .put("price_amount_micros", priceAmountMicros).put("price_currency_code", priceCurrencyCode);
            products.put(sku, new SkuDetails(json.toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user redeems a promo code for the SKU in the Play Store app: an owned purchase without order id. */
    public static Purchase redeemPromoCode(Context context, String sku) {
        Purchase purchase = newPurchase(context.getPackageName(), sku, null, null, null);
        ownedPurchases.add(purchase);
        return purchase;
    }

    /** The store's public key (X.509, Base64), which checks each purchase's signature. */
    public static String licenseKey() {
        return Base64.getEncoder().encodeToString(storeKey().getPublic().getEncoded());
    }

    /** Back to an empty store, for tests. */
    public static void reset() {
        products.clear();
        ownedPurchases.clear();
        nextPurchasePaid = false;
    }

    /**
     * Never calls onBillingServiceDisconnected: here the connection ends only through
     * endConnection, while the real library reports a dropped Play service connection.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (closed) {
                    stateListener.onBillingSetupFinished(result(BillingResponseCode.DEVELOPER_ERROR, "Client was already closed and can't be reused."));
                    return;
                }
                connected = true;
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        connected = false;
        closed = true;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!connected) {
            return new Purchase.PurchasesResult(disconnected(), null);
        }
        List<Purchase> purchases = new ArrayList<>();
        if (SkuType.INAPP.equals(skuType)) {
            purchases.addAll(ownedPurchases);
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), purchases);
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    responseListener.onSkuDetailsResponse(disconnected(), null);
                    return;
                }
                List<SkuDetails> details = new ArrayList<>();
                for (String sku : params.skus) {
                    SkuDetails product = products.get(sku);
                    if (product != null && product.type.equals(params.type)) {
                        details.add(product);
                    }
                }
                responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details);
            }
        });
    }

    /** Opens the purchase screen; how it ends comes later through the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, final BillingFlowParams params) {
        if (!connected) {
            return disconnected();
        }
        final String packageName = activity.getPackageName();
        post(new Runnable() {
            @Override
            public void run() {
                // Any SKU is sold here, even one never put on sale with addProduct, where the Play
                // Store answers ITEM_UNAVAILABLE.
                String sku = params.skuDetails.sku;
                if (owned(sku) != null) {
                    listener.onPurchasesUpdated(result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned."), null);
                } else if (!nextPurchasePaid) {
                    listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled."), null);
                } else {
                    nextPurchasePaid = false;
                    String orderId = String.format(Locale.US, "GPA.%04d-%04d-%04d-%05d", RANDOM.nextInt(10000),
                            RANDOM.nextInt(10000), RANDOM.nextInt(10000), RANDOM.nextInt(100000));
                    Purchase purchase = newPurchase(packageName, sku, orderId, params.obfuscatedAccountId, params.obfuscatedProfileId);
                    ownedPurchases.add(purchase);
                    listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
                }
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener consumeListener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    consumeListener.onConsumeResponse(disconnected(), params.purchaseToken);
                    return;
                }
                boolean consumed = false;
                synchronized (ownedPurchases) {
                    for (Purchase purchase : ownedPurchases) {
                        if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                            consumed = ownedPurchases.remove(purchase);
                            break;
                        }
                    }
                }
                consumeListener.onConsumeResponse(consumed ? result(BillingResponseCode.OK, "")
                        : result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned."), params.purchaseToken);
            }
        });
    }

    private static Purchase owned(String sku) {
        synchronized (ownedPurchases) {
            for (Purchase purchase : ownedPurchases) {
                if (purchase.getSku().equals(sku)) {
                    return purchase;
                }
            }
        }
        return null;
    }

    private static Purchase newPurchase(String packageName, String sku, String orderId, String accountId, String profileId) {
        try {
            // Every purchase made here has purchaseState 0 and is never pending, unlike the real
            // store, which can return pending purchases.
            JSONObject json = new JSONObject().putOpt("orderId", orderId).put("packageName", packageName)
                    .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString().replace("-", "") + Long.toHexString(RANDOM.nextLong()))
                    .putOpt("obfuscatedAccountId", accountId).putOpt("obfuscatedProfileId", profileId)
                    .put("quantity", 1).put("acknowledged", false);
            String originalJson = json.toString();
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(storeKey().getPrivate());
            signer.update(originalJson.getBytes(StandardCharsets.UTF_8));
            return new Purchase(originalJson, Base64.getEncoder().encodeToString(signer.sign()));
        } catch (JSONException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized KeyPair storeKey() {
        if (storeKey == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                storeKey = generator.generateKeyPair();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return storeKey;
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return new BillingResult(responseCode, debugMessage);
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service is disconnected.");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
