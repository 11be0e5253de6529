/*
 * Looks up price details for one in-app product through the Play Billing client and hands them to
 * a caller's QuerySkuDetailListener. The public querySkuDetail stores the listener, builds the
 * billing client on first use with this object as its purchase listener, and starts a connection.
 * Only a setup result of OK leads on to the private lookup for the single product id. A setup
 * failure, a disconnect, or a lookup that is not OK or comes back empty all end in
 * onQuerySkuFailed. endConnection releases the client once the caller is done.
 */
package com.gs.android.googlepaylib;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.gs.android.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class GoogleSkuHelper implements PurchasesUpdatedListener {
	private String TAG = getClass().getSimpleName();
	private BillingClient billingClient;
	private Context mContext;
	private QuerySkuDetailListener querySkuDetailListener;

	public GoogleSkuHelper(Context context) {
		mContext = context;
	}

	public void querySkuDetail(final String product_id, final QuerySkuDetailListener querySkuDetailListener) {
		// The private lookup's callback reads this field, not the parameter, so a second call made
		// before the first answers redirects the earlier result to the newer listener.
		this.querySkuDetailListener = querySkuDetailListener;
		if (billingClient == null) {
			// Built once and reused; a fresh startConnection is still issued on every public call.
			billingClient = BillingClient.newBuilder(mContext).enablePendingPurchases().setListener(this).build();
		}
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					// The BillingClient is ready, query the sku details.
					querySkuDetail(product_id);
				} else {
					if (querySkuDetailListener != null) {
						querySkuDetailListener.onQuerySkuFailed();
					}
				}

				LogUtils.d(TAG, "startConnection,code=" + billingResult.getResponseCode());
			}

			@Override
			public void onBillingServiceDisconnected() {
				if (querySkuDetailListener != null) {
					querySkuDetailListener.onQuerySkuFailed();
				}
			}
		});
	}

	private void querySkuDetail(String productId) {
		List<String> skuList = new ArrayList<>();
		skuList.add(productId);
		SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
		params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
		billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
			@Override
			public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
				LogUtils.d(TAG, "querySkuDetailsAsync,code=" + billingResult.getResponseCode());
				// Success needs an OK code and at least one detail. The listener is called once
				// per returned detail, with the price in micros, e.g. 990000 for 0.99 in the given
				// currency code.
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.size() > 0) {
					for (SkuDetails skuDetails : skuDetailsList) {
						if (querySkuDetailListener != null) {
							querySkuDetailListener.onQuerySkuSuccess(skuDetails.getOriginalJson(),
									skuDetails.getPriceAmountMicros(), skuDetails.getPriceCurrencyCode());
						}
					}
				} else {
					if (querySkuDetailListener != null) {
						querySkuDetailListener.onQuerySkuFailed();
					}
				}
			}
		});
	}

	/**
	 * Left empty: this helper only reads product details, so any purchase update delivered to it
	 * is dropped.
	 */
	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

	}

	/**
	 * Does nothing if no query has run yet, because the client is only created by querySkuDetail.
	 */
	public void endConnection() {
		if (billingClient != null) {
			billingClient.endConnection();
		}
	}
}
