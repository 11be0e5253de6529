// Part of the account-server stand-in (see GameServer): not the game maker's server.
package com.gs.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's start-up and terms: /gapi/client/config (also the HTTP client's probe path),
 * activation per device, and the terms each device agreed to.
 *
 * config answers, without region, every switch of SDKConfig (settings "config_*", all "1" but
 * the ones SDKConfig itself defaults to "0"), the hosts as this server was addressed, and the
 * terms screen's fields; with region=3, the agreement state of the login flow.
 */
public class ConfigArea implements Area {

    private static final String[] SWITCHES_ON = {"config_https", "config_login_android_https", "config_login_ios_https",
            "config_ios_https", "config_register_android_https", "config_register_ios_https", "config_pay_report",
            "config_pay_android_https_switch", "config_pay_ios_https_switch", "config_gameinfoc_android_https_switch",
            "config_gameinfoc_ios_https", "config_enable_twitter_share", "config_enable_twitter_web_share",
            "config_enable_twitter_client_share", "config_login_switch", "config_cache_login_switch",
            "config_tourist_login_switch", "config_enable_google_login"};
    private static final String[] SWITCHES_OFF = {"config_tourist_save_switch", "config_account_revoke_switch",
            "config_enable_apple_login"};
    private static final String[] HOSTS = {"https_list", "http_list", "config_login_https", "config_login_http",
            "config_register_https", "config_register_http", "config_pay_https_url", "config_pay_http_url",
            "config_gameinfoc_https_url", "config_gameinfoc_http_url"};
    /** Terms: 3 usage, 4 privacy, 5 third-party privacy, 6 night push; the first two required. */
    private static final int[] TERMS = {3, 4, 5, 6};

    private final Map<String, String> activated = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> agreed = new ConcurrentHashMap<>();
    private Map<String, Object> settings;

    @Override
    public void install(GameServer server) {
        settings = server.settings();
        for (String key : SWITCHES_ON) {
            settings.put(key, "1");
        }
        for (String key : SWITCHES_OFF) {
            settings.put(key, "0");
        }
        settings.put("terms_version", "1");
        settings.put("agreement_version", "1");
        settings.put("show_agreement_state", 1);
        server.on("/gapi/client/config", this::config);
        server.on("/gapi/client/activate", this::activate);
        server.on("/gapi/client/sync_agreement_status", this::syncAgreement);
    }

    private Reply config(Call call) {
        String base = call.base();
        if ("3".equals(call.param("region"))) {
            return Reply.ok(Reply.map("show_agreement_state", settings.get("show_agreement_state"),
                    "agreement_version", settings.get("agreement_version"),
                    "config_url", base + "/contracts/userAgreement.html?game_id=" + call.param("game_id")));
        }
        Map<String, Object> data = Reply.map();
        for (String key : SWITCHES_ON) {
            data.put(key, settings.get(key));
        }
        for (String key : SWITCHES_OFF) {
            data.put(key, settings.get(key));
        }
        for (String key : HOSTS) {
            data.put(key, base);
        }
        String lang = "lang=" + call.param("lang");
        data.put("config_user_agreement_url", base + "/contracts/userAgreement.html?" + lang);
        data.put("config_user_privacy_url", base + "/contracts/privacy.html?" + lang);
        data.put("config_customer_service_center_url", base + "/cs/index.html");
        data.put("config_email_list", Arrays.asList("@gmail.com", "@yahoo.co.jp", "@icloud.com", "@outlook.com"));
        data.put("config_default_country", Reply.map("country_id", "81", "country_name", "Japan"));
        // the terms screen
        Map<String, Object> signed = agreed.get(String.valueOf(call.param("udid")));
        boolean allSigned = signed != null && settings.get("terms_version").equals(signed.get("version"))
                && "1".equals(String.valueOf(signed.get("user_agreement_status")))
                && "1".equals(String.valueOf(signed.get("privacy_agreement_status")));
        List<Map<String, Object>> items = new ArrayList<>();
        for (int type : TERMS) {
            items.add(Reply.map("agreement_type", type, "show_content", "<p>Terms " + type + "</p>",
                    "agreement_detail_url", base + "/contracts/terms.html?type=" + type,
                    "must_select", type <= 4 ? 1 : 0, "night_agreement_tips", "Night notifications agreed on %s"));
        }
        data.put("show_agreement_state", allSigned ? 1 : 0);
        data.put("show_item_state", 1);
        data.put("show_update", 0);
        data.put("item_version", settings.get("terms_version"));
        data.put("agreement_config_list", items);
        return Reply.ok(data);
    }

    /** Once per device (udid); a later activation answers the same. */
    private Reply activate(Call call) {
        String udid = call.param("udid");
        if (udid == null) {
            return Reply.error(Reply.BAD_PARAMS, "no udid");
        }
        activated.putIfAbsent(udid, String.valueOf(call.time()));
        return Reply.ok(Reply.map("activate_time", activated.get(udid)));
    }

    private Reply syncAgreement(Call call) {
        Map<String, Object> data;
        try {
            data = Reply.GSON.fromJson(call.param("agreement_data"), Map.class);
        } catch (RuntimeException e) {
            data = null;
        }
        if (data == null || call.param("udid") == null) {
            return Reply.error(Reply.BAD_PARAMS, "invalid agreement_data");
        }
        Map<String, Object> record = Reply.map("version", settings.get("terms_version"));
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Object v = e.getValue();
            record.put(e.getKey(), v instanceof Double ? String.valueOf(((Double) v).intValue()) : String.valueOf(v));
        }
        agreed.put(call.param("udid"), record);
        return Reply.ok(null);
    }
}
