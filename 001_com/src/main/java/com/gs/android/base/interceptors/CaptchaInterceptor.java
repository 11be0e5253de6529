/*
 * Implements an OkHttp interceptor that sends each request and checks whether the JSON reply asks
 * for a captcha, which it signals with code "-105". When it does, it registers a "captcha"
 * callback with CallbackManager and blocks until that callback runs. The callback rebuilds the
 * request with the captcha fields and sends it again. The retried response replaces the first one,
 * and the static lock keeps one such wait in progress at a time.
 */
package com.gs.android.base.interceptors;

import android.os.Bundle;
import android.text.TextUtils;

import com.base.commonlib.callback.CallbackManager;
import com.gs.android.base.model.CaptchaH5Model;
import com.gs.android.base.model.CodeModel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CaptchaInterceptor implements Interceptor {
    private static final String CTOKEN = "ctoken";
    private static final String CHALLENGE = "challenge";
    private static final String VALIDATE = "validate";
    private static final String SECCODE = "seccode";
    private static final String IMG_CODE = "img_code";

    private static final String METHOD_POST = "POST";
    private static final String METHOD_GET = "GET";

    // The captcha callback is one per key, so requests that need a captcha take turns.
    private static final ReentrantLock CAPTCHA_LOCK = new ReentrantLock();

    @Override
    public Response intercept(Chain chain) throws IOException {
        // A one-element array lets the anonymous callback replace the response that intercept
        // returns.
        final Response[] response = {chain.proceed(chain.request())};
        // peekBody reads up to 1 MiB without consuming the body, so the caller can still read the
        // original response.
        if (isNeedCaptcha(response[0].peekBody(1024 * 1024).string())) {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            CAPTCHA_LOCK.lock();
            CallbackManager.getInstance().registerCallback("captcha", new CallbackManager.DataCallback() {
                @Override
                public void callback(Bundle bundle) {
                    try {
                        CaptchaH5Model captchaModel = bundle.getParcelable("captcha");
                        // Returning here still runs the finally block, so the waiting thread wakes
                        // and gets the first response unchanged.
                        if (captchaModel == null || captchaModel.status == null) {
                            return;
                        }
                        Request request = buildNewRequest(chain, captchaModel);

                        //重新请求接口
                        response[0] = chain.proceed(request);
                    } catch (Throwable e) {
                    } finally {
                        countDownLatch.countDown();
                    }
                }
            });

            //等待验证码回调
            try {
                // The calling thread blocks until the callback counts down the latch.
                countDownLatch.await();
            } catch (Throwable e) {
            }
            CAPTCHA_LOCK.unlock();

            return response[0];
        }
        return response[0];
    }

    /**
     * 是否要进入验证码流程
     */
    private boolean isNeedCaptcha(String json) {

        try {
            CodeModel codeModel = new Gson().fromJson(json, CodeModel.class);
            // The code is compared as a string, so a null code or "105" does not start the captcha
            // flow.
            return codeModel != null && TextUtils.equals("-105", codeModel.code);
        } catch (JsonSyntaxException e) {
            return false;
        }
    }

    /**
     * 重新组装请求参数
     */
    private Request buildNewRequest(Chain chain, CaptchaH5Model captchaModel) {
        Request request = chain.request();

        Request.Builder requestBuilder = request.newBuilder();

        HttpUrl.Builder urlBuilder = request.url().newBuilder();

        // 验证码结果,空的不带
        String[][] captchaParams = {{CTOKEN, captchaModel.ctoken}, {CHALLENGE, captchaModel.challenge},
                {VALIDATE, captchaModel.validate}, {SECCODE, captchaModel.seccode}, {IMG_CODE, captchaModel.captcha_code}};

        // For GET, setQueryParameter replaces any existing parameter with the same name. For
        // example, a ctoken of "a" and an empty challenge add only ctoken=a. Methods other than
        // GET and POST are resent unchanged.
        if (METHOD_GET.equals(request.method())) {
            //GET
            for (String[] param : captchaParams) {
                if (!TextUtils.isEmpty(param[1])) {
                    urlBuilder.setQueryParameter(param[0], param[1]);
                }
            }
            requestBuilder.url(urlBuilder.build());
        } else if (METHOD_POST.equals(request.method())) {
            //POST
            FormBody.Builder formBuilder = new FormBody.Builder();

            // When the POST body is not a form, the new body holds only the captcha fields.
            if (request.body() instanceof FormBody) {
                //拷贝原请求
                FormBody fb = (FormBody) request.body();
                for (int i = 0; i < fb.size(); i++) {
                    // The fields are copied in their encoded form, so they are not encoded a
                    // second time.
                    formBuilder.addEncoded(fb.encodedName(i), fb.encodedValue(i));
                }
            }
            for (String[] param : captchaParams) {
                if (!TextUtils.isEmpty(param[1])) {
                    formBuilder.add(param[0], param[1]);
                }
            }

            // The captcha fields are appended after the copied fields, so an existing field with
            // the same name appears twice.
            requestBuilder.post(formBuilder.build());
        }

        return requestBuilder.build();
    }
}
