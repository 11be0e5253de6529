package com.gs.android.dc.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

/**
 * Reads the device model, the system release and the SIM carrier into one JSON object.
 */
public class DeviceInfoReader {

    private final Context context;

    public DeviceInfoReader(Context context) {
        this.context = context;
    }

    public JSONObject read() {
        JSONObject info = new JSONObject();
        try {
            info.put("model", Build.MODEL);
            info.put("release", Build.VERSION.RELEASE);
            // The key as DeviceInfoModel reads it.
            info.put("ProvidersName ", providerName());
        } catch (Throwable e) {
            DcLog.exception(e);
        }
        return info;
    }

    /**
     * Maps the SIM's MCC+MNC to the carrier names DeviceInfoModel knows; needs no permission.
     */
    private String providerName() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a SIM this is usually "", which the switch maps to UNKNOWN.
        String operator = tm != null ? tm.getSimOperator() : null;
        if (operator == null) {
            return "UNKNOWN";
        }
        // The first three digits are the MCC and the rest the MNC; for example, "46001" is MCC
        // 460, MNC 01.
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "CHINA_MOBILE";
            case "46001":
            case "46006":
            case "46009":
                return "CHINA_UNICOM";
            case "46003":
            case "46005":
            case "46011":
                return "CHINA_TELCOM";
            default:
                return "UNKNOWN";
        }
    }
}
