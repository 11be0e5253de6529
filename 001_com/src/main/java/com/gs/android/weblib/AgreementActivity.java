/*
 * Loads the agreement page from the url extra into a web view built in code. Agree records the
 * agreement_version extra as read for the current uid, closes every SDK screen and continues the
 * login. Refuse, or back, logs out and reports a failed login with code 1. The web view is
 * detached and destroyed when the activity ends.
 */
package com.gs.android.weblib;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.base.annotation.annotation.Route;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.model.AgreementReadModel;
import com.gs.android.base.model.GameModel;
import com.gs.android.base.model.LoginType;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.model.TouristLoginModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.task.LogoutTask;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.CustomWebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Agreement page that AgreementTask opens after a login. Agreeing stores the read version for the
 * user and goes on as AgreementTask does when no agreement is due; refusing ends the login as a
 * failure.
 */
@Route(path = "/web/AgreementActivity")
public class AgreementActivity extends BaseActivity {

    private FrameLayout llWebView;
    private CustomWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(AgreementActivity.this, "gs_activity_agreement"));

        llWebView = findViewById(ResourceUtil.getId(AgreementActivity.this, "gs_layout_id_agreement_view"));
        // The web view is created in code and added to the frame, so onDestroy can remove it and
        // destroy it.
        mWebView = new CustomWebView(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llWebView.addView(mWebView, params);
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    public void agree(View view) {
        User user = UserModel.getInstance().getUser();
        // This assumes a logged-in user: a null user or uid would fail here before anything is
        // saved.
        saveReadVersion(user.getUid(), getIntent().getStringExtra("agreement_version"));

        // The version is saved before finishAll, and every SDK screen, this one included, is
        // closed before the next screen opens.
        finishAll();
        // 与AgreementTask无需弹协议时的跳转一致
        if (user.getLogin_type() == LoginType.LOGIN_TYPE_TOURIST && !getIntent().getBooleanExtra("sdcard", false)
                && new TouristLoginModel(GameModel.getApplicationContext()).shouldShowTouristUpgrade()) {
            // Only a tourist, not flagged by the sdcard extra, whose upgrade prompt is due goes to
            // the second tourist screen. Everyone else goes to the welcome screen.
            Router.getInstance().build("/touristLogin/TouristSecondLoginActivity").navigation();
        } else {
            Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
        }
    }

    /**
     * Keeps one record per uid in the list AgreementTask reads back.
     */
    private void saveReadVersion(String uid, String agreement_version) {
        SimpleDataModel dataModel = new SimpleDataModel(this);
        List<AgreementReadModel> list = null;
        String data_agreement = dataModel.getAgreementData();
        // A missing or empty stored string skips parsing. Gson can also return null, for example
        // for the text "null", which the next check turns into an empty list.
        if (!TextUtils.isEmpty(data_agreement)) {
            list = new Gson().fromJson(data_agreement, new TypeToken<List<AgreementReadModel>>() {
            }.getType());
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        // Every record with the same uid is removed, duplicates included. For example, [A:v1,
        // B:v2] with A agreeing to v3 becomes [B:v2, A:v3].
        Iterator<AgreementReadModel> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (uid.equals(iterator.next().getUid())) {
                iterator.remove();
            }
        }
        list.add(new AgreementReadModel(uid, agreement_version));
        dataModel.saveAgreementData(new Gson().toJson(list));
    }

    /**
     * Only this screen is finished here, and the game gets the failure through onLoginFailed.
     */
    public void refuse(View view) {
        new LogoutTask().logout();
        GSCallbackHelper.onLoginFailed(1, getString(ResourceUtil.getStringId(this, "gs_string_refuse_agreement")));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back counts as a refusal, so the page cannot be dismissed without an answer.
        refuse(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset to null make a second pass harmless. removeAllViews
        // detaches the web view before destroy is called.
        if (mWebView != null) {
            llWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
