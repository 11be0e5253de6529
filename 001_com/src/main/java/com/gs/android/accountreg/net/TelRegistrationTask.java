/*
 * Registers a phone account, or promotes a tourist account, in two chained requests. An RSA public
 * key and hash are fetched, the password is encrypted with them, and the phone number, sms_ticket,
 * SMS code and encrypted password are posted. execute stores its arguments in fields and starts
 * the key request, and doRegistration reads them when the key arrives. The registration response
 * goes straight to the caller's SimpleHttpCallback.
 */
package com.gs.android.accountreg.net;

import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.Rsa;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机注册任务
 */
public class TelRegistrationTask {
    private String pwd;
    private String tel;
    private String sms;
    private String access_key;
    private String smsTicket;
    private boolean touristUpgrade;
    private SimpleHttpCallback simpleHttpCallback;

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
                if (simpleHttpCallback != null) {
                    // A failed key request brings no data, so null is passed as the third
                    // argument.
                    simpleHttpCallback.onRequestFailed(code, msg, null);
                }
            }
        });
    }

    private void doRegistration(String rsa_key, String hash) {
        String encryptPwd = Rsa.encryptPwd(hash, pwd, rsa_key);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("tel", tel);
        paramMap.put("sms_ticket", smsTicket);
        paramMap.put("pwd", encryptPwd);
        paramMap.put("sms_code", sms);
        String path;
        // An upgrade posts to promote.account with the tourist access_key; otherwise reg.tel is
        // used and no key is sent.
        if (touristUpgrade) {
            path = "/gapi/client/promote.account";
            paramMap.put("access_key", access_key);
        } else {
            path = "/gapi/client/reg.tel";
        }
        NetworkUtil.execute(Host.loginHost, path, paramMap, simpleHttpCallback);
    }


    public void execute(String access_key, boolean touristUpgrade, String tel,
                        String pwd, String smsTicket, String sms,
                        SimpleHttpCallback simpleHttpCallback) {
        this.access_key = access_key;
        this.touristUpgrade = touristUpgrade;
        this.tel = tel;
        this.pwd = pwd;
        this.smsTicket = smsTicket;
        this.sms = sms;
        this.simpleHttpCallback = simpleHttpCallback;
        getRsa();
    }
}
