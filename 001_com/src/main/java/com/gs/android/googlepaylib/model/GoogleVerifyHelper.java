/*
 * Retries server verification for purchases left in the pending store. scheduleVerify starts a
 * single-thread scheduler that runs start after 5 s and then every 60 s. Each run reads
 * GooglePendingPurchasePreference, stops the scheduler if the list is empty, and otherwise posts
 * each pending purchase to the verify endpoint. A purchase leaves the store, through a
 * single-thread executor, when the server answers with check_result 0 or the request fails with a
 * code outside 0 to 600, so later runs skip it. Every outcome is reported through
 * CollectionApi.gPay.
 */
package com.gs.android.googlepaylib.model;

import android.content.Context;
import android.net.Uri;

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

public class GoogleVerifyHelper {
	private String TAG = getClass().getSimpleName();
	private Context mContext;
	private ScheduledExecutorService scheduledExecutorService;
	private ExecutorService executorService = Executors.newSingleThreadExecutor();
	/**
	 * Counts scheduled runs; it is only touched on the scheduler's single thread.
	 */
	private int times;

	public GoogleVerifyHelper(Context context) {
		mContext = context;
	}

	public void scheduleVerify() {
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				// The shutdown check comes before the increment, and start still runs on that
				// pass. Runs go up to times 6: the run that finds times at 5 shuts down and still
				// verifies, at 5 s + 5 × 60 s = 305 s.
				if (times >= 5) {
					scheduledExecutorService.shutdown();
				}
				times++;

				LogUtils.d(TAG, "launch GoogleVerifyHelper,times:" + times);
				// An exception escaping a fixed-rate task would cancel all later runs, so it is
				// caught here to keep the schedule going.
				try {
					start();
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.e(TAG, e.getMessage());
				}
			}
		}, 5000, 60000, TimeUnit.MILLISECONDS);
	}

	private void start() {
		GooglePendingPurchasePreference googlePurchasePreference = new GooglePendingPurchasePreference(mContext);
		List<PendingPurchase> pendingPurchaseList = googlePurchasePreference.getPendingPurchaseList();
		LogUtils.d(TAG, "pendingPurchase size:" + (pendingPurchaseList == null ? "null" : pendingPurchaseList.size()));
		// An empty store means nothing is left to retry, so the scheduler stops before its run
		// limit.
		if (pendingPurchaseList == null || pendingPurchaseList.size() == 0) {
			if (scheduledExecutorService != null) {
				scheduledExecutorService.shutdown();
			}

			return;
		}

		// Each request is asynchronous; the loop fires them all without waiting for any answer.
		for (final PendingPurchase pendingPurchase : pendingPurchaseList) {
			LogUtils.d(TAG, "pendingPurchase:" + pendingPurchase.getGoogle_order_id());
			verifyPurchase(pendingPurchase);
		}
	}

	private void verifyPurchase(final PendingPurchase purchase) {
		LogUtils.d(TAG, "verifyPurchase google_order_id:" + purchase.getGoogle_order_id());
		User user = UserModel.getInstance().getUser();
		Map<String, String> params = new HashMap<>();
		// access_key is sent only when a user is logged in.
		if (user != null) {
			params.put("access_key", user.getAccess_key());
		}
		// The stored original JSON is URL-decoded at send time, the same way ProductConsumer sends
		// it.
		params.put("google_data", Uri.decode(purchase.getGoogle_data()));
		params.put("google_sign", purchase.getGoogle_sign());


		NetworkUtil.execute(Host.payHost, "/gapi/client/google.pay.verify", params, false, new BasicHttpCallback() {
			@Override
			public void onRequestSuccess(Map<String, Object> data) {
				if (data != null) {
					try {
						// The numeric value is unboxed as a Double and truncated to int. A missing
						// or non-numeric value throws, and the catch below swallows it, leaving
						// the record stored.
						int check_result = (int)(double)data.get("check_result");
						// Removal runs on the single-thread executor, so removals happen one at a
						// time, off the network callback.
						if (check_result == 0) {
							LogUtils.d(TAG, "verifyPurchase succeed");
							executorService.submit(new Runnable() {
								@Override
								public void run() {
									removePreStorePurchase(purchase);
								}
							});
							//上报验签请求日志
							CollectionApi.gPay(purchase.getProduct_id(), "", purchase.getBs_order_no(), purchase.getGoogle_order_id(),
									5020, "verify_retry_succeed",
									check_result, "");
						} else {
							// A non-zero result keeps the record, so the next scheduled run tries
							// it again.
							CollectionApi.gPay(purchase.getProduct_id(), "", purchase.getBs_order_no(), purchase.getGoogle_order_id(),
									5021, "verify_retry_failed",
									check_result, "check_result:" + check_result);
						}
					} catch (Exception e){
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onRequestFailed(int code, String message) {
				LogUtils.d(TAG, "verifyPurchase,code=" + code + ",message:" + message);
				//上报验签请求日志
				CollectionApi.gPay(purchase.getProduct_id(), "", purchase.getBs_order_no(), purchase.getGoogle_order_id(),
						5022, "verify_retry_failed", code, message);

				// A code between 0 and 600, such as 500, keeps the record for the next run, while
				// -1 or 601 removes it.
				if (code < 0 || code > 600) {
					executorService.submit(new Runnable() {
						@Override
						public void run() {
							removePreStorePurchase(purchase);
						}
					});
				}
			}
		});
	}

	private void removePreStorePurchase(PendingPurchase purchase) {
		GooglePendingPurchasePreference googlePurchasePreference = new GooglePendingPurchasePreference(mContext);
		googlePurchasePreference.removePendingPurchase(purchase);
	}
}
