/*
 * Holds the SDK's runtime settings: hosts for login, registration, payment and log reporting, page
 * URLs, and on/off switches for features and login types. Switches are stored as strings. Most
 * getters turn a switch into a boolean that is true only for exactly "1", while a few return the
 * raw string. Defaults come from field initializers and from the constructor, which sets the email
 * list, the agreement and privacy URLs and the account revoke switch. Setters overwrite values one
 * at a time.
 */
package com.gs.android.base.model;

import android.content.Context;

import com.gs.android.base.net.Host;
import com.gs.android.base.utils.LanguageUtils;

import java.util.List;

public class SDKConfig {

    /**
     * The host fields have no default and stay null until they are set.
     */
    private String config_gameinfoc_http_url;                  //日志上报http域名
    private String config_gameinfoc_https_url;                 //日志上报https域名
    private String config_pay_http_url;                        //支付上报http域名
    private String config_pay_https_url;                       //支付上报https域名
    /**
     * The iOS settings are kept as raw strings, and none of them has a boolean getter.
     */
    private String config_gameinfoc_ios_https;             //是否使用https上报，ios
    /**
     * This field has no initializer, so it is null and its getter returns false until "1" is set.
     */
    private String config_gameinfoc_android_https_switch;           //是否使用https上报，android
    /**
     * With defaults of "1", these switches read as on before any config is applied.
     */
    private String config_pay_report = "1";                          //支付是否上报
    private String config_pay_android_https_switch = "1";        //是否使用https支付，android
    private String config_pay_ios_https_switch = "1";            //是否使用https支付，ios

    private String config_login_http;                          //登录http域名
    private String config_login_https;                         //登录https域名
    private String config_register_http;                       //注册http域名
    private String config_register_https;                      //注册https域名
    /**
     * Like the pay flags, the general and login HTTPS switches start on.
     */
    private String config_https = "1";                               //是否使用https
    private String config_ios_https;                           //是否使用https，ios
    private String config_login_android_https = "1";                 //登录是否使用HTTPS
    private String config_login_ios_https;                     //登录是否使用HTTPS，IOS
    /**
     * Defaults to "1", but its getter returns the string, so callers must compare the value
     * themselves.
     */
    private String config_register_android_https = "1";              //注册是否使用HTTPS
    private String config_register_ios_https;                  //注册是否使用HTTPS，IOS
    /**
     * Each list is held as one string and is not parsed here.
     */
    private String http_list;                                  //http域名列表
    private String https_list;                                 //https域名列表
    private String config_customer_service_center_url;    //客服中心web页面
    private String config_user_agreement_url;    //用户协议页面
    private String config_user_privacy_url;    //政策协议页面
    /**
     * Tourist saving starts off. The revoke initializer is overwritten in the constructor.
     */
    private String config_tourist_save_switch = "0";    //允许游客查看和保存
    private String config_account_revoke_switch = "1";    //允许账号注销
    /**
     * The three share switches start at "1" and are returned as strings, not booleans.
     */
    private String config_enable_twitter_share = "1";    //推特分享开关
    private String config_enable_twitter_web_share = "1";    //WebView推特分享开关
    private String config_enable_twitter_client_share = "1";    //原生界面推特分享开关
    /**
     * Has no default and stays null until set.
     */
    private CountryCode config_default_country;
    /**
     * Filled in the constructor, and filled again lazily by its getter if it is later set to null.
     */
    private List<String> config_email_list;
    /**
     * All login switches start on except Apple login, which starts at "0".
     */
    private String config_login_switch = "1";    //登录开关
    private String config_cache_login_switch = "1";    //离线登录开关
    private String config_tourist_login_switch = "1";    //游客登录开关
    private String config_enable_google_login = "1";    //google登录开关
    private String config_enable_apple_login = "0";    //apple登录开关

    /**
     * Fills the defaults that need a Context or Host values. The context is used only to build the
     * email list.
     */
    public SDKConfig(Context context) {
        config_email_list = LanguageUtils.getDefaultEmailList(context);
        config_user_agreement_url = Host.defaultUserAgreementUrl;
        // The agreement and privacy URLs start from the Host defaults and can be replaced through
        // their setters.
        config_user_privacy_url = Host.defaultUserPrivacyUrl;
        //按发行版本决定是否默认允许账号注销
        if ("xmk".equals("jp") ||
                "kr".equals("jp") ||
                "xmko".equals("jp") ||
                "kro".equals("jp")) {
            config_account_revoke_switch = "1";
        } else {
            // Each comparison above pairs two different literals, so all four are false. This
            // branch therefore runs and sets the switch to "0", replacing its "1" initializer.
            // Calling setConfig_account_revoke_switch("1") afterwards turns it back on.
            config_account_revoke_switch = "0";
        }
    }

    /**
     * Example: "1" gives true, while "true", "0", " 1" and null all give false. Because the
     * literal is the receiver, a null field never throws.
     */
    public boolean getConfig_https() {
        return "1".equals(config_https);
    }

    public void setConfig_https(String config_https) {
        this.config_https = config_https;
    }

    public String getConfig_ios_https() {
        return config_ios_https;
    }

    public void setConfig_ios_https(String config_ios_https) {
        this.config_ios_https = config_ios_https;
    }

    /**
     * Returned unparsed, exactly as it was set.
     */
    public String getHttp_list() {
        return http_list;
    }

    public void setHttp_list(String http_list) {
        this.http_list = http_list;
    }

    public String getHttps_list() {
        return https_list;
    }

    public void setHttps_list(String https_list) {
        this.https_list = https_list;
    }

    public String getConfig_gameinfoc_http_url() {
        return config_gameinfoc_http_url;
    }

    public void setConfig_gameinfoc_http_url(String config_gameinfoc_http_url) {
        this.config_gameinfoc_http_url = config_gameinfoc_http_url;
    }

    public String getConfig_gameinfoc_https_url() {
        return config_gameinfoc_https_url;
    }

    public void setConfig_gameinfoc_https_url(String config_gameinfoc_https_url) {
        this.config_gameinfoc_https_url = config_gameinfoc_https_url;
    }

    public String getConfig_gameinfoc_ios_https() {
        return config_gameinfoc_ios_https;
    }

    public void setConfig_gameinfoc_ios_https(String config_gameinfoc_ios_https) {
        this.config_gameinfoc_ios_https = config_gameinfoc_ios_https;
    }

    public String getConfig_login_http() {
        return config_login_http;
    }

    public void setConfig_login_http(String config_login_http) {
        this.config_login_http = config_login_http;
    }

    public String getConfig_login_https() {
        return config_login_https;
    }

    public void setConfig_login_https(String config_login_https) {
        this.config_login_https = config_login_https;
    }

    public String getConfig_login_ios_https() {
        return config_login_ios_https;
    }

    public void setConfig_login_ios_https(String config_login_ios_https) {
        this.config_login_ios_https = config_login_ios_https;
    }

    public boolean getConfig_login_android_https() {
        return "1".equals(config_login_android_https);
    }

    public void setConfig_login_android_https(String config_login_android_https) {
        this.config_login_android_https = config_login_android_https;
    }

    public String getConfig_register_http() {
        return config_register_http;
    }

    public void setConfig_register_http(String config_register_http) {
        this.config_register_http = config_register_http;
    }

    public String getConfig_register_https() {
        return config_register_https;
    }

    public void setConfig_register_https(String config_register_https) {
        this.config_register_https = config_register_https;
    }

    public String getConfig_register_ios_https() {
        return config_register_ios_https;
    }

    public void setConfig_register_ios_https(String config_register_ios_https) {
        this.config_register_ios_https = config_register_ios_https;
    }

    /**
     * Unlike getConfig_login_android_https, this getter returns the raw string.
     */
    public String getConfig_register_android_https() {
        return config_register_android_https;
    }

    public void setConfig_register_android_https(String config_register_android_https) {
        this.config_register_android_https = config_register_android_https;
    }

    /**
     * Pay reporting reads as on unless a value other than "1" is set.
     */
    public boolean getConfig_pay_report() {
        return "1".equals(config_pay_report);
    }

    public void setConfig_pay_report(String config_pay_report) {
        this.config_pay_report = config_pay_report;
    }

    public String getConfig_customer_service_center_url() {
        return config_customer_service_center_url;
    }

    public void setConfig_customer_service_center_url(String config_customer_service_center_url) {
        this.config_customer_service_center_url = config_customer_service_center_url;
    }

    public String getConfig_user_agreement_url() {
        return config_user_agreement_url;
    }

    public void setConfig_user_agreement_url(String config_user_agreement_url) {
        this.config_user_agreement_url = config_user_agreement_url;
    }

    public String getConfig_user_privacy_url() {
        return config_user_privacy_url;
    }

    public void setConfig_user_privacy_url(String config_user_privacy_url) {
        this.config_user_privacy_url = config_user_privacy_url;
    }

    public boolean getConfig_tourist_save_switch() {
        return "1".equals(config_tourist_save_switch);
    }

    public void setConfig_tourist_save_switch(String isOpen) {
        this.config_tourist_save_switch = isOpen;
    }

    /**
     * Reads false after construction, because the constructor sets the field to "0", unless the
     * setter changes it.
     */
    public boolean getConfig_account_revoke_switch() {
        return "1".equals(config_account_revoke_switch);
    }

    public void setConfig_account_revoke_switch(String isOpen) {
        this.config_account_revoke_switch = isOpen;
    }

    /**
     * The Twitter share getters return strings such as the default "1", not booleans.
     */
    public String getConfig_enable_twitter_share() {
        return config_enable_twitter_share;
    }

    public void setConfig_enable_twitter_share(String config_enable_twitter_share) {
        this.config_enable_twitter_share = config_enable_twitter_share;
    }

    public String getConfig_enable_twitter_web_share() {
        return config_enable_twitter_web_share;
    }

    public void setConfig_enable_twitter_web_share(String config_enable_twitter_web_share) {
        this.config_enable_twitter_web_share = config_enable_twitter_web_share;
    }

    public String getConfig_enable_twitter_client_share() {
        return config_enable_twitter_client_share;
    }

    public void setConfig_enable_twitter_client_share(String config_enable_twitter_client_share) {
        this.config_enable_twitter_client_share = config_enable_twitter_client_share;
    }

    public CountryCode getConfig_default_country() {
        return config_default_country;
    }

    public void setConfig_default_country(CountryCode config_default_country) {
        this.config_default_country = config_default_country;
    }

    /**
     * If setConfig_email_list(null) was called, this rebuilds the default list using GameModel's
     * application context rather than the context the constructor received.
     */
    public List<String> getConfig_email_list() {
        if(config_email_list == null){
            config_email_list = LanguageUtils.getDefaultEmailList(GameModel.getApplicationContext());
        }
        return config_email_list;
    }

    public void setConfig_email_list(List<String> config_email_list) {
        this.config_email_list = config_email_list;
    }

    /**
     * Setting null or any value other than "1" turns a login switch off, because only "1" counts
     * as on.
     */
    public boolean getConfig_login_switch() {
        return "1".equals(config_login_switch);
    }

    public void setConfig_login_switch(String config_login_switch) {
        this.config_login_switch = config_login_switch;
    }

    public boolean getConfig_cache_login_switch() {
        return "1".equals(config_cache_login_switch);
    }

    public void setConfig_cache_login_switch(String config_cache_login_switch) {
        this.config_cache_login_switch = config_cache_login_switch;
    }

    public boolean getConfig_tourist_login_switch() {
        return "1".equals(config_tourist_login_switch);
    }

    public void setConfig_tourist_login_switch(String config_tourist_login_switch) {
        this.config_tourist_login_switch = config_tourist_login_switch;
    }

    public boolean getConfig_enable_google_login() {
        return "1".equals(config_enable_google_login);
    }

    public void setConfig_enable_google_login(String config_enable_google_login) {
        this.config_enable_google_login = config_enable_google_login;
    }

    /**
     * Starts false because the field defaults to "0".
     */
    public boolean getConfig_enable_apple_login() {
        return "1".equals(config_enable_apple_login);
    }

    public void setConfig_enable_apple_login(String config_enable_apple_login) {
        this.config_enable_apple_login = config_enable_apple_login;
    }

    /**
     * Pay HTTPS starts on. Its iOS counterpart below returns a string instead of a boolean.
     */
    public boolean getConfig_pay_android_https_switch() {
        return "1".equals(config_pay_android_https_switch);
    }

    public void setConfig_pay_android_https_switch(String config_pay_android_https_switch) {
        this.config_pay_android_https_switch = config_pay_android_https_switch;
    }

    /**
     * Returns the raw string, "1" by default. Compare it with "1" to match the behaviour of
     * getConfig_pay_android_https_switch.
     */
    public String getConfig_pay_ios_https_switch() {
        return config_pay_ios_https_switch;
    }

    public void setConfig_pay_ios_https_switch(String config_pay_ios_https_switch) {
        this.config_pay_ios_https_switch = config_pay_ios_https_switch;
    }

    public String getConfig_pay_http_url() {
        return config_pay_http_url;
    }

    public void setConfig_pay_http_url(String config_pay_http_url) {
        this.config_pay_http_url = config_pay_http_url;
    }

    public String getConfig_pay_https_url() {
        return config_pay_https_url;
    }

    public void setConfig_pay_https_url(String config_pay_https_url) {
        this.config_pay_https_url = config_pay_https_url;
    }

    /**
     * Returns false until a value is set, because the field has no initializer and
     * "1".equals(null) is false.
     */
    public boolean getConfig_gameinfoc_android_https_switch() {
        return "1".equals(config_gameinfoc_android_https_switch);
    }

    public void setConfig_gameinfoc_android_https_switch(String config_gameinfoc_android_https_switch) {
        this.config_gameinfoc_android_https_switch = config_gameinfoc_android_https_switch;
    }
}
