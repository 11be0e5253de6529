/*
 * Holds the server address lists that request code reads from public static fields. init loads
 * comma-separated defaults from string resources and must run before the lists are read, since
 * they are null until then; updateHost then swaps in lists from a downloaded SDKConfig. For the
 * base, login, pay and collection groups, init starts from the HTTPS set, while updateHost picks
 * HTTPS or HTTP per group by a config switch. Single URLs for agreement, privacy and customer
 * service are kept here as well and may be overridden by the config.
 */
package com.gs.android.base.net;

import android.content.Context;
import android.text.TextUtils;

import com.gs.android.base.model.SDKConfig;
import com.gs.android.base.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Host {


    /**
     * Callers read these lists; updateHost assigns new list objects rather than changing existing
     * ones, so a reference taken earlier keeps the old hosts.
     */
    public static List<String> baseHost;//公用请求
    public static List<String> loginHost;//登陆相关的请求
    public static List<String> payHost;//支付相关的请求
    public static List<String> collectionHost;//log收集相关的请求
    public static List<String> uploadHost;//上传相关的请求
    public static List<String> contractsConfigHost;//协议配置的请求

    /**
     * Raw split results kept per scheme; the lists above are copies of whichever array was chosen
     * last.
     */
    private static String[] defaultBaseHttpHost;
    private static String[] defaultBaseHttpsHost;
    public static String[] defaultLoginHttpHost;
    private static String[] defaultLoginHttpsHost;
    private static String[] defaultPayHttpHost;
    private static String[] defaultPayHttpsHost;
    private static String[] defaultUploadHost;
    private static String[] defaultCollectionHttpHost;
    private static String[] defaultCollectionHttpsHost;
    private static String[] defaultContractsConfigHost;


    public static String loginContractHost;//登陆获取协议
    public static String customerServiceUrl;//客服中心

    public static String defaultUserAgreementUrl;//用户协议
    public static String defaultUserPrivacyUrl;//隐私协议
    public static String defaultQuestionnaireHost;//问卷反馈


    public static void init(Context context) {
        // split(",") yields one entry per host: "a.com,b.com" becomes [a.com, b.com]; spaces are
        // not trimmed, trailing empty entries are dropped, and an empty resource gives one empty
        // entry.
        defaultBaseHttpHost = context.getString(ResourceUtil.getStringId(context, "gs_string_base_http_host")).split(",");
        defaultBaseHttpsHost = context.getString(ResourceUtil.getStringId(context, "gs_string_base_https_host")).split(",");

        defaultLoginHttpHost = context.getString(ResourceUtil.getStringId(context, "gs_string_login_http_host")).split(",");
        defaultLoginHttpsHost = context.getString(ResourceUtil.getStringId(context, "gs_string_login_https_host")).split(",");

        defaultPayHttpHost = context.getString(ResourceUtil.getStringId(context, "gs_string_pay_http_host")).split(",");
        defaultPayHttpsHost = context.getString(ResourceUtil.getStringId(context, "gs_string_pay_https_host")).split(",");

        // Upload and contracts config have a single resource each, with no HTTP/HTTPS pair.
        defaultContractsConfigHost = context.getString(ResourceUtil.getStringId(context, "gs_string_contracts_config_host")).split(",");

        defaultUploadHost = context.getString(ResourceUtil.getStringId(context, "gs_string_upload_host")).split(",");
        defaultCollectionHttpHost = context.getString(ResourceUtil.getStringId(context, "gs_string_collections_http_host")).split(",");
        defaultCollectionHttpsHost = context.getString(ResourceUtil.getStringId(context, "gs_string_collections_https_host")).split(",");

        loginContractHost = context.getString(ResourceUtil.getStringId(context, "gs_string_contracts_host"));
        customerServiceUrl = context.getString(ResourceUtil.getStringId(context, "gs_string_customer_service_url"));
        defaultUserAgreementUrl = context.getString(ResourceUtil.getStringId(context, "gs_string_default_user_agreement_url"));
        defaultUserPrivacyUrl = context.getString(ResourceUtil.getStringId(context, "gs_string_default_user_privacy_url"));
        defaultQuestionnaireHost = context.getString(ResourceUtil.getStringId(context, "gs_string_default_questionnaire_url"));

        // Each list is a new ArrayList copy, so adding or removing hosts does not write through to
        // the arrays.
        baseHost = new ArrayList<>(Arrays.asList(defaultBaseHttpsHost));
        loginHost = new ArrayList<>(Arrays.asList(defaultLoginHttpsHost));
        payHost = new ArrayList<>(Arrays.asList(defaultPayHttpsHost));
        uploadHost = new ArrayList<>(Arrays.asList(defaultUploadHost));
        collectionHost = new ArrayList<>(Arrays.asList(defaultCollectionHttpsHost));
        contractsConfigHost = new ArrayList<>(Arrays.asList(defaultContractsConfigHost));
    }


    /**
     * A null config leaves everything as init set it.
     */
    public static void updateHost(SDKConfig sdkConfig) {
        if (sdkConfig == null) {
            return;
        }
        // Per group: if the HTTPS switch is on and its list is non-empty, HTTPS wins; otherwise a
        // non-empty HTTP list is used; if neither applies the group keeps its current list. For
        // example, with the switch off and http_list "x.com", baseHost becomes [x.com] even when
        // an HTTPS list is present.
        if (sdkConfig.getConfig_https() && !TextUtils.isEmpty(sdkConfig.getHttps_list())) {
            defaultBaseHttpsHost = sdkConfig.getHttps_list().split(",");
            baseHost = new ArrayList<>(Arrays.asList(defaultBaseHttpsHost));
        } else if (!TextUtils.isEmpty(sdkConfig.getHttp_list())) {
            defaultBaseHttpHost = sdkConfig.getHttp_list().split(",");
            baseHost = new ArrayList<>(Arrays.asList(defaultBaseHttpHost));
        }
        if (sdkConfig.getConfig_login_android_https() && !TextUtils.isEmpty(sdkConfig.getConfig_login_https())) {
            defaultLoginHttpsHost = sdkConfig.getConfig_login_https().split(",");
            loginHost = new ArrayList<>(Arrays.asList(defaultLoginHttpsHost));
        } else if (!TextUtils.isEmpty(sdkConfig.getConfig_login_http())) {
            defaultLoginHttpHost = sdkConfig.getConfig_login_http().split(",");
            loginHost = new ArrayList<>(Arrays.asList(defaultLoginHttpHost));
        }
        if (sdkConfig.getConfig_pay_android_https_switch() && !TextUtils.isEmpty(sdkConfig.getConfig_pay_https_url())) {
            defaultPayHttpsHost = sdkConfig.getConfig_pay_https_url().split(",");
            payHost = new ArrayList<>(Arrays.asList(defaultPayHttpsHost));
        } else if (!TextUtils.isEmpty(sdkConfig.getConfig_pay_http_url())) {
            defaultPayHttpHost = sdkConfig.getConfig_pay_http_url().split(",");
            payHost = new ArrayList<>(Arrays.asList(defaultPayHttpHost));
        }
        if (sdkConfig.getConfig_gameinfoc_android_https_switch() && !TextUtils.isEmpty(sdkConfig.getConfig_gameinfoc_https_url())) {
            defaultCollectionHttpsHost = sdkConfig.getConfig_gameinfoc_https_url().split(",");
            collectionHost = new ArrayList<>(Arrays.asList(defaultCollectionHttpsHost));
        } else if (!TextUtils.isEmpty(sdkConfig.getConfig_gameinfoc_http_url())) {
            defaultCollectionHttpHost = sdkConfig.getConfig_gameinfoc_http_url().split(",");
            collectionHost = new ArrayList<>(Arrays.asList(defaultCollectionHttpHost));
        }


        // These URLs are replaced whenever the config value is non-null, so an empty string
        // overrides the default too.
        if (sdkConfig.getConfig_user_agreement_url() != null)
            defaultUserAgreementUrl = sdkConfig.getConfig_user_agreement_url();
        if (sdkConfig.getConfig_user_privacy_url() != null)
            defaultUserPrivacyUrl = sdkConfig.getConfig_user_privacy_url();
        if (sdkConfig.getConfig_customer_service_center_url() != null)
            customerServiceUrl = sdkConfig.getConfig_customer_service_center_url();

    }

    /**
     * The getters return the stored array itself, and the setters change only the array, never
     * rebuilding baseHost.
     */
    public static String[] getDefaultBaseHttpHost() {
        return defaultBaseHttpHost;
    }

    public static void setDefaultBaseHttpHost(String[] defaultBaseHttpHost) {
        Host.defaultBaseHttpHost = defaultBaseHttpHost;
    }

    public static String[] getDefaultBaseHttpsHost() {
        return defaultBaseHttpsHost;
    }

    public static void setDefaultBaseHttpsHost(String[] defaultBaseHttpsHost) {
        Host.defaultBaseHttpsHost = defaultBaseHttpsHost;
    }
}
