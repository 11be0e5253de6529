package com.gs.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The SDK's web view: pages and their links open inside it. JavaScript stays as each screen sets it.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
        // A plain WebViewClient keeps link navigation inside this view rather than handing URLs to
        // a browser app.
        setWebViewClient(new WebViewClient());
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient());
    }
}
