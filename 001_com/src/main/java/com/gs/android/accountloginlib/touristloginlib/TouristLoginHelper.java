/*
 * Signs the player in as a tourist by calling the tourist login endpoint, then stores the returned
 * user and its access key and runs follow-up steps. doTouristLogin stores the activity that the
 * request callback needs and calls onGenerateTouristConfirm, which sends the request. On success
 * the user gets the tourist login type and is saved, a first-login flag is set and the agreement
 * check starts. On failure the error message is toasted. Both outcomes are reported through
 * CollectionApi.login.
 */
package com.gs.android.accountloginlib.touristloginlib;

import android.app.Activity;

import com.base.commonlib.toast.ToastUtils;
import com.gs.android.base.model.AgreementTask;
import com.gs.android.base.model.CollectionApi;
import com.gs.android.base.model.GameModel;
import com.gs.android.base.model.LoginType;
import com.gs.android.base.model.TouristLoginModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.TouristUtils;
import com.http.lib.model.SwitchState;

import java.util.List;
import java.util.Map;

/**
 * 游客登录帮助类
 */
public class TouristLoginHelper implements BSGenerateTouristConfirmDialog.GenerateTouristConfirmListener {

    /**
     * Used as the callback's context and for the agreement check after login; set by
     * doTouristLogin, so that must run before the request.
     */
    private Activity activity;


    public void doTouristLogin(Activity activity) {
        this.activity = activity;

        if ("jp".equals("jp")) {//直接进行游客登陆
            onGenerateTouristConfirm();
        } else {
            BSGenerateTouristConfirmDialog confirmDialog = new BSGenerateTouristConfirmDialog(this.activity);
            confirmDialog.setGenerateTouristConfirmListener(this);
            confirmDialog.show();
        }

    }

    @Override
    public void onGenerateTouristConfirm() {
        NetworkUtil.execute(Host.loginHost, "/gapi/client/tourist.login", null, new SimpleHttpCallback<User>(User.class, activity) {
            @Override
            public void onRequestSuccess(User data) {
                // A null body is ignored: nothing is saved and no success is reported.
                if (data != null) {
                    data.setLogin_type(LoginType.LOGIN_TYPE_TOURIST);
                    UserModel.getInstance().saveUser(data);
                    // Stores the new access key under the current app id through TouristUtils.
                    new TouristUtils().saveTouristAccessKey(GameModel.getApplicationContext(), GameModel.getApp_id(), data.getAccess_key());
                    CollectionApi.login(true, 3, false, 0, "");
                    TouristLoginModel model = new TouristLoginModel(GameModel.getApplicationContext());
                    model.setTouristFirstLogin();
                    // Started only after the user, access key and first-login flag are stored.
                    AgreementTask.check(TouristLoginHelper.this.activity, true, true);
                }
            }

            @Override
            public void onRequestFailed(int errCode, String errMsg, Map<String, Object> map) {
                // Failure reports with the same second argument, 3, as the success call, adding
                // the error code and message.
                CollectionApi.login(false, 3, false, errCode, errMsg);
                ToastUtils.showToast(errMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void switchLines(List<String> nodes, SwitchState switchState) {
                super.switchLines(nodes, switchState);
            }
        });
    }

    /**
     * Empty: cancelling creates no account and leaves the activity as it was.
     */
    @Override
    public void onGenerateTouristCancel() {

    }
}
