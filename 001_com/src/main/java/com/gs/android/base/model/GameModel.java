/*
 * Keeps the app, device and session values that the rest of the SDK reads through static getters.
 * init must run first. It stores the application context and the merchant, app, server and key
 * arguments, and creates GSData.sdkConfig. It then reads the app version from the package manager,
 * channel and extension text from asset files, and the device fields from helper classes. Role id,
 * role name and server name are not touched by init; only their setters change them. The remaining
 * setters overwrite whatever init stored.
 */
package com.gs.android.base.model;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.gs.android.base.utils.HwIdHelper;
import com.gs.android.base.utils.KeyUtils;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class GameModel {
    private static String app_id;
    private static String server_id;
    private static String merchant_id;
    private static String app_key;

    private static String server_name;
    private static String role_id;
    private static String role_name;

    private static String app_ver;
    private static String app_ver_code;
    private static String dp;
    private static String pf_ver = "";
    private static String channel_id;
    private static String ad_ext;
    private static String udid;
    private static String platform = "google";
    private static String platform_type = "3";
    private static String net = "";
    private static String operators = "";
    private static String model = "";
    //lang字段默认为中文占位
    private static String lang = "cn";
    private static String trace_id = "";
    private static String isRoot;
    private static String key;
    private static String sdk_log_type = "1";
    //广告token
    public static String adjust_revenue_token;
    public static String third_advertising_app_token;

    /**
     * Null until init runs. CollectionApi.saveLog reads it to reach its cache file.
     */
    private static Context applicationContext;

    public static void init(Context context, String merchant_id, String app_id, String server_id, String app_key) {
        // Stored first because SDKConfig is built from it. Unlike the raw context, it stays valid
        // after an Activity is destroyed.
        applicationContext = context.getApplicationContext();
        GSData.sdkConfig = new SDKConfig(applicationContext);
        GameModel.merchant_id = merchant_id;
        GameModel.app_id = app_id;
        GameModel.server_id = server_id;
        GameModel.app_key = app_key;
        // Writes app_ver and app_ver_code directly instead of returning them.
        getAppVersion(context);
        // getDp casts context to Activity. If init is given any other kind of Context, the cast
        // fails and dp is an empty string.
        dp = getDp(context);
        // Each value is the first line of the named asset file, read through getAssets.
        channel_id = getAssetsChannel(context);
        ad_ext = getAssetsExt(context);
        udid = HwIdHelper.getUdid(context);
        // The device values from here down are read once per init. Only a setter or another init
        // call changes them afterwards.
        key = KeyUtils.getsInstance(context).getKey();
        isRoot = Utils.isRoot();
        pf_ver = Utils.getPfVer(context);
        model = Utils.getModel(context);
        operators = Utils.getOperator(context);
        net = Utils.getNetWork(context);

        // SDK_TYPE_KRO is "kro" and SDK_TYPE_XMKO is "xmko", so neither equals "jp" and platform
        // is set to "google". It becomes "one-store" only when one of those constants equals "jp".
        if (GSConstants.SDK_TYPE_KRO.equals("jp") || GSConstants.SDK_TYPE_XMKO.equals("jp")) {
            GameModel.setPlatform("one-store");
        } else {
            GameModel.setPlatform("google");
        }
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static String getApp_id() {
        return app_id;
    }

    public static String getServer_id() {
        return server_id;
    }

    public static String getMerchant_id() {
        return merchant_id;
    }

    public static String getApp_key() {
        return app_key;
    }

    public static String getApp_ver() {
        return app_ver;
    }

    public static String getApp_ver_code() {
        return app_ver_code;
    }

    public static String getDp() {
        return dp;
    }

    public static String getChannel_id() {
        return channel_id;
    }

    public static String getAd_ext() {
        return ad_ext;
    }

    public static String getUdid() {
        return udid;
    }

    public static String getServer_name() {
        return server_name;
    }

    public static void setServer_name(String server_name) {
        GameModel.server_name = server_name;
    }

    /**
     * 游戏内角色id
     */
    public static String getRole_id() {
        return role_id;
    }

    public static void setRole_id(String role_id) {
        GameModel.role_id = role_id;
    }

    /**
     * 游戏内角色名
     */
    public static String getRole_name() {
        return role_name;
    }

    public static void setRole_name(String role_name) {
        GameModel.role_name = role_name;
    }

    private static String getAssetsChannel(Context context) {
        String channel = getAssets(context, "distributor.txt");
        return channel != null ? channel : "1";
    }

    private static String getAssetsExt(Context context) {
        return getAssets(context, "ext.txt");
    }

    // 获取版本号
    private static void getAppVersion(Context context) {
        // On NameNotFoundException the exception is logged, and app_ver and app_ver_code keep
        // their previous values (null on the first init).
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            app_ver = info.versionName;
            app_ver_code = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.printExceptionStackTrace(e);
        }
    }

    /**
     * Returns the first line of an asset file. It returns "" when the file is empty or any open or
     * read step throws.
     */
    private static String getAssets(Context context, String filename) {
        InputStreamReader inputReader;
        try {
            inputReader = new InputStreamReader(context.getResources().getAssets().open(
                    filename));
        } catch (Exception e1) {
            try {
                // Fallback when the asset manager throws: loads the class-path resource
                // "assets/<filename>" through the context's class loader. Any exception here also
                // gives "".
                inputReader = new InputStreamReader(context.getClass().getClassLoader()
                        .getResourceAsStream("assets/" + filename));
            } catch (Exception ex) {
                return "";
            }
        }
        String Result = "";
        BufferedReader bufReader;
        try {
            bufReader = new BufferedReader(inputReader);
            // Only the first line is read, without its line terminator, so a file holding
            // "1001\nabc" yields "1001".
            String line = bufReader.readLine();
            Result = (line == null) ? "" : line;
        } catch (Exception ex) {
            return "";
        }
        // A failed close does not change the value already read.
        try {
            inputReader.close();
        } catch (Exception e) {
            return Result;
        }
        return Result;
    }

    // 获取屏幕分辨率
    private static String getDp(Context context) {
        String dp = "";
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);
            // Formatted as width*height in pixels, so 1080 and 2340 give "1080*2340".
            dp = "" + dm.widthPixels + "*" + dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dp;
    }

    /**
     * Builds a comma-separated list of the device ABIs. Empty entries and the literal "unknown"
     * are skipped.
     */
    private static String getSupportedAbis() {
        // API 21 以下使用 Build.CPU_ABI 与 Build.CPU_ABI2；任何异常都返回 "unknown"
        try {
            String[] supportedAbis;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                supportedAbis = Build.SUPPORTED_ABIS;
            } else {
                supportedAbis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
            }
            StringBuilder abis = new StringBuilder();
            for (String abi : supportedAbis) {
                if (!TextUtils.isEmpty(abi) && !TextUtils.equals(abi, "unknown")) {
                    abis.append(abi);
                    abis.append(',');
                }
            }
            // Removes the trailing comma, so "arm64-v8a,armeabi-v7a," becomes
            // "arm64-v8a,armeabi-v7a". If no entry passed the filter, the builder is empty,
            // deleteCharAt(-1) throws, and the method returns "unknown".
            abis.deleteCharAt(abis.length() - 1);
            return abis.toString();
        } catch (Exception e) {
        }
        return "unknown";

    }

    /**
     * Returns the key KeyUtils gave during init, unless setKey has replaced it.
     */
    public static String getKey() {
        return key;
    }

    public static void setKey(String key) {
        GameModel.key = key;
    }

    /**
     * These setters only overwrite the single field they name. A later init call overwrites the
     * app, server, merchant and key values again.
     */
    public static void setApp_id(String app_id) {
        GameModel.app_id = app_id;
    }

    public static void setServer_id(String server_id) {
        GameModel.server_id = server_id;
    }

    public static void setMerchant_id(String merchant_id) {
        GameModel.merchant_id = merchant_id;
    }

    public static void setApp_key(String app_key) {
        GameModel.app_key = app_key;
    }

    public static void setApp_ver(String app_ver) {
        GameModel.app_ver = app_ver;
    }

    public static void setApp_ver_code(String app_ver_code) {
        GameModel.app_ver_code = app_ver_code;
    }

    public static void setDp(String dp) {
        GameModel.dp = dp;
    }

    public static void setChannel_id(String channel_id) {
        GameModel.channel_id = channel_id;
    }

    public static void setAd_ext(String ad_ext) {
        GameModel.ad_ext = ad_ext;
    }

    public static void setUdid(String udid) {
        GameModel.udid = udid;
    }

    public static String getPlatform() {
        return platform;
    }

    public static void setPlatform(String platform) {
        GameModel.platform = platform;
    }

    public static String getPlatform_type() {
        return platform_type;
    }

    public static void setPlatform_type(String platform_type) {
        GameModel.platform_type = platform_type;
    }

    public static String getNet() {
        return net;
    }

    public static void setNet(String net) {
        GameModel.net = net;
    }

    public static String getOperators() {
        return operators;
    }

    public static void setOperators(String operators) {
        GameModel.operators = operators;
    }

    public static String getModel() {
        return model;
    }

    public static void setModel(String model) {
        GameModel.model = model;
    }

    public static String getPf_ver() {
        return pf_ver;
    }

    public static void setPf_ver(String pf_ver) {
        GameModel.pf_ver = pf_ver;
    }

    public static String getLang() {
        return lang;
    }

    public static void setLang(String lang) {
        GameModel.lang = lang;
    }

    public static String getTrace_id() {
        return trace_id;
    }

    public static void setTrace_id(String trace_id) {
        GameModel.trace_id = trace_id;
    }

    public static String getIsRoot() {
        return isRoot;
    }

    public static void setIsRoot(String isRoot) {
        GameModel.isRoot = isRoot;
    }

    public static String getSdk_log_type() {
        return sdk_log_type;
    }

    public static void setSdk_log_type(String sdk_log_type) {
        GameModel.sdk_log_type = sdk_log_type;
    }
}
