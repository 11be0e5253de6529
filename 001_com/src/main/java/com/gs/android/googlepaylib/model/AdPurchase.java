package com.gs.android.googlepaylib.model;

/**
 * A purchase kept for the ad SDKs' revenue report (stored as JSON by AdPurchasePreference).
 */
public class AdPurchase {
    /**
     * Only the order number has a getter here. Fee and currency are only written, and reach
     * readers through the stored JSON.
     */
    private String totalFee;
    private String currency;
    private String rechargeOrderNo;

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getRechargeOrderNo() {
        return rechargeOrderNo;
    }

    public void setRechargeOrderNo(String rechargeOrderNo) {
        this.rechargeOrderNo = rechargeOrderNo;
    }
}
