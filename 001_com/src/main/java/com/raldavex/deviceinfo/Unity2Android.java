/*
 * Returns device facts as strings, taken from android.os.Build and from the first line of
 * /proc/meminfo. Each fact has a labeled getter and, for most, an Only variant returning the bare
 * value, and GetDeviceInfo joins the labeled ones into one text. GetActivity separately looks up
 * the Unity player's current activity by reflection and keeps it once found.
 */
package com.raldavex.deviceinfo;

import android.app.Activity;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class Unity2Android {
    private Activity _unityActivity;

    /**
     * Reads the static currentActivity field of UnityPlayer by reflection; if the class or field
     * is missing, the exception is swallowed and null is returned, and the lookup is tried again
     * on the next call.
     */
    Activity GetActivity() {
        if (_unityActivity == null) {
            Class<?> playerClass;
            try {
                playerClass = Class.forName("com.unity3d.player.UnityPlayer");
                _unityActivity = (Activity) playerClass.getDeclaredField("currentActivity").get(playerClass);
            } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {
            }
        }
        return _unityActivity;
    }

    /**
     * Joins nine labeled lines, each ending in \r\n including the last, in this order: model,
     * brand, manufacturer, version, hardware, device, RAM, product, host.
     */
    public String GetDeviceInfo() {
        String info = "";
        info += GetModel() + "\r\n";
        info += GetBrand() + "\r\n";
        info += GetManufacture() + "\r\n";
        info += GetVersion() + "\r\n";

        info += GetHardWare() + "\r\n";
        info += GetDevice() + "\r\n";
        info += GetRam() + "\r\n";
        info += GetProduct() + "\r\n";
        info += GetHost() + "\r\n";
        return info;
    }

    public String GetModel() {
        return "Android_Model: " + Build.MODEL;
    }

    public String GetModelOnly() {
        return Build.MODEL;
    }

    public String GetBrand() {
        return "Android_Brand: " + Build.BRAND;
    }

    public String GetBrandOnly() {
        return Build.BRAND;
    }

    public String GetDevice() {
        return "Android_Device: " + Build.DEVICE;
    }

    public String GetDeviceOnly() {
        return Build.DEVICE;
    }

    public String GetManufacture() {
        return "Android_Manufacture: " + Build.MANUFACTURER;
    }

    public String GetManufactureOnly() {
        return Build.MANUFACTURER;
    }

    public String GetHardWare() {
        return "Android_Hardware: " + Build.HARDWARE;
    }

    public String GetHardWareOnly() {
        return Build.HARDWARE;
    }

    public String GetProduct() {
        return "Android_Product: " + Build.PRODUCT;
    }

    public String GetProductOnly() {
        return Build.PRODUCT;
    }

    public String GetHost() {
        return "Android_Host: " + Build.HOST;
    }

    public String GetVersion() {
        return "Android_Version: " + Build.VERSION.RELEASE;
    }

    public String GetRam() {
        return "Android_Ram: " + GetRamMem();
    }

    /**
     * Takes only the first line of /proc/meminfo and strips every non-digit, so "MemTotal: 3891712
     * kB" gives 3891712, divided by 1024 twice gives about 3.71, formatted as "3.7G"; on an
     * IOException it returns "0" without a unit.
     */
    public String GetRamMem() {
        String strRam = "0";
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            String memTotal = text.substring(text.indexOf("MemTotal:"));
            memTotal = memTotal.replaceAll("\\D+", "");
            int iRam = Integer.parseInt(memTotal);
            // kB -> GB
            double ramGb = ((float) iRam) / 1024.0 / 1024.0;
            strRam = String.format("%.1f", ramGb);
            strRam = strRam + "G";
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strRam;
    }

}
