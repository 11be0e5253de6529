/*
 * Fetches one page of the user's paid-order history in two chained requests: first an RSA public
 * key from the login host, then the signed order list from the pay host. Before the order JSON
 * reaches the listener, it is checked against its signature with that key. A mismatch is reported
 * as failure code -1 with "sign error". execute stores the filters and the listener in fields that
 * both steps read, so one instance serves one query at a time.
 */
package com.gs.android.base.model;

import android.text.TextUtils;

import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.Rsa;

import java.util.HashMap;
import java.util.Map;

public class PayHistoryTask {

    private String TAG = getClass().getSimpleName();

    private HistoryOrderListener historyOrderListener;
    private long startTime;
    private long endTime;
    private int page_size;
    private String next_page_token;

    /**
     * Step one. On success it passes the key and its hash on to getHistoryOrders; on failure it
     * reports to the listener, if one is set.
     */
    private void getRsa() {
        NetworkUtil.execute(Host.loginHost, "/gapi/client/rsa_public", null, new BasicHttpCallback(){
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onRequestSuccess(Map<String, Object> items) {
                String rsa_key = (String) items.get("rsa_key");
                String rsa_fp = (String) items.get("hash");
                getHistoryOrders(rsa_key, rsa_fp);
            }

            @Override
            public void onRequestFailed(int code, String message) {
                if (historyOrderListener != null) {
                    historyOrderListener.onFailed(code, message);
                }
            }
        });
    }

    private void getHistoryOrders(String rsa_public_key, String rsa_fp){
        String access_key = UserModel.getInstance().getUser().getAccess_key();
        Map<String, String> params = new HashMap<>();
        params.put("access_key", access_key);
        // A start time, end time or page size of zero or less, or an empty page token, is left out
        // of the request rather than sent.
        if (startTime > 0) {
            params.put("start_time", String.valueOf(startTime));
        }
        if (endTime > 0) {
            params.put("end_time", String.valueOf(endTime));
        }
        if (page_size > 0) {
            // The page size is sent under the name max_results.
            params.put("max_results", String.valueOf(page_size));
        }
        if (!TextUtils.isEmpty(next_page_token)) {
            params.put("next_page_token", next_page_token);
        }

        NetworkUtil.execute(Host.payHost, "/gapi/client/query.history.order", params, new SimpleHttpCallback<OrderResponse>(OrderResponse.class) {
            @Override
            public void onRequestSuccess(OrderResponse response) {
                String orders = response.getHistory_paid_orders().toString();
                String order_sign = response.getData_sign();
                // This local variable shadows the field. The listener receives the server's new
                // token, which is used to request the next page.
                String next_page_token = response.getNext_page_token();

                LogUtils.d(TAG, "orders:" + orders);
                LogUtils.d(TAG, "order_sign:" + response.getData_sign());
                LogUtils.d(TAG, "rsa_public_key:" + rsa_public_key);

                // The signature covers the exact toString text of the order JSON, and that same
                // text is what the listener receives.
                boolean result = Rsa.doCheck(orders, order_sign, rsa_public_key);
                if (result) {
                    historyOrderListener.onSuccess(orders, next_page_token);
                }else {
                    historyOrderListener.onFailed(-1, "sign error");
                }
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String, Object> data) {
                historyOrderListener.onFailed(code, message);
            }
        });
    }

    public void execute(long start_time, long end_time, int page_size, String next_page_token, HistoryOrderListener listener) {
        this.historyOrderListener = listener;
        this.startTime = start_time;
        this.endTime = end_time;
        this.page_size = page_size;
        this.next_page_token = next_page_token;
        getRsa();
    }
}
