/*
 * Builds log records and posts each one with NetworkUtil.executeForLog. Every public method starts
 * from getParams (timestamp, uid, mid), adds an actionname and its own fields, and on an HTTP
 * error queues saveLog for the same map on a shared pool. saveLog appends the record to a JSON
 * list in the file "collectApi_cache" and drops the oldest records until FileUtils reports the
 * data fits. Boolean outcomes are encoded as "0" for true and "1" for false.
 */
package com.gs.android.base.collection;

import android.content.Context;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.utils.FileUtils;
import com.gs.android.base.utils.JsonUtils;
import com.gs.android.base.utils.LogUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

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
     * Three threads shared by every failed request; saveLog's class lock still lets only one of
     * them write the cache at a time.
     */
    public static ExecutorService executorService = Executors.newFixedThreadPool(3);

    /**
     * Month-day-hour.minute.second.millis with no year; used only to stamp records in getParams.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("MM-dd-HH.mm.ss.SSS");

    /**
     * For example, login(true, 2, false, 0, "ok") sends res "0", cache "1", login_type "2", code
     * "0" and message "ok".
     */
    public static void login(boolean res, int login_type, boolean cache, int code, String message) {
        final Map<String, String> params = getParams();
        params.put("actionname", "login");
        if (res) {
            params.put("res", "0");
        } else {
            params.put("res", "1");
        }
        if (cache) {
            params.put("cache", "0");
        } else {
            params.put("cache", "1");
        }
        params.put("login_type", String.valueOf(login_type));
        params.put("code", String.valueOf(code));
        params.put("message", message);
        // Only onError is overridden, so a successful send leaves no trace; the captured final
        // params map is what gets saved.
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request arg, HttpException arg1) {
                super.onError(arg, arg1);
                // The file read and write run on the pool rather than on the thread that delivered
                // the error.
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
     * Same res encoding as login but with no cache field.
     */
    public static void reg(boolean res, int login_type, int code, String message) {
        final Map<String, String> params = getParams();

        if (res) {
            params.put("res", "0");
        } else {
            params.put("res", "1");
        }
        params.put("actionname", "reg");
        params.put("login_type", String.valueOf(login_type));
        params.put("code", String.valueOf(code));
        params.put("message", message);
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request arg, HttpException arg1) {
                super.onError(arg, arg1);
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
     * The elapsed time is sent as a plain number string, e.g. 250 becomes "250".
     */
    public static void newIntervalTime(boolean res, String url, long time) {
        final Map<String, String> params = getParams();

        if (res) {
            params.put("res", "0");
        } else {
            params.put("res", "1");
        }
        params.put("actionname", "host_cost_time");
        params.put("url", url);
        params.put("interval", String.valueOf(time));
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request arg, HttpException arg1) {
                super.onError(arg, arg1);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }

    public static void bind(boolean res, int login_type, int code, String message) {
        final Map<String, String> params = getParams();
        if (res) {
            params.put("res", "0");
        } else {
            params.put("res", "1");
        }
        params.put("actionname", "bind");
        params.put("login_type", String.valueOf(login_type));
        params.put("code", String.valueOf(code));
        params.put("message", message);
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request arg, HttpException arg1) {
                super.onError(arg, arg1);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }

    public static void createRole(boolean res, String role_id, String role_name, int code, String message) {
        final Map<String, String> params = getParams();
        if (res) {
            params.put("res", "0");
        } else {
            params.put("res", "1");
        }
        params.put("actionname", "create_role");
        // String.valueOf turns a null role id or name into the text "null" rather than a null
        // value.
        params.put("role_id", String.valueOf(role_id));
        params.put("role_name", String.valueOf(role_name));
        params.put("code", String.valueOf(code));
        params.put("message", message);
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request arg, HttpException arg1) {
                super.onError(arg, arg1);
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
     * @param advertising_platform 广告平台
     * @param event_type           事件名称
     * @param event_data           事件数据
     */
    public static void trackEvent(String advertising_platform, String event_type, Map<String, String> event_data) {
        final Map<String, String> params = getParams();
        params.put("actionname", "track_event");
        params.put("advertising_platform", advertising_platform);
        params.put("event_type", event_type);
        // The event data is flattened with Map.toString, e.g. {level=5}; a null map gives an empty
        // string.
        params.put("event_params", event_data != null ? event_data.toString() : "");
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request arg, HttpException arg1) {
                super.onError(arg, arg1);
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
     * The token goes under event_type, so revenue and event records share that field.
     */
    public static void trackRevenue(String advertising_platform, String token_id, String money, String currency, String orderId) {
        final Map<String, String> params = getParams();
        params.put("actionname", "track_revenue");
        params.put("advertising_platform", advertising_platform);
        params.put("event_type", token_id);
        params.put("revenue", money);
        params.put("currency", currency);
        params.put("order_id", orderId);
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request arg, HttpException arg1) {
                super.onError(arg, arg1);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }


    public static void errorLog(String location, String error_log) {
        final Map<String, String> params = getParams();

        params.put("actionname", "error_log");
        params.put("location", location);
        params.put("error_log", error_log);
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request arg, HttpException arg1) {
                super.onError(arg, arg1);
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
     * Generic record whose actionname is given by the caller, such as "push_token" from
     * AdjustServiceImpl or "agreement" from AgreementTask.
     */
    public static void simpleLogWithAction(String actionname, boolean res, int code, String message) {

        final Map<String, String> params = getParams();

        if (res) {
            params.put("res", "0");
        } else {
            params.put("res", "1");
        }
        params.put("actionname", actionname);
        params.put("code", String.valueOf(code));
        params.put("message", message);
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request arg, HttpException arg1) {
                super.onError(arg, arg1);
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
     * Sends actionname "pay" with pay_type "google"; receive below differs only by actionname
     * "receive".
     */
    public static void gPay(String product_id, String out_trade_no, String bs_order_no, String google_order_no, int code, String message, int origin_code, String origin_message) {

        final Map<String, String> params = getParams();
        params.put("actionname", "pay");
        params.put("product_id", product_id);
        params.put("out_trade_no", out_trade_no);
        params.put("bs_order_no", bs_order_no);
        params.put("google_order_no", google_order_no);
        params.put("code", String.valueOf(code));
        params.put("message", message);
        params.put("origin_code", String.valueOf(origin_code));
        params.put("origin_message", origin_message);
        params.put("pay_type", "google");

        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request arg, HttpException arg1) {
                super.onError(arg, arg1);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }

    public static void receive(String product_id, String out_trade_no, String bs_order_no, String google_order_no, int code, String message, int origin_code, String origin_message) {

        final Map<String, String> params = getParams();
        params.put("actionname", "receive");
        params.put("product_id", product_id);
        params.put("out_trade_no", out_trade_no);
        params.put("bs_order_no", bs_order_no);
        params.put("google_order_no", google_order_no);
        params.put("code", String.valueOf(code));
        params.put("message", message);
        params.put("origin_code", String.valueOf(origin_code));
        params.put("origin_message", origin_message);
        params.put("pay_type", "google");
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request arg, HttpException arg1) {
                super.onError(arg, arg1);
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
     * Uses the same actionname "pay" as gPay; records are told apart by pay_type "onestore" and
     * the onestore_order_no key.
     */
    public static void oPay(String product_id, String out_trade_no, String bs_order_no, String onestore_order_no, int code, String message, int origin_code, String origin_message) {
        final Map<String, String> params = getParams();
        params.put("actionname", "pay");
        params.put("product_id", product_id);
        params.put("out_trade_no", out_trade_no);
        params.put("bs_order_no", bs_order_no);
        params.put("onestore_order_no", onestore_order_no);
        params.put("code", String.valueOf(code));
        params.put("message", message);
        params.put("origin_code", String.valueOf(origin_code));
        params.put("origin_message", origin_message);
        params.put("pay_type", "onestore");
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request arg, HttpException arg1) {
                super.onError(arg, arg1);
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
     * @param start_time 开始时间
     * @param end_time   结束时间
     * @param page_size  分页大小
     * @param last_times 已经查询到的记录（不上报）
     */
    public static void queryOrders(boolean res, int code, String message, long start_time, long end_time, int page_size, String last_times) {
        // last_times is accepted but never put into params, so it is not reported.
        final Map<String, String> params = getParams();
        if (res) {
            params.put("res", "0");
        } else {
            params.put("res", "1");
        }
        params.put("actionname", "query_orders");
        params.put("start_time", String.valueOf(start_time));
        params.put("end_time", String.valueOf(end_time));
        params.put("page_size", String.valueOf(page_size));
        params.put("code", String.valueOf(code));
        params.put("message", message);
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request arg, HttpException arg1) {
                super.onError(arg, arg1);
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
     * A new map per call, so each callback owns and saves its own record; uid and mid are left out
     * when no user is logged in.
     */
    private static Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // Stamped when the record is built, not when it is sent or saved after an error.
        params.put("log_request_time", DATE_FORMAT.format(new Date(System.currentTimeMillis())));
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getUid());
            params.put("mid", user.getMid());
        }
        return params;
    }

    /**
     * The method is synchronized on the class because each save reads, changes and rewrites the
     * whole cache file; two pool threads saving at once would otherwise lose a record.
     */
    public static synchronized void saveLog(Map<String, String> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        Context context = GameModel.getApplicationContext();
        String json = FileUtils.readFileData(context, "collectApi_cache");
        // Parsed with the raw LinkedList class; when no list can be read from the file, an empty
        // list is started.
        LinkedList<Map<String, String>> logs = JsonUtils.fromJson(json, LinkedList.class);
        if (logs == null) {
            logs = new LinkedList<>();
        }
        try {
            logs.add(data);
            json = JsonUtils.toJson(logs);
            // drop the oldest entries until the cache fits
            while (!FileUtils.isEnoughToStore(context, json)) {
                // If even the new record alone is too large, the list empties, removeFirst throws
                // NoSuchElementException, and the catch below leaves the file unchanged.
                logs.removeFirst();
                json = JsonUtils.toJson(logs);
            }
            // The whole file is replaced on every save with the trimmed list.
            FileUtils.writeFileData(context, "collectApi_cache", json);
            LogUtils.d(TAG, "log save success");
        } catch (Throwable t) {
            LogUtils.d(TAG, "log save exception");
            t.printStackTrace();
        }
    }
}
