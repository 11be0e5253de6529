/*
 * Logs a user in with an id and password using two chained requests to the login host. The first
 * request fetches an RSA key and a hash. The second encrypts the password with them and posts the
 * id and encrypted password, handing the reply to the caller's callback. The fields carry
 * execute's arguments into these asynchronous steps, so a second execute on the same instance
 * before the key arrives replaces the values the first login will send.
 */
package com.gs.android.accountloginlib.model;

import com.gs.android.base.model.User;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.Rsa;

import java.util.Map;

/**
 * 邮箱/手机登录task
 */

public class LoginTask {
    private String user_id;
    private String pwd;
    private SimpleHttpCallback simpleHttpCallback;
    private User user;

    /**
     * Stores the arguments for the callbacks below and starts the key request; the login request
     * is only sent if that request succeeds.
     */
    public void execute(String user_id, String pwd, SimpleHttpCallback simpleHttpCallback) {
        this.user_id = user_id;
        this.pwd = pwd;
        this.simpleHttpCallback = simpleHttpCallback;
        getRsa();
    }


    /**
     * 获取密码加密 RSA
     */
    private void getRsa() {
        NetworkUtil.execute(Host.loginHost, "/gapi/client/rsa", null, new BasicHttpCallback() {

            @Override
            public void onRequestSuccess(Map<String, Object> map) {
                String rsa_key = (String) map.get("rsa_key");
                String hash = (String) map.get("hash");
                doLogin(rsa_key, hash);
            }

            @Override
            public void onRequestFailed(int errCode, String errMsg) {
                // A key-fetch failure reaches the caller with a null map, and no login request is
                // made.
                if (simpleHttpCallback != null) {
                    simpleHttpCallback.onRequestFailed(errCode, errMsg, null);
                }
            }
        });
    }


    private void checkContract() {
    }


    /**
     * 执行login
     */
    private void doLogin(String rsa_key, String hash) {
        // The password is sent only in the form Rsa.encryptPwd builds from the hash and key just
        // fetched; the user id is sent as given.
        String password = Rsa.encryptPwd(hash, pwd, rsa_key);
        ParamsBuilder builder = ParamsBuilder.builder().
                newParam("user_id", user_id).
                newParam("pwd", password);
        NetworkUtil.execute(Host.loginHost, "/gapi/client/login", builder.build(), simpleHttpCallback);
    }


}
