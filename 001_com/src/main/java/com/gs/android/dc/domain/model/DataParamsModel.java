/*
 * Plain holder for the caller's merchant, app, server, user and mid identifiers;
 * DataUtils.checkParams requires the first four to be non-empty before fillParams copies all five
 * into the upload model.
 */
package com.gs.android.dc.domain.model;

/**
 * The caller's data for a data-collection session, copied into DataUpModel by DataUtils.
 */
public class DataParamsModel {

    private String merchant_id;
    private String app_id;
    private String server_id;
    private String uid;
    /**
     * The only field checkParams does not require, so it may stay null.
     */
    private String mid;

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
