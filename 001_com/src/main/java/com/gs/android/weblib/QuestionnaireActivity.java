/*
 * Opens the questionnaire page for the current player in a WebView added in code to the
 * full-screen layout, with back, forward, refresh and close actions. The URL joins the
 * questionnaire host with the game id, the user's access key and the role and server ids from the
 * intent. onCreate and onConfigurationChanged both run initView then initData, so a configuration
 * change builds a new WebView and reloads the questionnaire.
 */
package com.gs.android.weblib;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.base.annotation.annotation.Route;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.model.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.CustomWebView;

@Route(path = "/web/QuestionnaireActivity")
public class QuestionnaireActivity extends BaseActivity {

    private FrameLayout llWebView;
    private CustomWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(QuestionnaireActivity.this, "gs_activity_web_full"));

        initView();
        initData();
    }

    public void initView() {
        llWebView = findViewById(ResourceUtil.getId(QuestionnaireActivity.this, "gs_layout_id_web_view"));
        mWebView = new CustomWebView(mContext);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llWebView.addView(mWebView, params);

    }


    public void initData() {
        String url = Host.defaultQuestionnaireHost;
        // A logged-in user is a precondition, because getAccess_key() is called on this result
        // with no null check.
        User user = UserModel.getInstance().getUser();
        String role_id = getIntent().getStringExtra("role_id");
        String cp_server_id = getIntent().getStringExtra("cp_server_id");

        // Values are joined as they are, so a missing extra appears as the text null. Example: app
        // id 12, key abc, role 5, server 3 give
        // host/?game_id=12&access_key=abc&role_id=5&cp_server_id=3.
        url += "/?game_id=" + GameModel.getApp_id() + "&access_key=" + user.getAccess_key() + "&role_id=" + role_id + "&cp_server_id=" + cp_server_id;
        mWebView.loadUrl(url);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only for changes the activity declares it handles. The new WebView
        // starts at the questionnaire's first page, not where the user was.
        super.onConfigurationChanged(newConfig);

        setContentView(ResourceUtil.getLayoutId(QuestionnaireActivity.this, "gs_activity_web_full"));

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
        // Detaches the WebView from the window by clearing the container's parent, then destroys
        // it and drops the reference.
        if (mWebView != null) {
            ((ViewGroup) llWebView.getParent()).removeAllViews();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

}
