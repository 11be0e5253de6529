/*
 * These tests call PermissionUtil, GoToUtil and Unity2Android with a Robolectric activity as
 * UnityPlayer.currentActivity, and read Unity's answers, all addressed to "Main Camera", from
 * UnityPlayer.messages. The test plays the host activity by calling PermissionUtil's result
 * methods itself. startGame clears the messages so each test sees only its own.
 */
package com.pelvirex.blacksurgenight;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import com.raldavex.deviceinfo.Unity2Android;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * The helpers Unity calls besides GameSdkCenter: permissions, the settings screen and the device
 * information. The host forwards the activity's results, as a Unity activity does.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHelpersTest {

    private Activity activity;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        UnityPlayer.messages.clear();
    }

    /** Granted permissions are not asked for; one missing asks for the whole list. */
    @Test
    public void permissionResultsReachMainCameraAsJson() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        PermissionUtil.requestAllPermission(CAMERA);
        // CAMERA is already granted, so no request is made.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // The comma-separated string is split into a list; because RECORD_AUDIO is missing, both
        // permissions are asked for, with request code 111.
        PermissionUtil.requestAllPermission(CAMERA + "," + RECORD_AUDIO);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(111, request.requestCode);
        assertArrayEquals(new String[]{CAMERA, RECORD_AUDIO}, request.requestedPermissions);

        PermissionUtil.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        // The grant results arrive as numbers: 0 for granted and -1 for denied, in the order the
        // permissions were requested.
        assertEquals("[[Main Camera, OnRequestPermissionsResult, {\"requestCode\":111,\"permissions\":"
                        + "[\"android.permission.CAMERA\",\"android.permission.RECORD_AUDIO\"],\"grantResults\":[0,-1]}]]",
                Arrays.deepToString(UnityPlayer.messages.toArray()));
    }

    @Test
    public void settingsScreenOfThisAppReturnsToMainCamera() {
        GoToUtil.goIntentSetting();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The settings screen is this app's details page, opened for a result with request code
        // 1111.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), started.intent.getDataString());
        assertEquals(1111, started.requestCode);

        // onActivityResult takes no arguments and sends Unity empty data.
        PermissionUtil.onActivityResult();
        assertEquals("[[Main Camera, OnActivityResult, ]]", Arrays.deepToString(UnityPlayer.messages.toArray()));
    }

    @Test
    public void deviceInfoTextHasOneLabelledLineEach() {
        String info = new Unity2Android().GetDeviceInfo();

        // Lines end with \r\n; RAM differs by device, so a value such as "3.7G" or "3,7G" is
        // replaced before comparing.
        assertEquals("Android_Model: " + Build.MODEL + "\r\nAndroid_Brand: " + Build.BRAND
                        + "\r\nAndroid_Manufacture: " + Build.MANUFACTURER + "\r\nAndroid_Version: " + Build.VERSION.RELEASE
                        + "\r\nAndroid_Hardware: " + Build.HARDWARE + "\r\nAndroid_Device: " + Build.DEVICE
                        + "\r\nAndroid_Ram: (GB)\r\nAndroid_Product: " + Build.PRODUCT + "\r\nAndroid_Host: " + Build.HOST + "\r\n",
                info.replaceFirst("Android_Ram: \\d+[.,]\\dG", "Android_Ram: (GB)"));
    }
}
