/*
 * A RevenueListener whose onPaySuccess ignores every argument and does nothing.
 */
package com.gs.android.base.model;

import android.content.Context;

public class MyRevenueListener implements RevenueListener {
    @Override
    public void onPaySuccess(Context context, String orderNo, String currency, String price) {

    }
}
