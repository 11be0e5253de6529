/*
 * Stores assorted string values in the "cache_data" store that Model opens with this context, each
 * under its own fixed key constant. Every get/save pair goes through the inherited get and put
 * with one of these keys, so callers must turn structured data into a string before saving and
 * read it back under the same key; the put override only delegates to Model.
 */
package com.gs.android.base.model;

import android.content.Context;

public class SimpleDataModel extends Model {
    /**
     * Every key below lives in this one store, so two constants with the same text would overwrite
     * each other; the current values are all distinct.
     */
    public static final String action = "cache_data";
    public static final String key_username = "username";
    public static final String key_pd = "pd";
    public static final String last_login_type = "last_login_type";
    public static final String agreement_data = "agreement_data";
    public static final String sdk_config = "sdk_config";
    public static final String tourist_token = "tourist_token";

    public static final String history_account = "history_account";

    public static final String agree_terms_result = "AGREE_TERMS_RESULT";

    public SimpleDataModel(Context context) {
        super(context, action, false);
    }

    @Override
    public void put(String key, String value) {
        super.put(key, value);
    }

    public String getUsername() {
        return get(key_username);
    }

    public void saveUsername(String username) {
        put(key_username, username);
    }

    public String getPd() {
        return get(key_pd);
    }

    public void savePd(String pd) {
        put(key_pd, pd);
    }

    public String getLastLoginType() {
        return get(last_login_type);
    }

    public void saveLastLoginType(String type) {
        put(last_login_type, type);
    }

    /**保存协议状态信息*/
    public void saveAgreementData(String data) {
        put(agreement_data, data);
    }
    /**获取协议状态信息*/
    public String getAgreementData() {
        return get(agreement_data);
    }

    /*保存ConfigBean*/
    public void saveSDKConfig(String sdkconfig) {
        put(sdk_config, sdkconfig);
    }

    public String getSDKConfig() {
        return get(sdk_config);
    }

    public String getTouristToken() {
        return get(tourist_token);
    }

    public void putTouristToken(String touristToken) {
        put(tourist_token,touristToken);
    }

    public String getHistory_account() {
        return get(history_account);
    }

    /**
     * History accounts are kept as one string under history_account, so each save replaces the
     * whole stored value rather than adding to it.
     */
    public void saveHistoryAccounts(String data){
        put(history_account, data);
    }

    public void saveTermsAgreeResult(String result){
        put(agree_terms_result,result);
    }
    public String getAgreeTermsResult(){
        return get(agree_terms_result);
    }
}
