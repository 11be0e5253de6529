package com.gs.android.weblib.model;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;

import com.gs.android.weblib.CustomerServiceActivity;

/**
 * The object the customer service page calls (registered under gs_string_js_bridge_name). The page
 * asks for an image with addImage(); CustomerServiceActivity uploads the picked image and answers
 * the page through window.handleAnd.
 */
public class CustomerServiceJSBridge {

    /** The picker's request code, the one CustomerServiceActivity.onActivityResult handles. */
    public static final int PICK_IMAGE = 1000;

    private final Activity activity;

    public CustomerServiceJSBridge(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called by the page on a WebView thread, and by the activity once the permission is granted.
     * Without read access to the images the permission is asked for first.
     */
    @JavascriptInterface
    public void addImage() {
        // @JavascriptInterface calls arrive off the main thread, so the permission check and the
        // picker start go through the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // From API 33 images need READ_MEDIA_IMAGES, and older versions use
                // READ_EXTERNAL_STORAGE.
                String permission = Build.VERSION.SDK_INT >= 33
                        ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
                // Below API 23 permissions are granted at install, so no runtime check is made.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    // The permission result comes back under CustomerServiceActivity.CHOOSE_IMAGE,
                    // a different code from the picker's PICK_IMAGE.
                    activity.requestPermissions(new String[]{permission}, CustomerServiceActivity.CHOOSE_IMAGE);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }
}
