/*
 * Opens the system app-details settings screen for this app from Unity's current activity. It is
 * started for a result with request code 1111, so the result comes back to that activity's
 * onActivityResult.
 */
package com.pelvirex.blacksurgenight;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class GoToUtil {

    private static final String TAG = "PermissionRequest";

    static int RC_SETTINGS_SCREEN = 1111;

    /**
     * 进入权限设置
     *
     */
    public static void goIntentSetting() {
        Log.d(TAG, "goIntentSetting");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", UnityPlayer.currentActivity.getPackageName(), null);
        intent.setData(uri);
        // A failure to start the settings screen is only printed; nothing is passed to Unity.
        try {
            UnityPlayer.currentActivity.startActivityForResult(intent, RC_SETTINGS_SCREEN);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
