/*
 * Registers an email account in two chained requests: it fetches an RSA public key and hash,
 * encrypts the password with them, then posts the email, email_type, encrypted password and
 * optional access_key. execute only stores its arguments in fields and starts the key request, and
 * doRegistration reads those fields once the key arrives, so an instance serves one registration
 * at a time. A failed key request is passed on to the caller's callback if there is one, while the
 * registration result goes to that callback directly.
 */
package com.gs.android.accountreg.net;

import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.Rsa;

import java.util.HashMap;
import java.util.Map;

/**
 * 邮箱账号注册任务
 */

public class EmailRegistrationTask {

    private String email;
    private String pwd;
    private String email_type;
    private String access_key;
    private String path;
    private BasicHttpCallback basicHttpCallback;

    private void getRsa() {
        NetworkUtil.execute(Host.loginHost, "/gapi/client/rsa_public", null, new BasicHttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                String rsa_key = (String) data.get("rsa_key");
                String hash = (String) data.get("hash");
                doRegistration(rsa_key, hash);
            }

            @Override
            public void onRequestFailed(int code, String msg) {
                if (basicHttpCallback != null) {
                    basicHttpCallback.onRequestFailed(code, msg);
                }
            }
        });
    }

    private void doRegistration(String rsa_key, String hash) {
        // The plain password is replaced by its RSA-encrypted form before it is sent.
        String encryptPwd = Rsa.encryptPwd(hash, pwd, rsa_key);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("email", email);
        paramMap.put("email_type", email_type);
        paramMap.put("pwd", encryptPwd);
        // The access key is sent only when the caller supplied one.
        if (access_key != null) {
            paramMap.put("access_key", access_key);
        }
        String path;
        // The first comparison is always true, so the request always goes to the gb mail.send
        // path.
        if ("jp".equals("jp") || "kr".equals("jp") || "kro".equals("jp")) {
            path = "/gapi/client/gb/mail.send";
        } else {
            path = "/gapi/client/gk/mail.send";
        }
        NetworkUtil.execute(Host.loginHost, path, paramMap, basicHttpCallback);

    }

    public void execute(String email, String pwd, String email_type, String access_key, BasicHttpCallback basicHttpCallback) {
        this.email = email;
        this.pwd = pwd;
        this.email_type = email_type;
        this.access_key = access_key;
        this.basicHttpCallback = basicHttpCallback;
        getRsa();
    }


}
