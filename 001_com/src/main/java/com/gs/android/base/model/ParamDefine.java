/*
 * Collects constant names shared across the SDK: HTTP response fields, action names, request and
 * bundle parameter keys, pay types, ad platform names and tracking event names. The class is final
 * and holds no state. ORIGIN_CODE_NONE is the only int member; every other member is a String.
 */
package com.gs.android.base.model;

public final class ParamDefine {
    //route
    public static final String ACTION_NAME = "actionname";

    //http
    public static final String CODE = "code";
    /**
     * The result field's value is the short string "res", which differs from the constant's name.
     */
    public static final String RESULT = "res";
    public static final String MESSAGE = "message";

    //action name
    public static final String ACTION_LOGIN = "login";
    /**
     * ACTION_ERROR_LOG has the same value, "error_log", as ERROR_LOG below, so the two are
     * interchangeable wherever only the string matters.
     */
    public static final String ACTION_AGREEMENT = "agreement";
    public static final String ACTION_REG = "reg";
    public static final String ACTION_PAY = "pay";
    public static final String ACTION_PUSH_TOKEN = "push_token";
    public static final String ACTION_QUERY_ORDERS = "query_orders";
    public static final String ACTION_BIND = "bind";
    public static final String ACTION_FORGET_PWD = "forget";
    public static final String ACTION_RESET = "reset";
    public static final String ACTION_CONFIG = "config";
    public static final String ACTION_CREATE_ROLE = "create_role";
    public static final String ACTION_ERROR_LOCATION = "error_location";
    public static final String ACTION_NOTIFY_ZONE = "notify_zone";
    public static final String ACTION_ERROR_LOG = "error_log";
    public static final String ACTION_RECEIVE = "receive";
    public static final String ACTION_TRACK_REVENUE = "track_revenue";
    public static final String ACTION_QUERY_EXCHANGE = "query_exchange";
    public static final String ACTION_UPGRADE = "upgrade";

    /**
     * Parameter keys for caching and time-range queries. OldUserModel stores its serialized
     * UserParcelable under USER.
     */
    public static final String IS_CACHE = "cache";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String USER = "user";
    public static final String TOURIST_USER = "tourist_user";
    public static final String PAGE_SIZE = "page_size";
    /**
     * PayHelper puts the game's order number under this key, not under BS_ORDER_NO.
     */
    public static final String OUT_TRADE_NO = "out_trade_no";
    public static final String LOG_REQUEST_TIME = "log_request_time";
    public static final String ERROR_LOG = "error_log";
    public static final String LOCATION = "location";

    public static final String SDCARD = "sdcard";
    public static final String COLLECTION_API_CACHE = "collectApi_cache";

    /**
     * Order number keys, one for each store, followed by the generic payment fields.
     */
    public static final String GOOGLE_ORDER_NO = "google_order_no";
    public static final String ONESTORE_ORDER_NO = "onestore_order_no";
    public static final String BS_ORDER_NO = "bs_order_no";
    public static final String PAY_TYPE = "pay_type";
    public static final String PRODUCT_ID = "product_id";
    public static final String CURRENCY = "currency";

    /**
     * The values that PAY_TYPE can take, one for each supported store.
     */
    public static final String PAY_TYPE_GOOGLE = "google";
    public static final String PAY_TYPE_ONESTORE = "onestore";

    /**
     * AD_PLATFORM is the key, and the three constants after it are its possible values.
     */
    public static final String AD_PLATFORM = "advertising_platform";
    public static final String AD_PLATFORM_ADJUST = "adjust";
    public static final String AD_PLATFORM_FIREBASE = "firebase";
    public static final String AD_PLATFORM_APPSFLYER = "appsflyer";

    /**
     * Event type key, followed by the sources from which a tracking or revenue event can come.
     */
    public static final String EVENT_TYPE = "event_type";
    public static final String TRACK_EVENT = "track_event";
    public static final String FROM_PAY = "from_pay";
    public static final String FROM_USER_CENTER = "from_user_center";
    public static final String FROM_UPGRADE = "from_upgrade";
    public static final String REVENUE = "revenue";

    public static final String ACTIVATE = "activate";
    public static final String AF_INITIATED_CHECKOUT = "af_initiated_checkout";
    public static final String AF_CREATE_ROLE = "af_create_role";

    public static final String GAME_TERMS = "game_terms";
    public static final String ROLE_ID = "role_id";
    public static final String ROLE_NAME = "role_name";
    public static final String LOGIN_TYPE = "login_type";
    public static final String CP_SERVER_ID = "cp_server_id";
    public static final String ORDER_ID = "order_id";
    /**
     * PayHelper passes its whole payment Bundle to the pay activity route under this key.
     */
    public static final String PAY_INFO = "payInfo";

    public static final String ORIGIN_MESSAGE = "origin_message";
    public static final String ORIGIN_CODE = "origin_code";
    /**
     * Paired by name with ORIGIN_CODE. The value -9999 lies well outside the 0 to 11 range of the
     * PayConstants result codes.
     */
    public static final int ORIGIN_CODE_NONE = -9999;

    public static final String EVENT_PARAMS = "event_params";
}
