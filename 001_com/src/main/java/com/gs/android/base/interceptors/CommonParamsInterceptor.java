/*
 * Adds device, game and app parameters plus a signature to outgoing OkHttp requests. intercept
 * passes multipart bodies through unchanged and hands every other request to setParams. setParams
 * adds two headers, merges the parameters from getCommonParams into the query (GET) or the form
 * (POST), and computes sign from the merged set. The signature text comes from
 * createLinkStringByValue, which joins values in sorted key order, and is handed to MD5.sign with
 * the app key from GameModel. sign is added last, so it never covers itself.
 */
package com.gs.android.base.interceptors;

import com.gs.android.base.model.GSConstants;
import com.gs.android.base.model.GameModel;
import com.gs.android.base.net.NetConstants;
import com.gs.android.base.utils.MD5;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 添加公共请求参数
 */
public class CommonParamsInterceptor implements Interceptor {

    /**
     * Names of the common parameters merged into each rewritten request; sign is appended
     * separately once the signature has been computed.
     */
    private static final String game_id = "game_id";
    private static final String server_id = "server_id";
    private static final String merchant_id = "merchant_id";
    private static final String app_ver = "app_ver";
    private static final String sdk_ver = "sdk_ver";
    private static final String channel_id = "channel_id";
    private static final String platform = "platform";
    private static final String platform_type = "platform_type";
    private static final String net = "net";
    private static final String operators = "operators";
    private static final String model = "model";
    private static final String pf_ver = "pf_ver";
    private static final String udid = "udid";
    private static final String dp = "dp";
    private static final String lang = "lang";
    private static final String sdk_log_type = "sdk_log_type";
    private static final String timestamp = "timestamp";
    private static final String ad_ext = "ad_ext";
    private static final String trace_id = "trace_id";
    private static final String sign = "sign";

    /**
     * user_agent and api_version are sent as headers, while is_root is put into the common
     * parameters like the names above.
     */
    private static final String user_agent = "User-Agent";
    private static final String api_version = "Api-Version";
    private static final String content_type = "Content-Type";
    private static final String is_root = "isRoot";
    /**
     * Keys whose values createLinkStringByValue leaves out of the signature text, compared
     * ignoring case; they are still sent with the request.
     */
    private static final String ITEM_NAME = "item_name";
    private static final String ITEM_DESC = "item_desc";
    private static final String DOMAIN ="domain";

    private static final String METHOD_POST = "POST";
    private static final String METHOD_GET = "GET";

    public CommonParamsInterceptor(){

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        // Multipart uploads are sent untouched: no headers, common parameters or sign are added to
        // them.
        if(body != null && body instanceof MultipartBody){
            return chain.proceed(request);
        }
        return chain.proceed(setParams(request));
    }

    /**
     * 系统参数
     */
    private Map<String, String> getCommonParams() {
        // A fresh map is built per call, so timestamp is current for each request; null values are
        // put here and dropped later by setParams.
        Map<String, String> params = new HashMap<>();

        //游戏注册的唯一id
        params.put(game_id, GameModel.getApp_id());
        //服务器区id
        params.put(server_id, GameModel.getServer_id());
        //商户id
        params.put(merchant_id, GameModel.getMerchant_id());
        //app版本号
        params.put(app_ver, GameModel.getApp_ver());
        //sdk版本号
        params.put(sdk_ver, GSConstants.getSdk_ver());
        //渠道id
        params.put(channel_id, GameModel.getChannel_id());
        //平台
        params.put(platform, GameModel.getPlatform());
        //平台类型
        params.put(platform_type, GameModel.getPlatform_type());
        //网络类型
        params.put(net, GameModel.getNet());
        //运营商
        params.put(operators, GameModel.getOperators());
        //手机型号
        params.put(model, GameModel.getModel());
        //手机操作系统版本号
        params.put(pf_ver, GameModel.getPf_ver());
        //用户UDID
        params.put(udid, GameModel.getUdid());
        //图像分辨率
        params.put(dp, GameModel.getDp());
        //语言
        params.put(lang, GameModel.getLang());
        //日志类型
        params.put(sdk_log_type, GameModel.getSdk_log_type());
        // Milliseconds since the epoch at interception time, so every request carries a new value
        // and therefore a new sign.
        params.put(timestamp, String.valueOf(System.currentTimeMillis()));
        //多余参数，拼装所有广告信息
        params.put(ad_ext, GameModel.getAd_ext());
        //是否root
        params.put(is_root,GameModel.getIsRoot());

        return params;
    }

    /**
     * 设置参数和sign
     */
    private Request setParams(Request request){
        // addHeader appends rather than replaces, so a request that already has User-Agent or
        // Api-Version ends up carrying two values.
        Request.Builder requestBuilder=request.newBuilder();
        requestBuilder.addHeader(user_agent, NetConstants.getUser_agent());
        requestBuilder.addHeader(api_version,NetConstants.getApi_version());

        // Only GET and POST are rewritten; any other method leaves with just the two headers
        // added.
        if(METHOD_GET.equals(request.method())){
            HttpUrl.Builder urlBuilder = request.url().newBuilder();
            //公共参数
            Map<String, String> commonParams = getCommonParams();
            for(Map.Entry<String,String> m: commonParams.entrySet()){
                // Entries with a null value are skipped, so they are neither sent nor signed;
                // values go in as already-encoded text rather than being percent-encoded first.
                if (m.getKey()!=null && m.getValue()!=null) {
                    urlBuilder.addEncodedQueryParameter(m.getKey(), m.getValue());
                }
            }

            //处理sign需要的参数
            HttpUrl httpUrl = urlBuilder.build();

            //加密用参数集
            Set<String> queryParameterNames = httpUrl.queryParameterNames();
            // The map is read back from the built URL, so the original query parameters are signed
            // together with the common ones, using decoded values. For a repeated name
            // queryParameter gives only the first value, and a parameter without a value gives
            // null, which later shows up in the signature text as the word null.
            Map<String, String> map = new HashMap<>();
            for (String key: queryParameterNames){
                map.put(key,httpUrl.queryParameter(key));
            }
            String signValue=appendSigned2QueryMap(map);
            // Added after signing, so sign is not part of its own input and becomes the last query
            // parameter.
            urlBuilder.addEncodedQueryParameter(sign,signValue);

            requestBuilder.url(urlBuilder.build());
        }
        else if(METHOD_POST.equals(request.method())){
            // The body is always rebuilt as a form: fields are copied only when the original body
            // is a FormBody, then the common parameters and sign follow.
            FormBody.Builder formBody =new FormBody.Builder();

            if(request.body() instanceof FormBody){
                //拷贝原请求
                FormBody body=(FormBody)request.body();
                for(int i=0;i<body.size();i++){
                    String encodedName = body.encodedName(i);
                    String encodedValue = body.encodedValue(i);
                    if (encodedName!=null && encodedValue!=null) {
                        // Copied in encoded form so the original escaping is kept as it was.
                        formBody.addEncoded(encodedName, encodedValue);
                    }
                }
            }
            //公共参数
            Map<String, String> commonParams = getCommonParams();
            for(Map.Entry<String,String> m: commonParams.entrySet()){
                if (m.getKey()!=null && m.getValue()!=null) {
                    formBody.addEncoded(m.getKey(), m.getValue());
                }
            }

            //处理sign需要的参数
            FormBody unsignedForm = formBody.build();
            //用户参数
            Map<String, String> map = new HashMap<>();
            //添加公共参数，用做验签
            for (int i = 0; i < unsignedForm.size(); i++) {
                // name(i) and value(i) return decoded text, so the signature covers decoded
                // values; when a name repeats, the later field overwrites the earlier one in the
                // map.
                map.put(unsignedForm.name(i), unsignedForm.value(i));
            }

            String signValue=appendSigned2QueryMap(map);
            formBody.addEncoded(sign,signValue);

            // post() swaps in the rebuilt form body and keeps the method POST.
            requestBuilder.post(formBody.build());
        }

        return requestBuilder.build();
    }

    /**
     * 参数加签
     *
     * @param map 参数集
     * @return sign
     */
    private String appendSigned2QueryMap(Map<String, String> map) {
        return buildRequestSign(map);
    }


    /**
     * 参数加签
     *
     * @param map 参数集
     * @return sign
     */
    private String buildRequestSign(Map<String, String> map) {
        String text = createLinkStringByValue(map);
        // The joined values and GameModel's app key go to MD5.sign, whose result becomes the sign
        // parameter.
        return MD5.sign(text, GameModel.getApp_key());
    }

    /**
     * Builds the signature text from values only: keys are sorted in natural String order
     * (case-sensitive, uppercase before lowercase), item_name and item_desc are skipped, and the
     * remaining values are concatenated with no separator. For example {b=2, a=1, item_name=x}
     * gives "12"; a null value is appended as "null".
     */
    private String createLinkStringByValue(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder prestr = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            if (key == null || key.equalsIgnoreCase(ITEM_NAME) || key.equalsIgnoreCase(ITEM_DESC)) {
                continue;
            }
            prestr.append(params.get(key));
        }
        return prestr.toString();
    }
}
