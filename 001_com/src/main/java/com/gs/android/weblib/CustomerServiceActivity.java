/*
 * Hosts the customer service page in a WebView with a JavaScript bridge, and uploads an image for
 * the page, then reports the result back to it. onCreate builds the bridge, then the WebView, then
 * loads a URL made from the game id and, when a user is logged in, the access key. A granted
 * CHOOSE_IMAGE permission leads to the bridge's addImage. A PICK_IMAGE result arrives in
 * onActivityResult, which resolves the Uri to a file path, uploads it and posts a status code to
 * uploadHandler. uploadHandler turns each code into JSON and passes it to window.handleAnd in the
 * page.
 */
package com.gs.android.weblib;

import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.base.annotation.annotation.Route;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.model.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.CustomWebView;
import com.gs.android.weblib.model.CustomerServiceJSBridge;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 客服
 */
@Route(path = "/web/CustomerServiceActivity")
public class CustomerServiceActivity extends BaseActivity {

    private FrameLayout llWebView;
    private CustomWebView mWebView;
    private String url;
    private String TAG = getClass().getSimpleName();

    private CustomerServiceJSBridge customerServiceJsBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(CustomerServiceActivity.this, "gs_activity_web_full"));

        // Must exist before initView, which registers it on the WebView;
        // onRequestPermissionsResult also calls into it.
        customerServiceJsBridge = new CustomerServiceJSBridge(CustomerServiceActivity.this);

        initView();
        initData();
    }

    public void initView() {
        llWebView = findViewById(ResourceUtil.getId(CustomerServiceActivity.this, "gs_layout_id_web_view"));
        mWebView = new CustomWebView(mContext);
        WebSettings mWebSetting = mWebView.getSettings();
        mWebSetting.setJavaScriptEnabled(true);
        mWebSetting.setLoadsImagesAutomatically(true);
        // Registered before initData calls loadUrl, because an interface added this way is only
        // seen by pages loaded after it; moving this after loadUrl would hide it from the first
        // page.
        mWebView.addJavascriptInterface(customerServiceJsBridge, getString(ResourceUtil.getStringId(CustomerServiceActivity.this, "gs_string_js_bridge_name")));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llWebView.addView(mWebView, params);
    }

    public void initData() {
        // Example: app id 12 and access key abc give customerServiceUrl +
        // ?game_id=12&access_key=abc; with no user only game_id is sent.
        url = Host.customerServiceUrl;
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            String access_key = user.getAccess_key();
            url += "?game_id=" + GameModel.getApp_id() + "&access_key=" + access_key;
        } else {
            url += "?game_id=" + GameModel.getApp_id();
        }

        mWebView.loadUrl(url);
    }

    public void webBack(View view) {
        if (mWebView.canGoBack())
            mWebView.goBack();
    }

    public void webForward(View view) {
        if (mWebView.canGoForward())
            mWebView.goForward();
    }


    public void webRefresh(View view) {
        mWebView.reload();
    }


    public void webClose(View view) {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the container's parent so the WebView leaves the window before destroy().
        // mWebView is then nulled, and uploadHandler checks for that before calling the page.
        if (mWebView != null) {
            ((ViewGroup) llWebView.getParent()).removeAllViews();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }


    /**
     * what codes for uploadHandler, which maps each one to a responseStatus sent to the page.
     */
    private static final int UPLOAD_SUCCESS = 2001;
    private static final int UPLOAD_FAILED = 2002;
    private static final int USER_CANCEL = 2003;
    private static final int PERMISSION_DENIAL = 2004;
    private static final int PAGE_FAILED = 2005;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // addImage is retried only when the first requested permission was granted, judged by
        // grantResults[0] alone.
        if (requestCode == CHOOSE_IMAGE) {
            if (permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && customerServiceJsBridge != null) {
                customerServiceJsBridge.addImage();
            }
        }
    }

    public static final int CHOOSE_IMAGE = 1001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // PICK_IMAGE is the image pick; it is distinct from CHOOSE_IMAGE, which is only used for
        // the permission request.
        if (requestCode == CustomerServiceJSBridge.PICK_IMAGE) {
            try {
                Uri uri = null;

                // A result other than OK, or missing data, leaves uri null, which reaches the page
                // as user_cancel.
                if (data != null && resultCode == RESULT_OK) {
                    uri = data.getData();
                }

                if (uri == null) {
                    //表示用户取消选择图片
                    uploadHandler.sendEmptyMessage(USER_CANCEL);
                } else {

                    // The upload needs the access key, so without a user the page gets
                    // upload_failed and nothing is sent.
                    User user = UserModel.getInstance().getUser();
                    if (user == null) {
                        uploadHandler.sendEmptyMessage(UPLOAD_FAILED);
                        return;
                    }

                    String imagePath = handleImage(data);

                    Map<String, String> params = new HashMap<>();
                    params.put("game_id", GameModel.getApp_id());
                    params.put("access_key", user.getAccess_key());

                    // The upload is asynchronous and its callbacks only post messages, so the
                    // WebView is touched only inside uploadHandler.
                    NetworkUtil.executeForUpload(Host.uploadHost, "/api/common/file/upload", imagePath, params,
                            new StringCallback() {
                                @Override
                                public void onSuccess(Request request, String response) {
                                    super.onSuccess(request, response);
                                    LogUtils.d(TAG, "upload success:" + response);

                                    // The raw server response is the message object and reaches
                                    // the page unchanged apart from escaping.
                                    Message message = uploadHandler.obtainMessage(UPLOAD_SUCCESS, response);
                                    uploadHandler.sendMessage(message);
                                }

                                @Override
                                public void onError(Request request, HttpException e) {
                                    super.onError(request, e);
                                    LogUtils.d(TAG, "upload error:code=" + e.getErrorCode() + ",message=" + e.getMessage());

                                    uploadHandler.sendEmptyMessage(UPLOAD_FAILED);
                                }
                            });

                }

            } catch (SecurityException e) {
                // Other exceptions, such as a document id with no colon or a non-numeric download
                // id in handleImage, fall to the next catch and become upload_failed.
                uploadHandler.sendEmptyMessage(PERMISSION_DENIAL);
            } catch (Exception e) {
                LogUtils.printExceptionStackTrace(e);
                uploadHandler.sendEmptyMessage(UPLOAD_FAILED);
            }
        }
    }

    private String handleImage(Intent data) {

        String imagePath = null;
        Uri uri = data.getData();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (DocumentsContract.isDocumentUri(this, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                if (MEDIA.equals(uri.getAuthority())) {
                    // This assumes the document id contains a colon; without one, indexing [1]
                    // throws and the outer catch reports the upload as failed.
                    String id = docId.split(":")[1];
                    String selection = BaseColumns._ID + "=" + id;
                    imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if (DOWNLOADS.equals(uri.getAuthority())) {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse(DOWNLOADS_URI),
                            Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                }
            } else if (CONTENT.equals(uri.getScheme())) {
                imagePath = getImagePath(uri, null);
            }
        } else {
            // Before KitKat the Uri is queried directly with no document handling.
            imagePath = getImagePath(uri, null);
        }
        return imagePath;
    }

    /**
     * Returns the DATA column of the first row, or null when there is no cursor or no row; a
     * returned cursor is closed after reading.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Authorities of the system media and downloads document providers, compared in handleImage.
     */
    private static final String MEDIA = "com.android.providers.media.documents";

    private static final String DOWNLOADS = "com.android.providers.downloads.documents";

    private static final String CONTENT = "content";

    private static final String DOWNLOADS_URI = "content://downloads/public_downloads";

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity, and upload callbacks reach the WebView there.
     */
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            String jsonStr = "";
            if (msg.what == UPLOAD_SUCCESS) {
                jsonStr = (String) msg.obj;
            } else if (msg.what == USER_CANCEL) {
                jsonStr = "{\"responseStatus\":\"user_cancel\"}";
            } else if (msg.what == UPLOAD_FAILED) {
                jsonStr = "{\"responseStatus\":\"upload_failed\"}";
            } else if (msg.what == PERMISSION_DENIAL) {
                jsonStr = "{\"responseStatus\":\"permission_denial\"}";
            }

            // 转义后放入 JS 单引号字符串
            if (jsonStr != null) {
                // Backslashes are doubled before quotes are escaped; the other order would double
                // the backslash added for each quote. Example: it's becomes it\'s and a\b becomes
                // a\\b, which keeps the text intact inside the single-quoted JS literal.
                jsonStr = jsonStr.replace("\\", "\\\\").replace("'", "\\'");
            }

            if (mWebView != null) {
                // The loaded page must define window.handleAnd, which receives the escaped JSON as
                // its one string argument.
                mWebView.loadUrl("javascript:window.handleAnd('" + jsonStr + "')");
            }
        }
    };

}
