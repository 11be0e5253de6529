/*
 * Holds one page of paid-order history: the orders as a raw JSON element, a signature over them,
 * and a token for fetching the next page.
 */
package com.gs.android.base.model;

import com.google.gson.JsonElement;

public class OrderResponse {
    private String data_sign;
    private String next_page_token;
    /**
     * Kept as a JsonElement so that PayHistoryTask can check its toString text against data_sign.
     */
    private JsonElement history_paid_orders;

    public String getData_sign() {
        return data_sign;
    }

    public void setData_sign(String data_sign) {
        this.data_sign = data_sign;
    }

    public String getNext_page_token() {
        return next_page_token;
    }

    public void setNext_page_token(String next_page_token) {
        this.next_page_token = next_page_token;
    }

    public JsonElement getHistory_paid_orders() {
        return history_paid_orders;
    }

    public void setHistory_paid_orders(JsonElement history_paid_orders) {
        this.history_paid_orders = history_paid_orders;
    }
}
