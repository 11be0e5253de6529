/*
 * Collects device and app details from an Activity in one call, handerDevice, which runs each
 * private reader in turn and stores its result through the setters. Each reader catches its own
 * failures and returns a fixed fallback, so a missing permission, absent package info or
 * unreadable device data yields a default value rather than an exception. The model, system
 * version and operator readers each build a new DeviceInfoReader and read it again. The fields
 * match the device fields of DataUpModel, including its number codes for network and operator.
 */
package com.gs.android.dc.domain.model;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.gs.android.dc.utils.DcLog;
import com.gs.android.dc.utils.DeviceInfoReader;
import com.gs.android.dc.utils.UdidProvider;

import org.json.JSONObject;

public class DeviceInfoModel {

    private int platform;
    /**
     * Defaults to "0", and handerDevice sets "0" again.
     */
    private String idfa = "0";
    private String udid;

    //4-wifi网络 5-其他
    private int net;
    //1-中国移动  2-中国联通  3-中国电信 5-其他；
    private int operators;
    //设备型号 手机型号
    private String model;
    //系统版本
    private String pf_ver;
    //分辨率
    private String dp;
    //应用版本号
    private String ver;

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getIdfa() {
        return idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }


    public int getNet() {
        return net;
    }

    public void setNet(int net) {
        this.net = net;
    }

    public int getOperators() {
        return operators;
    }

    public void setOperators(int operators) {
        this.operators = operators;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPf_ver() {
        return pf_ver;
    }

    public void setPf_ver(String pf_ver) {
        this.pf_ver = pf_ver;
    }


    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getDp() {
        return dp;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }


    /**
     * Returns the versionName of this app's own package, or an empty string when the lookup throws
     * NameNotFoundException.
     */
    private String getAppVersion(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String version = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            DcLog.error(e);
        }
        return version;
    }

    /**
     * Returns 4 for an active Wi-Fi connection and 5 in every other case: mobile, other types, no
     * active network, no connectivity service or any throwable.
     */
    private int getNetWork(Context context) {

        String NETWORK = "5";
        try {
            ConnectivityManager mCnnm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = null;
            if (mCnnm != null) {
                info = mCnnm.getActiveNetworkInfo();
            }

            // A null or disconnected network skips the switch and keeps the initial 5.
            if (info != null && info.isConnectedOrConnecting()) {
                int nType = info.getType();
                switch (nType) {
                    case ConnectivityManager.TYPE_MOBILE: {
                        info.getSubtype();
                        NETWORK = "5";
                    }
                    break;

                    case ConnectivityManager.TYPE_WIFI:
                        NETWORK = "4";
                        break;
                    default:
                        NETWORK = "5";
                        break;
                }
            }
        } catch (Throwable e) {
            DcLog.error(e);
        }
        // Every value assigned above is "4" or "5", so this parse always succeeds.
        return Integer.parseInt(NETWORK);
    }

    /**
     * Reads the model key from the device info JSON; a missing key, a null JSON or any other
     * throwable falls back to "other_android".
     */
    private String getModel(Context context) {
        DeviceInfoReader dr = new DeviceInfoReader(context);
        JSONObject deviceInfo;
        String model;
        deviceInfo = dr.read();
        try {
            model = deviceInfo.getString("model");
        } catch (Throwable e) {
            model = "other_android";
        }
        return model;
    }

    /**
     * Same pattern as getModel, with the release key and "other_pf_ver" as the fallback.
     */
    private String getPfVer(Context context) {
        DeviceInfoReader dr = new DeviceInfoReader(context);
        JSONObject deviceInfo;
        String pfVer;
        deviceInfo = dr.read();
        try {
            pfVer = deviceInfo.getString("release");
        } catch (Throwable e) {
            pfVer = "other_pf_ver";
        }
        return pfVer;
    }


    /**
     * Maps the provider name to 1, 2 or 3 for the three named carriers; an unmatched name, or a
     * read that throws and yields "UNKNOWN", returns 5.
     */
    private int getOperator(Context context) {
        DeviceInfoReader dr = new DeviceInfoReader(context);
        JSONObject deviceInfo;
        String providerName;
        deviceInfo = dr.read();
        try {
            providerName = deviceInfo.getString("ProvidersName ");
        } catch (Throwable e) {
            providerName = "UNKNOWN";
        }
        if (providerName.equals("UNKNOWN")) {
            return 5;
        }
        switch (providerName) {
            case "CHINA_MOBILE":
                return 1;
            case "CHINA_UNICOM":
                return 2;
            case "CHINA_TELCOM":
                return 3;
            default:
                return 5;
        }
    }

    /**
     * Builds width*height from the default display's pixel metrics, e.g. 1080 and 1920 give
     * "1080*1920"; on any exception it keeps the fallback "none * none".
     */
    private String getDp(Activity activity) {

        String dp="none * none";
        try {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            int width = dm.widthPixels;         // 屏幕宽度（像素）
            int height = dm.heightPixels;       // 屏幕高度（像素）
            String sWidth = String.valueOf(width);
            String sHeight = String.valueOf(height);
            dp = sWidth + "*" + sHeight;
        } catch (Exception e) {
            DcLog.error(e);
        }
        return dp;


    }

    public void handerDevice(Activity activity) {
        setPlatform(3);
        setNet(getNetWork(activity));
        setOperators(getOperator(activity));
        setModel(getModel(activity));
        setPf_ver(getPfVer(activity));
        // Strips all whitespace, including tabs and line breaks, from the UDID, e.g. " ab c\n"
        // becomes "abc".
        setUdid(UdidProvider.getUdid(activity).replaceAll("\\s*|\t|\r|\n", ""));
        setDp(getDp(activity));
        setVer(getAppVersion(activity));
        setIdfa("0");

    }
}
