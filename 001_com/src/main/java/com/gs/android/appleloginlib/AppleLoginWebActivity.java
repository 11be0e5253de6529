/*
 * Shows Apple's web authorization page in an embedded WebView and returns the result to the caller
 * as activity extras. initView builds the authorize URL from two string resources and installs a
 * WebViewClient that watches for the redirect URL, and initData then loads the page. When the
 * redirect is reached, the code and id_token are pulled out of it and returned with RESULT_OK, or
 * with RESULT_CANCELED if both are empty.
 */
package com.gs.android.appleloginlib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.base.commonlib.toast.ToastUtils;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.CustomWebView;

public class AppleLoginWebActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();
    private CustomWebView mWebView;
    /**
     * Template with two %s slots, which initView fills with the client id and the redirect URL,
     * replacing this field with the formatted value.
     */
    private String url = "https://appleid.apple.com/auth/authorize?client_id=%s&redirect_uri=%s&response_type=code id_token";
    private String apple_login_client_id;
    private String apple_login_redirect_url;
    private FrameLayout llWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_web_full"));
        initView();//初始化View控件
        initData();//初始化每个控件的数据
    }

    public void initView() {

        // Both resources must exist, and a resource id of 0 counts as missing. Otherwise the
        // activity shows a message and finishes without creating the WebView.
        if (ResourceUtil.getStringId(this, "apple_login_client_id") != 0 && ResourceUtil.getStringId(this, "apple_login_redirect_url") != 0) {
            apple_login_client_id = getString(ResourceUtil.getStringId(this, "apple_login_client_id"));
            apple_login_redirect_url = getString(ResourceUtil.getStringId(this, "apple_login_redirect_url"));
            url = String.format(url, apple_login_client_id, apple_login_redirect_url);
            LogUtils.i(TAG, "apple_login_url:" + url);
        } else {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_apple_login_params_null")));
            finish();
            return;
        }//参数为空，退出登陆

        llWebView = (FrameLayout) this.findViewById(ResourceUtil.getId(this, "gs_layout_id_web_view"));
        mWebView = new CustomWebView(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llWebView.addView(mWebView, params);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The redirect URL is matched as a prefix, so it still matches when parameters are
                // appended after it.
                if (url != null && url.startsWith(apple_login_redirect_url)) {
                    LogUtils.i(TAG, "apple_callback_url:" + apple_login_redirect_url);
                    //获取url中的code
                    url = url.replace("#code=", "?code=");
                    Uri uri = Uri.parse(url);
                    String id_token = uri.getQueryParameter("id_token");
                    String code = uri.getQueryParameter("code");
                    LogUtils.i(TAG, "id_token:" + (id_token == null ? "null" : "***"));
                    LogUtils.i(TAG, "code:" + (code == null ? "null" : "***"));

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("code", code);
                    resultIntent.putExtra("id_token", id_token);
                    // When neither value is present, the caller treats the attempt as a cancelled
                    // login.
                    if (TextUtils.isEmpty(id_token) && TextUtils.isEmpty(code)) {
                        setResult(Activity.RESULT_CANCELED, resultIntent);
                    } else {
                        setResult(Activity.RESULT_OK, resultIntent);
                    }
                    finish();

                    return true;
                } else {
                    // Every other URL is loaded in this same WebView, so navigation stays inside
                    // the activity.
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    public void initData() {
        // initView 参数缺失时未创建WebView
        if (mWebView == null) {
            return;
        }
        mWebView.loadUrl(url);
    }

    public void webBack(View view) {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    public void webForward(View view) {
        if (mWebView.canGoForward()) {
            mWebView.goForward();
        }
    }

    public void webRefresh(View view) {
        mWebView.reload();
    }

    public void webClose(View view) {
        // Closing the page reports RESULT_CANCELED with no extras.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mWebView is non-null only if initView passed its resource check, which is also the only
        // case in which llWebView was assigned.
        if (mWebView != null) {
            ViewGroup parent_container = (ViewGroup) llWebView.getParent();
            // This clears the container's parent, which detaches the whole container and not just
            // the WebView, before the WebView itself is destroyed and released.
            parent_container.removeAllViews();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
