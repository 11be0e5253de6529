/*
 * Adapts the RevenueListener callback to Adjust by passing each successful payment straight to
 * AdjustHelper.reportRevenue.
 */
package com.gs.android.adjustlib;

import android.content.Context;

import com.gs.android.base.model.RevenueListener;

public class AdjustRevenueListener implements RevenueListener {

    @Override
    public void onPaySuccess(Context context, String money, String currency, String orderId) {
        AdjustHelper.reportRevenue(context,money,currency,orderId);
    }
}
