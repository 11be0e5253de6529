/*
 * A lazily created singleton through which the game reaches the SDK: init wires up hosts, game
 * ids, routing, the HTTP client, toasts, remote config, activation, collection, callbacks, ads,
 * data collection and sharing once per process. Most other methods read the current user from
 * UserModel and then open a screen by route path through Router, start a task, or log a failure
 * with CollectionApi and report it through GSCallbackHelper. The static applicationContext and
 * isInit are set by init, so init must run before methods that read the context. Role data lives
 * in GameModel: notifyZone sets it, logout and switchAccount clear it, and pay and
 * receiveExchangeProduct refuse to proceed without a role name.
 */
package com.gs.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import com.base.commonlib.callback.CallbackManager;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.peltatia.base.api.model.TouristUserParceable;
import com.peltatia.base.api.model.UserParcelable;
import com.gs.android.ad.AdHelper;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.SDKLoader;
import com.gs.android.base.interceptors.CommonParamsInterceptor;
import com.gs.android.base.model.CollectionApi;
import com.gs.android.base.model.GSData;
import com.gs.android.base.model.GameModel;
import com.gs.android.base.model.GoogleExchangeConstants;
import com.gs.android.base.model.GoogleExchangeHelper;
import com.gs.android.base.model.HistoryOrderListener;
import com.gs.android.base.model.LoginConstants;
import com.gs.android.base.model.LoginType;
import com.gs.android.base.model.OldUserModel;
import com.gs.android.base.model.ParamDefine;
import com.gs.android.base.model.PayConstants;
import com.gs.android.base.model.PayHelper;
import com.gs.android.base.model.PayHistoryTask;
import com.gs.android.base.model.TouristUserModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.task.ActivateTask;
import com.gs.android.base.task.CollectionTask;
import com.gs.android.base.task.CreateRoleTask;
import com.gs.android.base.task.LogoutTask;
import com.gs.android.base.task.NotifyZoneTask;
import com.gs.android.base.task.SDKConfigTask;
import com.gs.android.base.utils.HwIdHelper;
import com.gs.android.base.utils.LanguageUtils;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.dc.DataCollect;
import com.gs.android.dc.domain.model.DataParamsModel;
import com.http.lib.HttpClientUtils;
import com.http.lib.config.HttpConfig;
import com.http.lib.cookie.store.MemoryCookieStore;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

public class GameSDK {
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
     */
    private static volatile GameSDK sInstance;

    /**
     * Set at the start of init so any later init call does nothing; showGameTerms also reads it to
     * do nothing before init.
     */
    private static volatile boolean isInit = false;

    /**
     * Null until init runs; userInfo, pay, queryHistoryOrders and receiveExchangeProduct read it
     * to load localized error strings, so calling them first fails.
     */
    private static Context applicationContext;

    /**
     * The callback given here is the one handed to GSCallbackHelper; further receivers are added
     * with addCallback.
     */
    public void init(Activity activity, String merchant_id, String app_id, String app_key, String server_id, GSCallback callback) {
        if (!isInit) {
            // Setting the flag before the setup steps means a second call is ignored even if a
            // step below throws, so setup is never retried in the same process.
            isInit = true;

            applicationContext = activity.getApplicationContext();
            Host.init(applicationContext);

            // GameModel keeps these ids for later reads, such as getApp_id in the agreement URLs
            // and the merchant, app and server ids in dcInit.
            GameModel.init(activity, merchant_id, app_id, app_key, server_id);
            LanguageUtils.translateLang(activity);

            SDKLoader.init(applicationContext);

            initRouter(activity.getApplication());

            // The HTTP client is configured before the config, activation and collection tasks
            // below are started.
            initHttpClientUtils(activity.getApplication());

            ToastUtils.init(activity.getApplicationContext())
                    .setBgColor(Color.BLACK)
                    .setGravity(Gravity.CENTER_HORIZONTAL)
                    .setAllowQueue(false)
                    .apply();

            SDKConfigTask sdkConfigTask = new SDKConfigTask();
            sdkConfigTask.doGetConfig(applicationContext);

            ActivateTask activateTask = new ActivateTask();
            activateTask.activate(applicationContext);

            CollectionTask collectionTask = new CollectionTask();
            collectionTask.start();

            GSCallbackHelper.init(callback);

            AdHelper.init(activity);
            // Data collection is not started here; dcInit only registers a listener that starts it
            // once a login event arrives.
            dcInit(activity);

            ShareHelper.init(activity, activity.getApplication());
        }
    }

    private void initRouter(Application application) {
        //初始化路由
        Router.init(application);
    }

    /**
     * Response caching is off, every request passes through CommonParamsInterceptor, and connect,
     * read and write timeouts are all 10 in the units HttpConfig expects.
     */
    private void initHttpClientUtils(Application application) {
        //初始化网络请求
        HttpConfig httpConfig = new HttpConfig.Builder(application)
                .setProbePath("/gapi/client/config")
                .setCache(false)
                .setCacheMaxSize(100L * 1024 * 1024)
                .setCachePath(null)
                .setCookieStore(new MemoryCookieStore())
                .setBksFile(null)
                .setPassword(null)
                .setCertificates(null)
                .setConnectTimeout(10L)
                .setReadTimeout(10L)
                .setWriteTimeout(10L)
                .setDebug(false)
                .setRetry(true)
                .setDns(null)
                .setFactory(null)
                .setHeadersBuilder(null)
                .setHostnameVerifier(null)
                .setInterceptors(new Interceptor[]{new CommonParamsInterceptor()})
                .build();
        HttpClientUtils.getInstance()
                .init(application)
                .config()
                .setHttpClient(httpConfig);
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from both creating one.
     */
    public static GameSDK getInstance() {
        if (sInstance == null) {
            synchronized (GameSDK.class) {
                if (sInstance == null) {
                    sInstance = new GameSDK();
                }
            }
        }
        return sInstance;
    }

    private GameSDK() {
    }

    /**
     * When the config's cache-login switch is on, it tries the current user, then a stored older
     * account, then a stored tourist account, and opens CacheLoginActivity with the first found;
     * otherwise, or when none qualifies, it opens the login menu.
     */
    public void login() {
        if (GSData.sdkConfig.getConfig_cache_login_switch()) {
            //尝试缓存登录
            User tempUser = UserModel.getInstance().getUser();
            if (tempUser != null) {
                Router.getInstance()
                        .build("/emailLogin/CacheLoginActivity")
                        .withString("access_key", tempUser.getAccess_key())
                        .withInt("login_type", tempUser.getLogin_type())
                        .navigation();
                return;
            } else if ("jp".equals("jp")) {
                OldUserModel oldUserModel = new OldUserModel(applicationContext);
                TouristUserModel touristUserModel = new TouristUserModel(applicationContext);
                UserParcelable oldUser = oldUserModel.getUserinfo();
                TouristUserParceable touristUser = touristUserModel.getTouristUserinfo();
                // An older account with a non-empty token wins over a tourist account, which is
                // checked only when this test fails.
                if (oldUser != null && !TextUtils.isEmpty(oldUser.access_token)) {//登录过老账号
                    String access_key = oldUser.access_token;
                    LogUtils.d("login", "user_recover_success");
                    // Platform codes map as 0 to email, 1 to Google, 2 to Facebook and 5 to Apple;
                    // any other code, such as 3, keeps LOGIN_TYPE_UNKNOWN.
                    int loginType = LoginType.LOGIN_TYPE_UNKNOWN;
                    if (oldUser.platform == 0) {
                        loginType = LoginType.LOGIN_TYPE_EMAIL;
                    } else if (oldUser.platform == 1) {
                        loginType = LoginType.LOGIN_TYPE_GOOGLE;
                    } else if (oldUser.platform == 2) {
                        loginType = LoginType.LOGIN_TYPE_FACEBOOK;
                    } else if (oldUser.platform == 5) {
                        loginType = LoginType.LOGIN_TYPE_APPLE;
                    }
                    Router.getInstance()
                            .build("/emailLogin/CacheLoginActivity")
                            .withString("access_key", access_key)
                            .withInt("login_type", loginType)
                            .navigation();
                    return;
                } else if (touristUser != null && !TextUtils.isEmpty(touristUser.access_token) && !TextUtils.isEmpty(touristUser.uid + "") && touristUser.is_login) {
                    String access_key = touristUser.access_token;
                    LogUtils.d("login", "tourist_recover_success");
                    touristUserModel.putTouristUserinfo(null);
                    Router.getInstance()
                            .build("/emailLogin/CacheLoginActivity")
                            .withString("access_key", access_key)
                            .withInt("login_type", LoginType.LOGIN_TYPE_TOURIST)
                            .navigation();
                    return;
                }
            }
        }
        // Reached when the cache-login switch is off or no stored account qualified.
        Router.getInstance()
                .build("/loginMenu/LoginMenuActivity")
                .navigation();
    }

    /**
     * Does nothing when no user is logged in, so onLogout is only reported for an actual session.
     */
    public void logout() {
        User tempUser = UserModel.getInstance().getUser();
        if (tempUser != null) {
            // Clearing the role makes pay and receiveExchangeProduct fail with the notify-zone
            // error until notifyZone runs again.
            GameModel.setRole_id(null);
            GameModel.setRole_name(null);
            new LogoutTask().logout();
            GSCallbackHelper.onLogout();
        }
    }

    public boolean isLogin() {
        return UserModel.getInstance().getUser() != null;
    }

    /**
     * The user center is told whether the current account is a tourist, judged by its login type;
     * nothing opens without a logged-in user.
     */
    public void userCenter() {
        User tempUser = UserModel.getInstance().getUser();
        if (tempUser != null) {
            Router.getInstance()
                    .build("/userCenter/UserCenterActivity")
                    .withBoolean("isTourist", tempUser.getLogin_type() == LoginType.LOGIN_TYPE_TOURIST)
                    .navigation();
        }
    }

    /**
     * The given value is passed as the page URL unchanged, and no login is required.
     */
    public void showNotice(String host) {
        Router.getInstance()
                .build("/web/NotificationActivity")
                .withString("url", host)
                .navigation();
    }

    public void questionnaire(String role_id, String cp_server_id) {
        User tempUser = UserModel.getInstance().getUser();
        if (tempUser != null) {
            Router.getInstance()
                    .build("/web/QuestionnaireActivity")
                    .withString("role_id", role_id)
                    .withString("cp_server_id", cp_server_id)
                    .navigation();
        }
    }

    /**
     * Reports either a not-logged-in failure or the current user's details; expires is sent as a
     * string, while login_type stays an int.
     */
    public void userInfo() {
        User user = UserModel.getInstance().getUser();
        if (user == null) {
            GSCallbackHelper.onGetUserInfoFailed(LoginConstants.LOGIN_RESULT_USER_NOT_LOGIN, applicationContext.getString(ResourceUtil.getStringId(applicationContext, "gs_string_user_not_login_or_login_timeout")));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("uid", user.getUid());
            bundle.putString("username", user.getU_name());
            bundle.putString("access_token", user.getAccess_key());
            bundle.putString("expire_times", String.valueOf(user.getExpires()));
            bundle.putString("refresh_token", user.getRefresh_token());
            bundle.putString("avatar", user.getFace());
            bundle.putString("s_avatar", user.getS_face());
            bundle.putInt("login_type", user.getLogin_type());
            GSCallbackHelper.onGetUserInfoSuccess(bundle);
        }
    }

    /**
     * Does nothing without a logged-in user; otherwise the server and role are stored in GameModel
     * before the task runs, which is what lets pay pass its role-name check.
     */
    public void notifyZone(String server_name, String role_id, String role_name, String cp_server_id, String cp_server_name) {
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            GameModel.setServer_name(server_name);
            GameModel.setRole_id(role_id);
            GameModel.setRole_name(role_name);

            NotifyZoneTask notifyZoneTask = new NotifyZoneTask();
            notifyZoneTask.notifyZone(server_name, role_id, role_name, cp_server_id, cp_server_name, user.getAccess_key());
        }
    }

    /**
     * Unlike notifyZone, this stores nothing in GameModel, so creating a role alone does not
     * satisfy the role-name check in pay.
     */
    public void createRole(String role_id, String role_name, String cp_server_id, String cp_server_name) {
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            CreateRoleTask createRoleTask = new CreateRoleTask();
            createRoleTask.createRole(role_id, role_name, cp_server_id, cp_server_name);

            AdHelper.createRole(applicationContext);
        }
    }

    /**
     * Checks login first and role second; each failure is logged through CollectionApi.gPay with
     * empty strings and ORIGIN_CODE_NONE, then reported through onPayFailed.
     */
    public void pay(String cp_server_id, String cp_server_name, String out_trade_no, String product_id, String notify_url, String extension_info) {
        User user = UserModel.getInstance().getUser();
        if (user == null) {
            String errorMsg = applicationContext.getString(ResourceUtil.getStringId(applicationContext, "gs_string_user_not_login_or_login_timeout"));
            CollectionApi.gPay(product_id, out_trade_no, "", "", PayConstants.PAY_RESULT_NOT_LOGIN, errorMsg, ParamDefine.ORIGIN_CODE_NONE, "");
            GSCallbackHelper.onPayFailed(PayConstants.PAY_RESULT_NOT_LOGIN, errorMsg);
        } else if (TextUtils.isEmpty(GameModel.getRole_name())) {
            String errorMsg = applicationContext.getString(ResourceUtil.getStringId(applicationContext, "gs_string_notify_zone_before_pay"));
            CollectionApi.gPay(product_id, out_trade_no, "", "", PayConstants.PAY_RESULT_NOTIFY_ZONE_FIRST, errorMsg, ParamDefine.ORIGIN_CODE_NONE, "");
            GSCallbackHelper.onPayFailed(PayConstants.PAY_RESULT_NOTIFY_ZONE_FIRST, errorMsg);
        } else {
            // The ad start-pay event is sent before PayHelper takes over the order.
            AdHelper.startPay(applicationContext);

            PayHelper payHelper = new PayHelper();
            payHelper.pay(user.getUid(), user.getU_name(), cp_server_id, cp_server_name, out_trade_no, product_id, notify_url, extension_info);
        }
    }

    public void showUserAgreement() {
        // With app id 1001, this builds loginContractHost followed by
        // /userAgreement.html?game_id=1001&type=3; showPrivacyPolicy differs only in type=4.
        String mUrl = Host.loginContractHost + "/userAgreement.html" + "?game_id=" + GameModel.getApp_id() + "&type=3";
        Router.getInstance().build("/web/AgreementFullActivity")
                .withString("url", mUrl)
                .navigation();
    }

    public void showPrivacyPolicy() {
        String mUrl = Host.loginContractHost + "/userAgreement.html" + "?game_id=" + GameModel.getApp_id() + "&type=4";
        Router.getInstance().build("/web/AgreementFullActivity")
                .withString("url", mUrl)
                .navigation();
    }

    public void showGameTerms() {
        if (isInit) {
            Router.getInstance().build("/loginMenu/PreLoginContractsActivity")
                    .navigation();
        }
    }

    /**
     * Every outcome is logged through CollectionApi.queryOrders before the callback: a missing
     * user uses code 4, and success uses code 0 with an empty message.
     */
    public void queryHistoryOrders(long startTime, long endTime, int pageSize, String nextPageToken) {
        User user = UserModel.getInstance().getUser();
        if (user == null) {
            String errorMsg = applicationContext.getString(ResourceUtil.getStringId(applicationContext, "gs_string_user_not_login_or_login_timeout"));
            CollectionApi.queryOrders(false, 4, errorMsg, startTime, endTime, pageSize, nextPageToken);
            GSCallbackHelper.onQueryHistoryOrdersFail(4, errorMsg);
        } else {
            PayHistoryTask payHistoryTask = new PayHistoryTask();
            payHistoryTask.execute(startTime, endTime, pageSize, nextPageToken, new HistoryOrderListener() {
                @Override
                public void onSuccess(String orders, String nextPage) {
                    // The log records the token the caller passed in, while the callback receives
                    // the next-page token returned by the task.
                    CollectionApi.queryOrders(true, 0, "", startTime, endTime, pageSize, nextPageToken);
                    GSCallbackHelper.onQueryHistoryOrdersSuccess(orders, nextPage);
                }

                @Override
                public void onFailed(int errCode, String errMsg) {
                    CollectionApi.queryOrders(false, errCode, errMsg, startTime, endTime, pageSize, nextPageToken);
                    GSCallbackHelper.onQueryHistoryOrdersFail(errCode, errMsg);
                }
            });
        }
    }

    /**
     * Unlike receiveExchangeProduct, this runs without a logged-in user or role.
     */
    public void queryExchangeProducts() {
        GoogleExchangeHelper googleExchangeHelper = new GoogleExchangeHelper();
        googleExchangeHelper.queryExchangeProducts(applicationContext);
    }

    /**
     * Follows the same checks as pay: login first, then role name, each failure logged through
     * CollectionApi.receive before the callback.
     */
    public void receiveExchangeProduct(String cp_server_id, String cp_server_name, String out_trade_no, String product_id, String notify_url, String extension_info) {
        User user = UserModel.getInstance().getUser();
        if (user == null) {
            String errorMsg = applicationContext.getString(ResourceUtil.getStringId(applicationContext, "gs_string_user_not_login_or_login_timeout"));
            CollectionApi.receive(product_id, out_trade_no, "", "", GoogleExchangeConstants.EXCHANGE_RESULT_USER_NOT_LOGIN, errorMsg, ParamDefine.ORIGIN_CODE_NONE, "");
            GSCallbackHelper.onReceiveExchangeProductFail(GoogleExchangeConstants.EXCHANGE_RESULT_USER_NOT_LOGIN, errorMsg);
        } else if (TextUtils.isEmpty(GameModel.getRole_name())) {
            String errorMsg = applicationContext.getString(ResourceUtil.getStringId(applicationContext, "gs_string_notify_zone_before_pay"));
            CollectionApi.receive(product_id, out_trade_no, "", "", GoogleExchangeConstants.EXCHANGE_RESULT_NOTIFY_ZONE_FIRST, errorMsg, ParamDefine.ORIGIN_CODE_NONE, "");
            GSCallbackHelper.onReceiveExchangeProductFail(3, errorMsg);
        } else {
            GoogleExchangeHelper googleExchangeHelper = new GoogleExchangeHelper();
            googleExchangeHelper.receiveExchangeProduct(applicationContext, cp_server_id, cp_server_name, out_trade_no, product_id, notify_url, extension_info);
        }
    }

    /**
     * The token is always forwarded to AdHelper, even when empty; only a non-empty token is
     * logged.
     */
    public void setPushToken(String deviceToken) {
        AdHelper.setPushToken(deviceToken);
        if (!TextUtils.isEmpty(deviceToken)) {
            CollectionApi.simpleLogWithAction("push_token", true, 0, "");
        }
    }

    public void appsflyerTrackEvent(Context context, String afEventName, Map<String, Object> afEventValues) {
        AdHelper.appsflyerTrackEvent(context, afEventName, afEventValues);
    }

    public void adjustTrackEvent(String adEventName, Map<String, Object> keyValues, Map<String, String> callbackParams) {
        AdHelper.adjustTrackEvent(adEventName, keyValues, callbackParams);
    }

    public void firebaseTrackEvent(Context context, String fEventName, Map<String, Object> fEventValues) {
        AdHelper.firebaseTrackEvent(context, fEventName, fEventValues);
    }

    public void customerService() {
        Router.getInstance().build("/web/CustomerServiceActivity").navigation();
    }

    /**
     * Adds a receiver on top of the one given to init.
     */
    public void addCallback(GSCallback callback) {
        GSCallbackHelper.addCallback(callback);
    }

    /**
     * The listener runs each time a "login" event is delivered through CallbackManager; it
     * combines the ids from GameModel with uid and mid from the event bundle and starts
     * DataCollect with the activity captured at init.
     */
    private void dcInit(final Activity activity) {
        CallbackManager.getInstance().registerCallback("login", new CallbackManager.DataCallback() {
            @Override
            public void callback(Bundle data) {
                LogUtils.d("dcInit", "start dcInit");
                DataParamsModel params = new DataParamsModel();
                params.setMerchant_id(GameModel.getMerchant_id());
                params.setApp_id(GameModel.getApp_id());
                params.setServer_id(GameModel.getServer_id());
                String uid = data.getString("uid");
                String mid = data.getString("mid");
                params.setUid(uid);
                params.setMid(mid);
                DataCollect.getInstance().dCInit(activity, params);
                LogUtils.d("dcInit", "dcInit success");
            }
        });
    }

    /**
     * Together with appOffline and appDestroy, this only forwards the game's activity lifecycle to
     * DataCollect.
     */
    public void appOnline(Activity activity) {
        DataCollect.getInstance().appOnline(activity);
    }

    /**
     * Pauses the data-collection heartbeats until the next appOnline.
     */
    public void appOffline(Activity activity) {
        DataCollect.getInstance().appOffline(activity);
    }

    public void appDestroy(Activity activity) {
        DataCollect.getInstance().appDestroy(activity);
    }

    /**
     * Each share overload forwards to the ShareHelper method matching its arguments, such as
     * content with an image going to twitterShareImage.
     */
    public void facebookShare(Activity activity, String shareContent) {
        ShareHelper.facebookShare(activity, shareContent);
    }

    public void facebookShare(Activity activity, Uri shareImage) {
        ShareHelper.facebookShare(activity, shareImage);
    }

    public void twitterShare(Activity activity, String shareContent) {
        ShareHelper.twitterShare(activity, shareContent);
    }

    public void twitterShare(Activity activity, String shareContent, Uri shareImage) {
        ShareHelper.twitterShareImage(activity, shareContent, shareImage);
    }

    public void kakaoStoryShare(Activity activity, String shareContent) {
        ShareHelper.kakaoStoryShareContent(activity, shareContent);
    }

    public void kakaoStoryShare(Activity activity, String shareContent, String shareUrl) {
        ShareHelper.kakaoStoryShareContentAndLink(activity, shareContent, shareUrl);
    }

    public void kakaoStoryShare(Activity activity, String shareContent, List<File> shareFile) {
        ShareHelper.kakaoStoryShareContentAndFiles(activity, shareContent, shareFile);
    }

    /**
     * Prefers the udid held in GameModel and falls back to HwIdHelper when it is null or empty;
     * the fallback value is not stored back.
     */
    public String getUDID() {
        String result = GameModel.getUdid();
        if (TextUtils.isEmpty(result)) {
            result = HwIdHelper.getUdid(applicationContext);
        }
        return result;
    }

    /**
     * Does nothing without a logged-in user; otherwise it clears the role, logs out only locally
     * through logoutLocal, reports onSwitchAccount, and then runs login again under the same cache
     * and recovery rules.
     */
    public void switchAccount() {
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            GameModel.setRole_id(null);
            GameModel.setRole_name(null);
            new LogoutTask().logoutLocal();
            GSCallbackHelper.onSwitchAccount();

            this.login();
        }
    }
}
