/*
 * Bridges Unity's C# side to GameSDK. Unity calls the static methods, which forward to one shared
 * GameSDK object. GameSDK answers through the GSCallback methods of the single sharedInstance, and
 * each of those packs its data, mostly as a JSON string, and passes it to GameSdkCallBack.callback
 * with an event name and a code. init() must run first, because it fills the credentials,
 * preferences and main-thread handler that doInit, the login callbacks and showToast rely on.
 * Login is gated by a terms flag. notifyZone stores the role id and name that createRole and pay
 * reuse later.
 */
package com.pelvirex.blacksurgenight;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.gs.android.GSCallback;
import com.gs.android.GameSDK;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSdkCenter implements GSCallback {

    private static final String TAG = "GameSdkCenter";
    private static final int OK = 1;

    private static final int TYPE_FIREBASE = 8;
    private static final int TYPE_ADJUST = 16;

    /**
     * The single instance that doInit registers as the GSCallback. Static entry points reach the
     * per-session state through it, so callbacks write the same fields that the static methods
     * read.
     */
    private static GameSdkCenter sharedInstance = new GameSdkCenter();
    /**
     * Fetched once at class load; every static wrapper and callback uses this same SDK object.
     */
    private static GameSDK gameSDK = GameSDK.getInstance();

    /**
     * SDK credentials copied in by init() and passed unchanged to gameSDK.init in doInit.
     */
    private String merchant_id;
    private String app_id;
    private String server_id;
    private String app_key;

    /**
     * Set by notifyZone from the role id and name, with null turned into an empty string.
     * createRole and pay pass them to the SDK; until notifyZone runs they are null.
     */
    private String cp_server_id;
    private String cp_server_name;
    /**
     * Static gate for login(). init() and onGameTermsRefuse reset it to false; only the terms
     * success and ignore callbacks set it to true.
     */
    private static boolean termsAgreedOrIgnored;
    /**
     * Read by onPayFailure; it stays null until the first pay(), and that null is reported as an
     * empty string.
     */
    private String curOrderId;

    private SharedPreferences preferences;
    /**
     * Set from the app's FLAG_DEBUGGABLE in init(). log() prints only while it is true.
     */
    private boolean debug = false;
    /**
     * Main-looper handler created in init(); makeToast posts through it, so showToast needs init()
     * to have run first.
     */
    private Handler handler;

    /**
     * Fills state in a fixed order. The debug flag comes first so that later log() calls print,
     * then the preferences, credentials and handler. doInit runs last because it reads the
     * credentials and registers sharedInstance as the callback.
     */
    public static void init(boolean useBai, String merchant_id, String app_id, String server_id, String app_key) {
        log("init()");
        // Each init starts with the terms unanswered, so the first login() after it shows the
        // terms again.
        termsAgreedOrIgnored = false;
        sharedInstance.debug = isApkInDebug(UnityPlayer.currentActivity);
        sharedInstance.preferences = UnityPlayer.currentActivity.getSharedPreferences("demouser", Context.MODE_PRIVATE);
        sharedInstance.merchant_id = merchant_id;
        sharedInstance.app_id = app_id;
        sharedInstance.server_id = server_id;
        sharedInstance.app_key = app_key;
        sharedInstance.initHandler();
        sharedInstance.doInit(UnityPlayer.currentActivity);
    }

    public static void exit() {
        log("exit()");
    }

    public static void login() {
        log("login()");
        // While the terms are pending, showGameTerms leads to a terms callback. Success or ignore
        // then calls login() again, which reaches gameSDK.login().
        if (termsAgreedOrIgnored) {
            gameSDK.login();
        } else {
            gameSDK.showGameTerms();
        }

    }

    /**
     * 检测登录状态
     */
    public static void checkLogin() {
        log("checkLogin()");
        // Only a logged-in state is reported, as event IsLogin with a true payload; a logged-out
        // state is only logged, so Unity gets no reply.
        if (gameSDK.isLogin()) {
            log("checkLogin success");
            GameSdkCallBack.callback("IsLogin", 10010, true);
        } else {
            log("checkLogin failed");
        }
    }

    public static void isRealNameAuth() {
        log("isRealNameAuth()");
    }

    /**
     * 退出登录
     */
    public static void logout() {
        log("logout()");
        gameSDK.logout();
    }

    /**
     * 获取用户信息
     */
    public static void getUserInfo() {
        log("getUserInfo()");
        gameSDK.userInfo();
    }

    public static void register() {
        log("register()");
    }

    /**
     * 支付下单
     */
    public static void pay(String productId, String productName, String productDesc, String productExtra, int currencyAmount, int exchangeRate, String cpOrderId
            , String currency, String roleId, String roleName, String vip, String level, String ext) {
        // Stored before the SDK call so that onPayFailure, which the login and role checks call at
        // once, reports this order; a later pay() overwrites it.
        sharedInstance.curOrderId = cpOrderId;
        gameSDK.pay(sharedInstance.cp_server_id, sharedInstance.cp_server_name, cpOrderId, productId, level, ext);
    }

    /**
     * 进入游戏界面
     */
    public static void notifyZone(String roleId, String roleName, String roleLevel, String vipLevel) {
        log("notifyZone()");
        // Nulls become empty strings, so after this call pay and createRole never receive null for
        // these values. The zone name sent to the SDK is the fixed string jpserver.
        sharedInstance.cp_server_id = nonNull(roleId);
        sharedInstance.cp_server_name = nonNull(roleName);
        gameSDK.notifyZone("jpserver", roleLevel, vipLevel, sharedInstance.cp_server_id, sharedInstance.cp_server_name);
    }

    /**
     * 创建角色成功
     */
    public static void createRole(String areaId, String roleName) {
        log("createRole()");
        // areaId and roleName come from the caller, while the server id and name are the role
        // values kept by notifyZone.
        gameSDK.createRole(roleName, areaId, sharedInstance.cp_server_id, sharedInstance.cp_server_name);
    }

    /**
     * 汇报数据，进度事件
     *
     * @param eventName
     */
    public static void trackEvent(String eventName) {
        log("trackEvent()");
        log("eventName:" + eventName);
        // This one-argument form sends the event to both Adjust and Firebase without parameters,
        // unlike the three-argument form, which picks one tracker.
        gameSDK.adjustTrackEvent(eventName, null, null);
        gameSDK.firebaseTrackEvent(UnityPlayer.currentActivity, eventName, null);
    }

    /**
     * Routes to exactly one tracker: type must equal 8 for Firebase or 16 for Adjust. Any other
     * value, 24 included, only logs.
     */
    public static void trackEvent(String eventName, String params, int type) {
        log("trackEvent()");
        log("eventName:" + eventName + " data:" + params + " type:" + type);
        try {
            // Null or empty params send the event with no parameter map.
            if (params == null || params.equals("")) {
                if (type == TYPE_FIREBASE) {
                    log("type firebase");
                    gameSDK.firebaseTrackEvent(UnityPlayer.currentActivity, eventName, null);
                } else if (type == TYPE_ADJUST) {
                    log("type adjust");
                    gameSDK.adjustTrackEvent(eventName, null, null);
                } else {
                    log("type unknown");
                }
            } else {
                HashMap<String, Object> map =
                        new HashMap<String, Object>();
                // A non-empty params string must be a JSON object. Each value is read as a string
                // with getString. Malformed JSON throws, the catch below logs it, and no event is
                // sent.
                JSONObject jsonObject = new JSONObject(params);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = jsonObject.getString(key);
                    map.put(key, value);
                }
                log("params:" + map.toString());
                if (type == TYPE_FIREBASE) {
                    log("type firebase");
                    gameSDK.firebaseTrackEvent(UnityPlayer.currentActivity, eventName, map);
                } else if (type == TYPE_ADJUST) {
                    log("type adjust");
                    gameSDK.adjustTrackEvent(eventName, map, null);
                } else {
                    log("type unknown");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "trackEvent error:" + e);
        }
    }

    /**
     * 客服
     */
    public static void loadCustomerServicePage() {
        log("loadCustomerServicePage()");
        gameSDK.customerService();
    }

    /**
     * 补单功能
     */
    public static void queryHistoryOrders(long startTime, long endTime, int pageSize, String pageToken) {
        log("queryHistoryOrders()");
        // The reply is forwarded to Unity under event QueryHistoryOrders by the two query-history
        // callbacks below.
        gameSDK.queryHistoryOrders(startTime, endTime, pageSize, pageToken);
    }


    public static void twitterShareText(String text) {
        log("twitterShare() content:" + text);
        gameSDK.twitterShare(UnityPlayer.currentActivity, text);
    }

    public static void twitterSharePic(String text, String uri) {
        log("twitterShare() content:" + text + " uri:" + uri);
        File realFile = new File(uri);
        Uri imageUri = Uri.fromFile(realFile);
        log("twitterShare() realUri:" + imageUri);
        gameSDK.twitterShare(UnityPlayer.currentActivity, text, imageUri);
    }

    public static void userUpgrade() {
        log("userUpgrade()");
        gameSDK.userCenter();
    }


    /**
     * Registers this instance as the SDK callback. Right after gameSDK.init returns, and not from
     * any SDK callback, it sends event Init with code 10010 and the message init gamesdk
     * success|<udid>. The UDID part is empty if the SDK returns null.
     */
    private void doInit(final Activity context) {
        log("doInit()");
        gameSDK.init(context, sharedInstance.merchant_id, sharedInstance.app_id, sharedInstance.server_id, sharedInstance.app_key, this);
        String msg = "init gamesdk success|" + nonNull(gameSDK.getUDID());
        GameSdkCallBack.callback("Init", 10010, msg);
    }

    @Override
    public void onLoginSuccess(final Bundle bundle) {
        log("onLoginSuccess()");
        String uid = bundle.getString("uid");
        String userName = bundle.getString("username");
        String accessToken = bundle.getString("access_token");
        String expireTime = nonNull(bundle.getString("expire_times"));
        String refreshToken = nonNull(bundle.getString("refresh_token"));
        String nickName = nonNull(bundle.getString("nickname"));

        log("uid: " + uid);
        log("userName: " + userName);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("username", userName);
            jsonObject.put("access_token", accessToken);
            jsonObject.put("expire_times", expireTime);
            jsonObject.put("refresh_token", refreshToken);
            jsonObject.put("nickname", nickName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The stored profile is wiped before the new username, uid and nickname are written, so
        // nothing from a previous account stays in the demouser preferences.
        sharedInstance.preferences.edit().clear().apply();
        sharedInstance.preferences.edit().putString("username", userName).apply();
        sharedInstance.preferences.edit().putString("uid", uid).apply();
        sharedInstance.preferences.edit().putString("nickname", nickName).apply();
        GameSdkCallBack.callback("Login", 10010, jsonObject.toString());
    }

    @Override
    public void onLoginFailure(int code, String msg) {
        log("onLoginFailure()");
        log("code: " + code);
        log("msg: " + msg);
        GameSdkCallBack.callback("Login", code, msg);
        // After the failure is reported to Unity, code 4 ends the whole process with
        // System.exit(0); any other code leaves the app running.
        if (code == 4) {
            log("code4 error");
            System.exit(0);
        }

    }

    @Override
    public void onPaySuccess(String outTradeNo, String orderNo) {
        log("onPaySuccess()");
        log("out_trade_no: " + outTradeNo);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bs_trade_no", orderNo);
            jsonObject.put("out_trade_no", outTradeNo);
            GameSdkCallBack.callback("Pay", 10010, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPayFailure(int code, String msg) {
        log("onPayFailure()");
        log("code: " + code);
        log("msg: " + msg);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message", msg);
            jsonObject.put("out_trade_no", nonNull(sharedInstance.curOrderId));
            GameSdkCallBack.callback("Pay", code, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetUserInfoSuccess(Bundle bundle) {
        log("onGetUserInfoSuccess()");

        String uid = bundle.getString("uid");
        String username = bundle.getString("username");
        String accessToken = bundle.getString("access_token");
        String loginType = String.valueOf(bundle.getInt("login_type"));

        String expireTime = nonNull(bundle.getString("expire_times"));
        String refreshToken = nonNull(bundle.getString("refresh_token"));

        String lastLoginTime = nonNull(bundle.getString("last_login_time"));
        String avatar = nonNull(bundle.getString("avatar"));
        String sAvatar = nonNull(bundle.getString("s_avatar"));
        log("uid: " + uid + ", username: " + username
                + ", expire_times: " + expireTime
                + ", login_type: " + loginType);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("username", username);
            jsonObject.put("access_token", accessToken);
            jsonObject.put("expire_times", expireTime);
            jsonObject.put("refresh_token", refreshToken);
            jsonObject.put("lastLoginTime", lastLoginTime);
            jsonObject.put("avatar", avatar);
            jsonObject.put("s_avatar", sAvatar);
            jsonObject.put("login_type", loginType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GameSdkCallBack.callback("GetUserInfo", 10010, jsonObject.toString());
    }

    @Override
    public void onGetUserInfoFailure(int code, String msg) {
        log("onGetUserInfoFailure()");
        log("code: " + code);
        log("msg: " + msg);
        GameSdkCallBack.callback("GetUserInfo", code, msg);
    }

    @Override
    public void onQueryHistoryOrdersSuccess(String jsonArray, String nextPageToken) {
        log("onQueryHistoryOrdersSuccess()");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nextPageToken", nextPageToken);
            jsonObject.put("orders", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GameSdkCallBack.callback("QueryHistoryOrders", 10010, jsonObject.toString());
    }

    @Override
    public void onQueryHistoryOrdersFailure(int code, String msg) {
        log("onQueryHistoryOrdersFailure()");
        log("code: " + code);
        log("msg: " + msg);
        GameSdkCallBack.callback("QueryHistoryOrders", code, msg);
    }

    @Override
    public void onLogout() {
        log("onLogout()");
        GameSdkCallBack.callback("Logout", 10010, "");
    }

    @Override
    public void onUserUpgrade(Bundle data) {
        log("onUserUpgrade()");
        String uid = data.getString("uid");
        String userName = data.getString("username");
        String new_access_token = data.getString("access_token");
        String login_type = String.valueOf(data.getInt("login_type"));

        log("uid: " + uid + ", username: " + userName + ", login_type: " + login_type);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("username", userName);
            jsonObject.put("access_token", new_access_token);
            jsonObject.put("login_type", login_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GameSdkCallBack.callback("UserUpgrade", 10010, jsonObject.toString());
    }

    @Override
    public void onAccountInvalid() {
        log("onAccountInvalid()");
        onLogout();
        login();
    }

    /**
     * The share and exchange-product callbacks only log; none of them sends an event to Unity.
     */
    @Override
    public void onShareSuccess(int channel, String shareURL) {
        log("onShareSuccess()");
    }

    @Override
    public void onShareFailure(int channel, int errorCode, String errorMsg) {
        log("onShareFailure()");
    }

    @Override
    public void onQueryExchangeProductsSuccess(List<String> productList) {
        log("onQueryExchangeProductsSuccess()");
    }

    @Override
    public void onQueryExchangeProductsFailure(int errorCode, String errorMsg) {
        log("onQueryExchangeProductsFailure()");
    }

    @Override
    public void onReceiveExchangeProductSuccess(String giftId, String productId, String productName) {
        log("onReceiveExchangeProductSuccess()");
    }

    @Override
    public void onReceiveExchangeProductFailure(int errorCode, String errorMsg) {
        log("onReceiveExchangeProductFailure()");
    }

    @Override
    public void onGameTermsSuccess(boolean enableNightPush) {
        log("onGameTermsSuccess()");
        termsAgreedOrIgnored = true;
        login();
    }

    @Override
    public void onGameTermsRefuse() {
        log("onGameTermsRefuse()");
        termsAgreedOrIgnored = false;
    }

    @Override
    public void onGameTermsIgnore() {
        log("onGameTermsIgnore()");
        termsAgreedOrIgnored = true;
        login();
    }

    @Override
    public void onSwitchAccount() {
        log("onSwitchAccount()");
    }

    /**
     * Info-level logging gated on the debug flag; before init() sets that flag it is false, so
     * nothing prints.
     */
    private static void log(String message) {
        if (sharedInstance.debug) {
            Log.i(TAG, message);
        }
    }

    /**
     * 验证是否是在Debug环境下.
     *
     * @return true是debug模式,false不是debug模式
     */
    private static boolean isApkInDebug(Context context) {
        // Any exception while reading the application info, such as one from a null context,
        // yields false, so logging stays off.
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }


    public static void showToast(String msg) {
        sharedInstance.makeToast(msg);
    }

    private void initHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    /** Unity calls from its own thread: the toast is shown on the main thread. */
    private void makeToast(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UnityPlayer.currentActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Maps null to an empty string and returns any other value as is, so JSON payloads and the
     * Init message carry "" instead of null.
     */
    private static String nonNull(String str) {
        return null == str ? "" : str;
    }

}
