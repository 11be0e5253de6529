/*
 * Reports SDK events to a logging endpoint and keeps a copy on the device of any report whose
 * upload fails. The events are login, registration, binding, role creation, ad events, revenue,
 * errors, payments and order queries. Each public method gets a fresh map from getParams, adds its
 * own keys and passes the map to NetworkUtil.executeForLog. When that request reaches onError, the
 * same map is queued on executorService, and saveLog appends it to a JSON list in the cache file
 * "collectApi_cache". saveLog reads GameModel.getApplicationContext(), so GameModel.init must have
 * run before a failed report can be stored.
 */
package com.gs.android.base.model;

import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.utils.FileUtils;
import com.gs.android.base.utils.LogUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;

public class CollectionApi {
    private static String TAG = "CollectionApi";
    /**
     * Pool that runs saveLog for failed uploads. With three threads, several failures can be saved
     * at the same time, which is why saveLog is synchronized.
     */
    public static ExecutorService executorService = Executors.newFixedThreadPool(3);

    /**
     * Shared formatter for log_request_time. The pattern has no year, so a value reads
     * month-day-hour.minute.second.millis.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("MM-dd-HH.mm.ss.SSS");

    /**
     * 游戏账号登陆
     *
     * @param loginResult 登录结果，true为成功，false为失败
     * @param loginboxType 账号登陆方式。1：Google 2：Facebook 3：Guest
     * @param loginMode 登陆模式。true：常规登陆 ，false：缓存登陆
     * @param resultCode 返回值code
     * @param resultMessage 返回值message
     */
    public static void login(boolean loginResult, int loginboxType, boolean loginMode, int resultCode, String resultMessage) {
        // Each call builds its own map. The onError callback captures this map, so the entry
        // cached after a failure holds exactly the keys that were sent.
        final Map<String, String> params = getParams();
        params.put("actionname", "login");
        // res is the inverse of the boolean: success is sent as "0" and failure as "1". reg, bind,
        // createRole, simpleLogWithAction and queryOrders use the same convention.
        if (loginResult) {
            params.put("res", "0");
        } else {
            params.put("res", "1");
        }
        // cache is "0" for a regular login (loginMode true) and "1" for a login from the cache.
        if (loginMode) {
            params.put("cache", "0");
        } else {
            params.put("cache", "1");
        }
        // Sent as decimal text, so a loginboxType of 3 becomes "3".
        params.put("login_type", loginboxType + "");
        params.put("code", String.valueOf(resultCode));
        params.put("message", resultMessage);
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException e) {
                // The base callback's handling runs first. The disk write is then handed to the
                // pool rather than done inside the callback.
                super.onError(request, e);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });

    }

    /**
     * 游戏账号注册
     * @param regResult 注册结果，true为成功，false为失败
     * @param loginType 账号登陆方式。1：Google 2：Facebook 3：Guest
     * @param resultCode 返回值code
     * @param resultMessage 返回值message
     */
    public static void reg(boolean regResult, int loginType, int resultCode, String resultMessage) {
        final Map<String, String> params = getParams();
        if (regResult) {
            params.put("res", "0");
        } else {
            params.put("res", "1");
        }
        // Sends the same keys as login except cache. Putting actionname after res makes no
        // difference in a HashMap.
        params.put("actionname", "reg");
        params.put("login_type", loginType + "");
        params.put("code", String.valueOf(resultCode));
        params.put("message", resultMessage);
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException e) {
                super.onError(request, e);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }

    /**
     * 游戏账号绑定
     * @param bindResult 绑定结果，true为成功，false为失败
     * @param loginboxType 账号登陆方式。1：Google 2：Facebook 3：Guest
     * @param resultCode 返回值code
     * @param resultMessage 返回值message
     */
    public static void bind(boolean bindResult, int loginboxType, int resultCode, String resultMessage) {
        final Map<String, String> params = getParams();
        if (bindResult) {
            params.put("res", "0");
        } else {
            params.put("res", "1");
        }
        // Differs from reg only in the actionname value "bind".
        params.put("actionname", "bind");
        params.put("login_type", loginboxType + "");
        params.put("code", String.valueOf(resultCode));
        params.put("message", resultMessage);
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException e) {
                super.onError(request, e);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }

    /**
     * 创建游戏内角色
     *
     * @param createRoleResult 创建结果，true为成功，false为失败
     * @param roleId 角色ID
     * @param roleName 角色昵称
     * @param resultCode 返回值code
     * @param resultMessage 返回值message
     */
    public static void createRole(boolean createRoleResult, final String roleId, final String roleName, int resultCode, String resultMessage) {
        final Map<String, String> params = getParams();
        if (createRoleResult) {
            params.put("res", "0");
        } else {
            params.put("res", "1");
        }
        params.put("actionname", "create_role");
        // String.valueOf turns a null roleId or roleName into the text "null", while a null
        // resultMessage is stored as a null value.
        params.put("role_id", String.valueOf(roleId));
        params.put("role_name", String.valueOf(roleName));
        params.put("code", String.valueOf(resultCode));
        params.put("message", resultMessage);
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException e) {
                super.onError(request, e);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }

    /**
     * 事件收集
     *
     * @param platform 广告平台
     * @param eventType 事件名称
     * @param eventParams 事件自定义字段
     */
    public static void trackEvent(String platform, String eventType, Map<String ,String> eventParams){
        final Map<String,String> params = getParams();
        params.put("actionname","track_event");
        params.put("advertising_platform",platform);
        params.put("event_type",eventType);
        // Uses the map's toString form, not JSON; for standard maps this gives text like "{a=1,
        // b=2}". A null map is sent as an empty string.
        params.put("event_params",eventParams!=null?eventParams.toString():"");
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException e) {
                super.onError(request, e);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }

    /**
     * 收入收集
     *  @param platform 广告平台
     * @param eventType 事件名称
     * @param revenue 收入值
     * @param currency 收入货币
     * @param orderNo 订单号
     */
    public static void trackRevenue(String platform, String eventType, String revenue, String currency, String orderNo){
        final Map<String ,String> params = getParams();
        params.put("actionname","track_revenue");
        params.put("advertising_platform",platform);
        params.put("event_type",eventType);
        // revenue and currency are passed through as the caller's strings, with no parsing or
        // formatting here.
        params.put("revenue",revenue);
        params.put("currency",currency);
        params.put("order_id",orderNo);
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException e) {
                super.onError(request, e);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }

    /**
     * 错误日志上传
     *
     * @param location 错误位置
     * @param log 错误日志
     */
    public static void errorLog(String location, String log){
        final Map<String ,String> params = getParams();
        // Carries no res, code or message keys, only the location and the log text.
        params.put("actionname","error_log");
        params.put("location",location);
        params.put("error_log", log);
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException e) {
                super.onError(request, e);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }

    /**
     * 简单计数日志
     *
     * @param actionName 动作代码
     * @param result 动作结果 true为成功，false为失败
     * @param resultCode 动作结果码
     * @param resultMsg 动作结果信息
     */
    public static void simpleLogWithAction(String actionName, boolean result, int resultCode, String resultMsg){
        final Map<String ,String> params = getParams();
        if (result) {
            params.put("res", "0");
        } else {
            params.put("res", "1");
        }
        // The caller chooses actionName, so this method can report any action with the standard
        // res, code and message keys.
        params.put("actionname",actionName);
        params.put("code", String.valueOf(resultCode));
        params.put("message", resultMsg);
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException e) {
                super.onError(request, e);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }

    /**
     * google支付
     *
     * @param out_trade_no 合作商平台订单号
     * @param bsOrderNo 平台订单号
     * @param googleOrderNo google后台订单号
     * @param code google返回的支付结果码
     * @param message google返回的支付结果信息
     * @param originCode 支付后创建订单向合作商服务器请求回产生的结果码
     * @param originMessage 支付后创建订单向合作商服务器请求回原始产生的结果信息
     */
    public static void gPay(String productID , String out_trade_no, String bsOrderNo, String googleOrderNo, int code, String message, int originCode, String originMessage){
        final Map<String ,String> params = getParams();
        // gPay and oPay both send actionname "pay". pay_type ("google" or "onestore") and the
        // store-specific key google_order_no or onestore_order_no tell them apart.
        params.put("actionname", "pay");
        params.put("product_id", productID);
        params.put("out_trade_no",out_trade_no);
        params.put("bs_order_no",bsOrderNo);
        params.put("google_order_no", googleOrderNo);
        // code holds the store's result and origin_code the partner server's result, both as
        // decimal text.
        params.put("code", String.valueOf(code));
        params.put("message", message);
        params.put("origin_code", String.valueOf(originCode));
        params.put("origin_message", originMessage);
        params.put("pay_type", "google");
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException e) {
                super.onError(request, e);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }

    /**
     * google收获
     *
     * @param productID 商品编号
     * @param out_trade_no 合作商平台订单号
     * @param bsOrderNo 平台订单号
     * @param googleOrderNo google后台订单号
     * @param code google返回的支付结果码
     * @param message google返回的支付结果信息
     * @param originCode 支付后创建订单向合作商服务器请求回产生的结果码
     * @param originMessage 支付后创建订单向合作商服务器请求回原始产生的结果信息
     */
    public static void receive(String productID , String out_trade_no, String bsOrderNo,  String googleOrderNo, int code, String message, int originCode, String originMessage){
        final Map<String ,String> params = getParams();
        // Sends the same key set as gPay, including pay_type "google", but with actionname
        // "receive".
        params.put("actionname", "receive");
        params.put("product_id", productID);
        params.put("out_trade_no", out_trade_no);
        params.put("bs_order_no", bsOrderNo);
        params.put("google_order_no", googleOrderNo);
        params.put("code", String.valueOf(code));
        params.put("message", message);
        params.put("origin_code", String.valueOf(originCode));
        params.put("origin_message", originMessage);
        params.put("pay_type", "google");
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException e) {
                super.onError(request, e);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }

    /**
     * onestore支付
     *
     * @param out_trade_no 合作商平台订单号
     * @param bsOrderNo 平台订单号
     * @param onestoreOrderNo onestore后台订单号
     * @param code onestore返回的支付结果码
     * @param message onestore返回的支付结果信息
     * @param originCode 支付后创建订单向合作商服务器请求回产生的结果码
     * @param originMessage 支付后创建订单向合作商服务器请求回原始产生的结果信息
     */
    public  static void oPay(String productID  , String out_trade_no, String bsOrderNo, String onestoreOrderNo, int code, String message, int originCode, String originMessage){
        final Map<String ,String> params = getParams();
        params.put("actionname", "pay");
        params.put("product_id", productID);
        params.put("out_trade_no", out_trade_no);
        params.put("bs_order_no",bsOrderNo);
        // The store order number goes under onestore_order_no, not google_order_no.
        params.put("onestore_order_no", onestoreOrderNo);
        params.put("code", String.valueOf(code));
        params.put("message", message);
        params.put("origin_code", String.valueOf(originCode));
        params.put("origin_message", originMessage);
        params.put("pay_type", "onestore");
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException e) {
                super.onError(request, e);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }

    /**
     * Reports an order-history query. res comes from requestBool, and start_time, end_time and
     * page_size are sent as decimal text in the caller's units, so 1700000000000 becomes
     * "1700000000000". The request's code and message are added as well.
     */
    public static void queryOrders(boolean requestBool , int requestCode, String requestMsg, long startTime, long endTime, int pageSize, String storeType){
        final Map<String ,String> params = getParams();
        if (requestBool) {
            params.put("res", "0");
        } else {
            params.put("res", "1");
        }
        params.put("actionname", "query_orders");
        params.put("start_time", String.valueOf(startTime));
        params.put("end_time", String.valueOf(endTime));
        params.put("page_size", String.valueOf(pageSize));
        params.put("code", String.valueOf(requestCode));
        params.put("message", requestMsg);
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException e) {
                super.onError(request, e);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }

    /**
     * Builds the base map for every report. log_request_time is the current clock formatted with
     * dateFormat. uid and mid are added only when UserModel holds a user, so a report made before
     * login carries neither key.
     */
    private static Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        //每条日志都需要添加log_request_time字段，用于注明HTTP请求时间
        params.put("log_request_time", dateFormat.format(new Date(System.currentTimeMillis())));
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getUid());
            params.put("mid", user.getMid());
        }
        return params;
    }


    /**
     * 请求返回失败后的封装log本地存储方法（仅存储在手机）
     *
     * @param param 请求log参数
     */
    public static synchronized void saveLog(Map<String, String> param) {
        // A null or empty map is not cached, and the file is not read.
        if (param == null || param.size() == 0) {
            return;
        }


        // The whole cache is read, changed and written back. Because the method is synchronized,
        // two pool threads cannot each read the same list and then write back a copy missing the
        // other's entry.
        String data = FileUtils.readFileData(GameModel.getApplicationContext(), "collectApi_cache");
        Gson gson = new Gson();

        LinkedList<Map<String, String>> list;
        // A missing cache reads as "", for which fromJson yields null and an empty list is used; an
        // unparsable cache throws here.
        list = gson.fromJson(data, LinkedList.class);
        if (list == null) {
            list = new LinkedList<>();
        }

        try {
            // New entries go at the end, so the list runs from oldest to newest.
            list.add(param);

            data = gson.toJson(list);
            // Drops the oldest entries until FileUtils.isEnoughToStore accepts the JSON; with
            // entries A, B, C and room for only two, A is dropped and B, C are written. If even
            // "[]" is rejected, removeFirst on the empty list throws NoSuchElementException, which
            // the catch below handles.
            while (!FileUtils.isEnoughToStore(GameModel.getApplicationContext(), data)) {
                list.removeFirst();
                data = gson.toJson(list);
            }

            // Replaces the file's contents with the trimmed list.
            FileUtils.writeFileData(GameModel.getApplicationContext(), "collectApi_cache", data);
            LogUtils.d(TAG, "log save success");
        } catch (Throwable e) {
            LogUtils.d(TAG, "log save exception");
            e.printStackTrace();
        }
    }
}
