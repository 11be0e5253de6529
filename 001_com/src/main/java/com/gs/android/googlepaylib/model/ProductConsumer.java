/*
 * After a 3 s delay, connects a Play Billing client, lists the in-app purchases the store still
 * reports, and for each one with an order id both consumes it and sends it to the server verify
 * endpoint. Each purchase is first written to GooglePendingPurchasePreference, so if verification
 * does not succeed it stays there for GoogleVerifyHelper to retry. A check_result of 0 removes it
 * again, through a single-thread executor. Consume and verify start together and don't wait on
 * each other, and each reports its outcome through CollectionApi.gPay with its own event code.
 */
package com.gs.android.googlepaylib.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.gs.android.base.model.CollectionApi;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 用来兜底的，对查询到的商品再调用一次消耗接口并验签
 */
public class ProductConsumer implements PurchasesUpdatedListener {
	private String TAG = getClass().getSimpleName();
	private BillingClient billingClient;
	private Context mContext;
	/**
	 * Runs store removals one at a time, away from the network callback thread.
	 */
	private ExecutorService executorService = Executors.newSingleThreadExecutor();

	public ProductConsumer(Context context) {
		mContext = context;
	}

	public void scheduleConsume() {
		ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// A single delayed run, 3000 ms after the call; nothing repeats it.
		scheduledExecutorService.schedule(new Runnable() {
			@Override
			public void run() {
				LogUtils.d(TAG, "launch GoogleProductConsumer");
				startConsume();
			}
		}, 3000, TimeUnit.MILLISECONDS);
	}

	private void startConsume() {
		// Built once and reused by later calls on the same instance.
		if (billingClient == null) {
			billingClient = BillingClient.newBuilder(mContext).enablePendingPurchases().setListener(this).build();
		}
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				LogUtils.d(TAG, "startConnection,code=" + billingResult.getResponseCode());
				// Any other result, or a disconnect, ends the attempt; nothing here retries it.
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					// The BillingClient is ready. You can query purchases here.
					queryPurchases();
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
			}
		});
	}

	private void queryPurchases() {
		// Returns at once with the purchases the billing client already knows about, without a
		// callback.
		Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
		if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
			List<Purchase> purchaseList = purchasesResult.getPurchasesList();
			LogUtils.d(TAG, "getPurchases size:" + (purchaseList == null ? "null" : purchaseList.size()));
			if (purchaseList == null) {
				return;
			}

			for (Purchase purchase : purchaseList) {
				LogUtils.d(TAG, "getPurchases item:" + purchase.getOriginalJson());
				// Purchases without an order id are skipped entirely: they are neither consumed,
				// stored nor verified.
				if (!TextUtils.isEmpty(purchase.getOrderId())) {
					// Verification does not depend on the consume result; both requests are in
					// flight at the same time.
					consumePurchase(purchase);
					verifyPurchase(purchase);
				}
			}
		}
	}

	private void consumePurchase(final Purchase purchase) {
		LogUtils.d(TAG, "consumePurchase,start consume");
		// Consumption is keyed only by the purchase token.
		ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
		ConsumeResponseListener listener = new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
				LogUtils.d(TAG, "onConsumeResponse,code=" + billingResult.getResponseCode());
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					//上报消耗请求日志
					CollectionApi.gPay(purchase.getSku(), "", purchase.getAccountIdentifiers().getObfuscatedProfileId(),
							purchase.getOrderId(), 6010,
							"consume_retry_succeed", billingResult.getResponseCode(), "");
				} else {
					//上报消耗请求日志
					CollectionApi.gPay(purchase.getSku(), "", purchase.getAccountIdentifiers().getObfuscatedProfileId(),
							purchase.getOrderId(), 6011,
							"consume_retry_failed", billingResult.getResponseCode(),
							billingResult.getDebugMessage());
				}
			}
		};
		billingClient.consumeAsync(consumeParams, listener);
	}

	private void verifyPurchase(final Purchase purchase) {
		// Stored before the request, so a failed or unanswered verify leaves a record for
		// GoogleVerifyHelper. A store purchase already saved is not added twice.
		savePreStorePurchase(purchase);
		User user = UserModel.getInstance().getUser();
		Map<String, String> params = new HashMap<>();
		if (user != null) {
			params.put("access_key", user.getAccess_key());
		}
		params.put("google_data", Uri.decode(purchase.getOriginalJson()));
		params.put("google_sign", purchase.getSignature());


		NetworkUtil.execute(Host.payHost, "/gapi/client/google.pay.verify", params, false, new BasicHttpCallback() {
			@Override
			public void onRequestSuccess(Map<String, Object> data) {
				if (data != null) {
					// The numeric value arrives boxed as a Double and is truncated to int. 0 is
					// the only accepted result.
					int check_result = (int)(double)data.get("check_result");
					if (check_result == 0) {
						LogUtils.d(TAG, "verifyPurchase succeed");
						executorService.submit(new Runnable() {
							@Override
							public void run() {
								removePreStorePurchase(purchase);
							}
						});
						//上报验签请求日志
						CollectionApi.gPay(purchase.getSku(), "", purchase.getAccountIdentifiers().getObfuscatedProfileId(),
								purchase.getOrderId(), 5010, "verify_retry_succeed",
								0, "");
					} else {
						// A non-zero result keeps the stored record for a later retry by
						// GoogleVerifyHelper.
						CollectionApi.gPay(purchase.getSku(), "", purchase.getAccountIdentifiers().getObfuscatedProfileId(),
								purchase.getOrderId(), 5011,
								"verify_retry_failed", check_result, "check_result:" + check_result);
					}
				}
			}

			@Override
			public void onRequestFailed(int code, String message) {
				//上报验签请求日志
				CollectionApi.gPay(purchase.getSku(), "", purchase.getAccountIdentifiers().getObfuscatedProfileId(),
						purchase.getOrderId(), 5012, "verify_retry_failed", code, message);
				// Unlike GoogleVerifyHelper, a failed request never removes the record here,
				// whatever the code.
				LogUtils.d(TAG, "verifyPurchase,code=" + code + ",message:" + message);
			}
		});
	}

	private void savePreStorePurchase(Purchase purchase) {
		PendingPurchase pendingPurchase = new PendingPurchase();
		pendingPurchase.setGoogle_order_id(purchase.getOrderId());
		pendingPurchase.setGoogle_data(purchase.getOriginalJson());
		pendingPurchase.setGoogle_sign(purchase.getSignature());
		pendingPurchase.setBs_order_no(purchase.getAccountIdentifiers().getObfuscatedProfileId());
		pendingPurchase.setProduct_id(purchase.getSku());
		GooglePendingPurchasePreference googlePurchasePreference = new GooglePendingPurchasePreference(mContext);
		googlePurchasePreference.savePendingPurchase(pendingPurchase);
	}

	/**
	 * Only the order id matters for removal, since removePendingPurchase matches on that alone.
	 */
	private void removePreStorePurchase(Purchase purchase) {
		PendingPurchase pendingPurchase = new PendingPurchase();
		pendingPurchase.setGoogle_order_id(purchase.getOrderId());
		pendingPurchase.setGoogle_data(purchase.getOriginalJson());
		pendingPurchase.setGoogle_sign(purchase.getSignature());
		GooglePendingPurchasePreference googlePurchasePreference = new GooglePendingPurchasePreference(mContext);
		googlePurchasePreference.removePendingPurchase(pendingPurchase);
	}

	/**
	 * Left empty: this class only handles purchases it queries itself, so updates pushed to it are
	 * ignored.
	 */
	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

	}

	/**
	 * Does nothing if startConsume never ran, because the client is only built there.
	 */
	public void endConnection() {
		if (billingClient != null) {
			billingClient.endConnection();
		}
	}
}
