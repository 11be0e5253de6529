/*
 * Callback given the order number, currency and price of a successful payment.
 */
package com.gs.android.base.model;

import android.content.Context;

public interface RevenueListener {
    void onPaySuccess(Context mContext, String orderNo, String currency, String price);
}
