/*
 * Plain holder for one purchase awaiting server verification. It keeps what Google returned (order
 * id, purchase data, signature) together with the game's own order number, product id, price and
 * currency, so that all of these can be stored and read back as one record.
 */
package com.gs.android.googlepaylib.model;

/**
 * A purchase kept until the server has verified it (stored as JSON by
 * GooglePendingPurchasePreference).
 */
public class PendingPurchase {
    private String google_order_id;
    private String google_data;
    private String google_sign;
    /**
     * The game's order number, kept next to Google's order id so both sides of the same purchase
     * travel together.
     */
    private String bs_order_no;
    private String product_id;
    private String price;
    private String currency;

    public String getGoogle_order_id() {
        return google_order_id;
    }

    public void setGoogle_order_id(String google_order_id) {
        this.google_order_id = google_order_id;
    }

    public String getGoogle_data() {
        return google_data;
    }

    public void setGoogle_data(String google_data) {
        this.google_data = google_data;
    }

    public String getGoogle_sign() {
        return google_sign;
    }

    public void setGoogle_sign(String google_sign) {
        this.google_sign = google_sign;
    }

    public String getBs_order_no() {
        return bs_order_no;
    }

    public void setBs_order_no(String bs_order_no) {
        this.bs_order_no = bs_order_no;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    /**
     * Price and currency have setters only, so a reader of this record gets the other five fields
     * back through getters but not these two.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
