/*
 * Resets an account password after SMS verification, using two chained network requests. execute
 * stores both passwords, the SMS code, the SMS ticket and the caller's callback in fields, then
 * asks the login host for an RSA public key and hash. When that reply arrives, doResetPwd encrypts
 * the passwords and posts them with the ticket and code. The reset result goes straight to the
 * caller's callback. Each execute call overwrites the fields, so an instance should run one reset
 * at a time.
 */
package com.gs.android.forgetpwdlib.model;

import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.Rsa;

import java.util.HashMap;
import java.util.Map;

public class ResetTelPwdTask {

    /**
     * These fields hold execute's arguments until the key reply arrives and doResetPwd reads them.
     */
    private String pwd1;
    private String pwd2;
    private String sms_code;
    private String sms_ticket;
    private BasicHttpCallback basicHttpCallback;

    /**
     * 执行修改密碼并且通知调用者
     *
     * @param pwd1            密碼
     * @param pwd2            重复密碼
     * @param sms_code        短信验证码
     * @param sms_ticket      获取短信验证码时的token
     * @param basicHttpCallback 修改密碼回调
     */
    public void execute(String pwd1, String pwd2, String sms_code, String sms_ticket, BasicHttpCallback basicHttpCallback) {
        this.pwd1 = pwd1;
        this.pwd2 = pwd2;
        this.sms_code = sms_code;
        this.sms_ticket = sms_ticket;
        this.basicHttpCallback = basicHttpCallback;

        // 获取秘钥
        getRsa();
    }

    /**
     * Requests the key with no parameters and continues to doResetPwd only from the success
     * handler, using the rsa_key and hash entries of the reply map.
     */
    private void getRsa() {
        NetworkUtil.execute(Host.loginHost, "/gapi/client/rsa_public", null,
                new BasicHttpCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onRequestSuccess(Map<String, Object> data) {
                        String rsa_key = (String) data.get("rsa_key");
                        String hash = (String) data.get("hash");

                        doResetPwd(rsa_key, hash);
                    }

                    @Override
                    public void onRequestFailed(int errorCode, String msg) {
                        // A failed key request reaches the caller with the original error code and
                        // message; without a callback it is dropped.
                        if (basicHttpCallback != null) {
                            basicHttpCallback.onRequestFailed(errorCode, msg);
                        }
                    }

                });
    }

    /**
     * Only the two passwords are encrypted, each separately with the same key and hash; sms_ticket
     * and sms_code are added to the parameters as given.
     */
    private void doResetPwd(String rsaKey, String hash) {
        // 加密密码
        String encryptedPwd1 = Rsa.encryptPwd(hash, pwd1, rsaKey);
        String encryptedPwd2 = Rsa.encryptPwd(hash, pwd2, rsaKey);

        Map<String, String> params = new HashMap<>();
        params.put("pwd", encryptedPwd1);
        params.put("re_pwd", encryptedPwd2);
        params.put("sms_ticket", sms_ticket);
        params.put("sms_code", sms_code);

        // 发请求
        NetworkUtil.execute(Host.loginHost, "/gapi/client/reset.tel", params,
                basicHttpCallback);

    }

}
