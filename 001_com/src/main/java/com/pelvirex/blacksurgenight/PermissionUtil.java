/*
 * Requests Android runtime permissions for Unity and reports results back through UnitySendMessage
 * to the OnRequestPermissionsResult and OnActivityResult methods of the object named Main Camera.
 * requestAllPermission asks for the whole comma-separated list once any entry is missing. The
 * activity's permission result has to be passed to onRequestPermissionsResult, which turns it into
 * JSON. onActivityResult sends an empty message when an activity result arrives.
 */
package com.pelvirex.blacksurgenight;

import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;

public class PermissionUtil {
    private static final String TAG = "PermissionRequest";

    private static final String Target_Camera = "Main Camera";

    private static final String OnRequestPermissionsResult = "OnRequestPermissionsResult";
    private static final String OnActivityResult = "OnActivityResult";


    private static final int REQUEST_CODE_PERMISSION = 111;

    public static void requestAllPermission(String permissionStr) {
        Log.d(TAG, "requestAllPermission: " + permissionStr);
        try {
            // split keeps any spaces around names, so each entry is checked exactly as written. As
            // soon as one entry is not granted, the whole array, granted entries included, goes
            // into a single request with code 111, and the loop stops.
            String[] permissionArr = permissionStr.split(",");
            for (String s : permissionArr) {
                Log.e(TAG, "requestAllPermission: " + s + "，" + ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, s));
                // 只要某一个权限未允许，就去申请
                if (ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, s) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(UnityPlayer.currentActivity,
                            permissionArr, REQUEST_CODE_PERMISSION);
                    return;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds JSON such as {"requestCode":111,"permissions":[...],"grantResults":[0,-1]}. Each
     * grant value is PackageManager's 0 for granted or -1 for denied, in the same order as
     * permissions.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: " + requestCode);
        try {
            JSONObject json = new JSONObject();
            json.put("requestCode", requestCode);
            JSONArray permissionsArr = new JSONArray();
            for (int i = 0; i < permissions.length; i++) {
                permissionsArr.put(permissions[i]);
            }

            JSONArray grantResultsArr = new JSONArray();

            for (int i = 0; i < grantResults.length; i++) {
                grantResultsArr.put(grantResults[i]);
            }

            json.put("requestCode", requestCode);
            json.put("permissions", permissionsArr);
            json.put("grantResults", grantResultsArr);
            Log.d(TAG, "onRequestPermissionsResult : " + requestCode + "    json : " +json.toString());
            UnityPlayer.UnitySendMessage(Target_Camera, OnRequestPermissionsResult, json.toString());
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }

    // 返回是否应向用户显示权限申请说明
    public static boolean IsDontAskAgain(@NonNull String permission) {
        boolean rtn = ActivityCompat.shouldShowRequestPermissionRationale(UnityPlayer.currentActivity, permission);
        Log.d(TAG, "IsDontAskAgain: " + rtn);
        return rtn;
    }

    public static void onActivityResult() {
        Log.d(TAG, "onActivityResult");
        try {
            UnityPlayer.UnitySendMessage(Target_Camera, OnActivityResult, "");
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
