/*
 * Holds the process-wide network settings: the host list and two timeout pairs, a general one and
 * a shorter verify one. Defaults are set in the constructor. applySwitch and applyHostList
 * overwrite only the values present in the JSON. The getters return the held objects themselves,
 * so later updates are seen through references callers already hold.
 */
package com.gs.android.dc.api;

import android.text.TextUtils;

import com.gs.android.dc.domain.model.SchemaHostList;
import com.gs.android.dc.domain.model.Timeout;

import org.json.JSONObject;

public class ConfigHolder {

    private static volatile ConfigHolder instance;

    private SchemaHostList schemaHosts;

    private Timeout timeout;

    private Timeout verifyTimeout;

    private ConfigHolder() {
        schemaHosts = new SchemaHostList();
        // Defaults used until a config reply sets other values.
        timeout = new Timeout(4000L, 4000L);
        verifyTimeout = new Timeout(1500L, 2000L);
    }

    public static ConfigHolder getInstance() {
        if (instance == null) {
            synchronized (ConfigHolder.class) {
                if (instance == null) {
                    instance = new ConfigHolder();
                }
            }
        }
        return instance;
    }

    public SchemaHostList getSchemaHosts() {
        return schemaHosts;
    }

    public Timeout getTimeout() {
        return timeout;
    }

    public Timeout getVerifyTimeout() {
        return verifyTimeout;
    }

    /**
     * optInt returns 0 for an absent or non-numeric key, so 0 means keep the current value. For
     * example, {"switch":{"android_read_timeout":6000}} changes only the general read timeout to
     * 6000. Without a "switch" object, nothing changes.
     */
    public void applySwitch(JSONObject jsonObject) {
        JSONObject switchJson = jsonObject.optJSONObject("switch");
        if (switchJson != null) {
            int connectTimeout = switchJson.optInt("android_connect_timeout");
            int readTimeout = switchJson.optInt("android_read_timeout");
            int verifyConnectTimeout = switchJson.optInt("android_verify_connect_timeout");
            int verifyReadTimeout = switchJson.optInt("android_verify_read_timeout");
            if (connectTimeout != 0) {
                timeout.setConnectTimeout(connectTimeout);
            }
            if (readTimeout != 0) {
                timeout.setReadTimeout(readTimeout);
            }
            if (verifyConnectTimeout != 0) {
                verifyTimeout.setConnectTimeout(verifyConnectTimeout);
            }
            if (verifyReadTimeout != 0) {
                verifyTimeout.setReadTimeout(verifyReadTimeout);
            }
        }
    }

    /**
     * Empty lists are ignored. The https toggle uses -1 as its absent marker, so unlike
     * applySwitch a value of 0 is applied; for example, {"android_https_switch":0} sets the toggle
     * to 0 and leaves both lists as they are.
     */
    public void applyHostList(JSONObject jsonObject) {
        String httpList = jsonObject.optString("config_android_http_list");
        String httpsList = jsonObject.optString("config_android_https_list");
        int httpsToggle = jsonObject.optInt("android_https_switch", -1);
        if (!TextUtils.isEmpty(httpList)) {
            this.schemaHosts.setHttpList(httpList);
        }
        if (!TextUtils.isEmpty(httpsList)) {
            this.schemaHosts.setHttpsList(httpsList);
        }
        if (httpsToggle != -1) {
            this.schemaHosts.setHttpsToggle(httpsToggle);
        }
    }
}
