/*
 * Shows the terms page whose address comes from the intent's url extra, in a WebView added in code
 * to the dialog-style layout, with back, forward, refresh and close actions. Creation and each
 * handled configuration change both run initView then initData, so after a change a fresh WebView
 * loads the url from the start.
 */
package com.gs.android.weblib;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.base.annotation.annotation.Route;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.CustomWebView;

@Route(path = "/web/AgreementFullActivity")
public class TermsDetailActivity extends BaseActivity {

    private FrameLayout llWebView;
    private CustomWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(TermsDetailActivity.this, "gs_activity_web_dialog"));

        initView();
        initData();
    }

    public void initView() {
        llWebView = findViewById(ResourceUtil.getId(TermsDetailActivity.this, "gs_layout_id_web_view"));
        mWebView = new CustomWebView(mContext);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llWebView.addView(mWebView, params);
    }

    public void initData() {
        // Read again on every call, so after rotation the page reopens at this address, not at any
        // link the user followed.
        String url = getIntent().getStringExtra("url");
        mWebView.loadUrl(url);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only reached for changes the activity declares it handles. Inflating the layout again
        // replaces the views, and the new WebView has no back history.
        super.onConfigurationChanged(newConfig);

        setContentView(ResourceUtil.getLayoutId(TermsDetailActivity.this, "gs_activity_web_dialog"));

        //屏幕旋转后重建webview并重新加载
        initView();
        initData();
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
        // Clears the container's parent to take the WebView out of the window, then destroys it
        // and nulls the field.
        if (mWebView != null) {
            ((ViewGroup) llWebView.getParent()).removeAllViews();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

}
