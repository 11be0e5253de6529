package com.gs.android.base.interceptors;

import android.os.Bundle;
import android.text.TextUtils;

import com.base.commonlib.callback.CallbackManager;
import com.gs.android.base.model.CaptchaH5Model;
import com.gs.android.base.model.CodeModel;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * When the server answers with code "-105", this blocks the calling thread until a "captcha"
 * callback arrives through CallbackManager. It then returns the response of the repeated request.
 */
public class CaptchaInterceptor implements Interceptor {
    private static final String CTOKEN = "ctoken";
    private static final String CHALLENGE = "challenge";
    private static final String VALIDATE = "validate";
    private static final String SECCODE = "seccode";
    private static final String IMG_CODE = "img_code";

    private static final String METHOD_POST = "POST";
    private static final String METHOD_GET = "GET";

    private CountDownLatch mCountDownLatch;
    private Response response = null;

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Kept in a field rather than a local so the callback can replace the response that
        // intercept returns.
        response = chain.proceed(chain.request());
        // peekBody copies up to 1 MiB without consuming the body, so the caller can still read the
        // original response.
        if (isNeedCaptcha(response.peekBody(1024 * 1024).string())) {
            CallbackManager.getInstance().registerCallback("captcha", new CallbackManager.DataCallback() {
                @Override
                public void callback(Bundle bundle) {
                    try {
                        CaptchaH5Model captchaModel = bundle.getParcelable("captcha");
                        if (captchaModel == null || captchaModel.status == null) {
                            return;
                        }
                        Request request = buildNewRequest(chain, captchaModel);

                        //重新请求接口
                        response = chain.proceed(request);
                    } catch (Throwable e) {
                    }
                    // Releases the thread waiting in intercept. It is reached after the retry or
                    // after a caught error, but not after the early return above.
                    if (mCountDownLatch != null) {
                        mCountDownLatch.countDown();
                    }
                }
            });

            //等待验证码回调
            try {
                // Waits with no timeout; the thread stays blocked until the callback counts down.
                mCountDownLatch = new CountDownLatch(1);
                mCountDownLatch.await();
            } catch (Throwable e) {
            }

            return response;
        }
        return response;
    }

    /**
     * 是否要进入验证码流程
     */
    private boolean isNeedCaptcha(String json) {

        // Only a JSON code equal to the string "-105" starts the captcha flow.
        return TextUtils.equals("-105", new Gson().fromJson(json,CodeModel.class).code);
    }

    /**
     * 重新组装请求参数
     */
    private Request buildNewRequest(Chain chain, CaptchaH5Model captchaModel) {
        Request request = chain.request();

        Request.Builder requestBuilder = request.newBuilder();

        HttpUrl.Builder urlBuilder = request.url().newBuilder();

        // GET requests are rebuilt with their original URL and query unchanged.
        if (METHOD_GET.equals(request.method())) {
            //GET
            requestBuilder.url(urlBuilder.build());
        } else if (METHOD_POST.equals(request.method())) {
            //POST
            FormBody.Builder formBuilder = new FormBody.Builder();

            // Only form bodies are copied field by field; any other POST body is replaced by an
            // empty form.
            if (request.body() instanceof FormBody) {
                //拷贝原请求
                FormBody fb = (FormBody) request.body();
                for (int i = 0; i < fb.size(); i++) {
                    formBuilder.addEncoded(fb.encodedName(i), fb.encodedValue(i));
                }
            }

            requestBuilder.post(formBuilder.build());
        }

        return requestBuilder.build();
    }
}
