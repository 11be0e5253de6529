/*
 * Forwards each pay-success notification unchanged to FirebaseHelper.reportRevenue;
 * FirebaseHelper.init installs an instance as the SDK's revenue listener.
 */
package com.gs.android.firebaselib;

import android.content.Context;

import com.gs.android.base.model.RevenueListener;

public class FirebaseRevenueListener implements RevenueListener {
    @Override
    public void onPaySuccess(Context context, String money, String currency, String orderId) {
        FirebaseHelper.reportRevenue(context,money, currency, orderId);
    }
}
