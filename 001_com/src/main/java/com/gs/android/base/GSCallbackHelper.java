/*
 * Broadcasts account, payment, share, exchange and terms events to two kinds of listener: one
 * primary GSCallback set by init, and any extra callbacks added with addCallback. Each event
 * method calls the primary first, then the extras in the order they were added, and passes the
 * arguments through unchanged. Login success and user upgrade first turn a User into a Bundle, and
 * they notify the extras only when a primary is set. Every other event reaches the extras even
 * when the primary is null. Login success also reports uid and mid to CallbackManager as a "login"
 * event on a new thread.
 */
package com.gs.android.base;

import android.os.Bundle;

import com.base.commonlib.callback.CallbackManager;
import com.gs.android.GSCallback;
import com.gs.android.base.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * GS回调辅助类.
 */

public class GSCallbackHelper {
    /**
     * Extra listeners held in the order they were registered. No method in this class removes an
     * entry, so a registered callback keeps receiving every later event.
     */
    private static List<GSCallback> extraCallbackList = new ArrayList<>();

    /**
     * Primary listener. It stays null until init is called, and each event method checks it before
     * use.
     */
    private static GSCallback gsCallback;

    /**
     * Replaces any earlier primary rather than adding to it. Passing null silences the primary,
     * and it also silences the extras for login success and user upgrade, because those two events
     * are gated on the primary.
     */
    public static void init(GSCallback pGSCallback) {
        gsCallback = pGSCallback;
    }

    public static void addCallback(GSCallback pGSCallback) {
        // contains compares with equals, so registering the same callback twice is ignored. An
        // object passed both to init and to addCallback is still notified twice per event, once as
        // primary and once as an extra.
        if (extraCallbackList.contains(pGSCallback)) {
            return;
        }
        extraCallbackList.add(pGSCallback);
    }

    public static void onLoginSuccess(User user) {
        // The whole broadcast sits inside this check. With no primary set, neither the primary nor
        // the extras hear about the login, but the CallbackManager report below still runs.
        if (gsCallback != null) {
            Bundle data = new Bundle();
            data.putString("uid", user.getUid());
            data.putString("username", user.getU_name());
            data.putString("access_token", user.getAccess_key());
            // The expiry is stored as text. For example, if getExpires() returns 7200, listeners
            // read the string "7200" under "expire_times".
            data.putString("expire_times", String.valueOf(user.getExpires()));
            data.putString("refresh_token", user.getRefresh_token());
            data.putString("avatar", user.getFace());
            data.putString("s_avatar", user.getS_face());
            // "login_type" is the only int entry, so listeners must read it with getInt rather
            // than getString.
            data.putInt("login_type", user.getLogin_type());
            // All listeners receive the same Bundle instance, so a change one listener makes to it
            // is seen by the extras called after it.
            gsCallback.onLoginSuccess(data);
            if (extraCallbackList != null) {
                for (GSCallback loopCallback : extraCallbackList) {
                    loopCallback.onLoginSuccess(data);
                }
            }
        }
        // Started after the listeners have returned and outside the primary check, so the "login"
        // report is sent even when no GSCallback is set. It runs on its own thread, so the caller
        // does not wait for CallbackManager.
        new Thread(){
            @Override
            public void run() {
                super.run();
                // A separate Bundle carrying only uid and mid, so the listeners' Bundle is not
                // shared with this thread.
                Bundle data = new Bundle();
                data.putString("uid", user.getUid());
                data.putString("mid", user.getMid());
                CallbackManager.getInstance().getCallback().callback("login",data);
            }
        }.start();
    }

    /**
     * Unlike login success, the primary and the extras are checked independently here, so the
     * extras are told even when init was never called. The event methods below follow the same
     * pattern.
     */
    public static void onLoginFailed(int error_code, String msg) {
        if (gsCallback != null) {
            gsCallback.onLoginFailure(error_code, msg);
        }
        if (extraCallbackList != null) {
            for (GSCallback loopCallback : extraCallbackList) {
                loopCallback.onLoginFailure(error_code, msg);
            }
        }

    }

    /**
     * Order id and product name are forwarded as given, with no checks, to the primary and then to
     * each extra.
     */
    public static void onPaySuccess(String order_id, String product_name) {
        if (gsCallback != null) {
            gsCallback.onPaySuccess(order_id, product_name);
        }
        if (extraCallbackList != null) {
            for (GSCallback loopCallback : extraCallbackList) {
                loopCallback.onPaySuccess(order_id, product_name);
            }
        }
    }

    public static void onPayFailed(int errno, String error_msg) {
        if (gsCallback != null) {
            gsCallback.onPayFailure(errno, error_msg);
        }
        if (extraCallbackList != null) {
            for (GSCallback loopCallback : extraCallbackList) {
                loopCallback.onPayFailure(errno, error_msg);
            }
        }
    }

    public static void onGetUserInfoSuccess(Bundle data) {
        if (gsCallback != null) {
            gsCallback.onGetUserInfoSuccess(data);
        }
        if (extraCallbackList != null) {
            for (GSCallback loopCallback : extraCallbackList) {
                loopCallback.onGetUserInfoSuccess(data);
            }
        }
    }

    public static void onGetUserInfoFailed(int error_code, String msg) {
        if (gsCallback != null) {
            gsCallback.onGetUserInfoFailure(error_code, msg);
        }
        if (extraCallbackList != null) {
            for (GSCallback loopCallback : extraCallbackList) {
                loopCallback.onGetUserInfoFailure(error_code, msg);
            }
        }
    }

    /**
     * Reuses the two-string shape of pay success, forwarding an order id and a product name to
     * each listener.
     */
    public static void onQueryHistoryOrdersSuccess(String order_id, String product_name) {
        if (gsCallback != null) {
            gsCallback.onQueryHistoryOrdersSuccess(order_id, product_name);
        }
        if (extraCallbackList != null) {
            for (GSCallback loopCallback : extraCallbackList) {
                loopCallback.onQueryHistoryOrdersSuccess(order_id, product_name);
            }
        }
    }

    public static void onQueryHistoryOrdersFail(int errno, String error_msg) {
        if (gsCallback != null) {
            gsCallback.onQueryHistoryOrdersFailure(errno, error_msg);
        }
        if (extraCallbackList != null) {
            for (GSCallback loopCallback : extraCallbackList) {
                loopCallback.onQueryHistoryOrdersFailure(errno, error_msg);
            }
        }
    }

    public static void onLogout() {
        if (gsCallback != null) {
            gsCallback.onLogout();
        }
        if (extraCallbackList != null) {
            for (GSCallback loopCallback : extraCallbackList) {
                loopCallback.onLogout();
            }
        }
    }

    /**
     * Builds the same Bundle as login success, but without the "avatar" and "s_avatar" keys and
     * with no CallbackManager report. It is also gated on the primary, so with no primary the
     * extras are not told.
     */
    public static void onUserUpgrade(User user) {
        if (gsCallback != null) {
            Bundle data = new Bundle();
            data.putString("uid", user.getUid());
            data.putString("username", user.getU_name());
            data.putString("access_token", user.getAccess_key());
            data.putString("expire_times", String.valueOf(user.getExpires()));
            data.putString("refresh_token", user.getRefresh_token());
            data.putInt("login_type", user.getLogin_type());
            gsCallback.onUserUpgrade(data);
            if (extraCallbackList != null) {
                for (GSCallback loopCallback : extraCallbackList) {
                    loopCallback.onUserUpgrade(data);
                }
            }
        }
    }

    public static void onAccountInvalid() {
        if (gsCallback != null) {
            gsCallback.onAccountInvalid();
        }
        if (extraCallbackList != null) {
            for (GSCallback loopCallback : extraCallbackList) {
                loopCallback.onAccountInvalid();
            }
        }
    }

    public static void onShareSuccess(int platform, String msg) {
        if (gsCallback != null) {
            gsCallback.onShareSuccess(platform, msg);
        }
        if (extraCallbackList != null) {
            for (GSCallback loopCallback : extraCallbackList) {
                loopCallback.onShareSuccess(platform, msg);
            }
        }
    }

    /**
     * The error code, platform and message are forwarded in this order to onShareFailure on each
     * listener.
     */
    public static void onShareFailed(int errno, int platform, String error_msg) {
        if (gsCallback != null) {
            gsCallback.onShareFailure(errno, platform, error_msg);
        }
        if (extraCallbackList != null) {
            for (GSCallback loopCallback : extraCallbackList) {
                loopCallback.onShareFailure(errno, platform, error_msg);
            }
        }
    }

    /**
     * The same list object goes to every listener, so an extra sees any change an earlier listener
     * made to it.
     */
    public static void onQueryExchangeProductsSuccess(List<String> points_products_list) {
        if (gsCallback != null) {
            gsCallback.onQueryExchangeProductsSuccess(points_products_list);
        }
        if (extraCallbackList != null) {
            for (GSCallback loopCallback : extraCallbackList) {
                loopCallback.onQueryExchangeProductsSuccess(points_products_list);
            }
        }
    }

    public static void onQueryExchangeProductsFailure(int error_code, String error_msg) {
        if (gsCallback != null) {
            gsCallback.onQueryExchangeProductsFailure(error_code, error_msg);
        }
        if (extraCallbackList != null) {
            for (GSCallback loopCallback : extraCallbackList) {
                loopCallback.onQueryExchangeProductsFailure(error_code, error_msg);
            }
        }
    }

    public static void onReceiveExchangeProductSuccess(String product_id, String product_name, String product_desc) {
        if(gsCallback != null) {
            gsCallback.onReceiveExchangeProductSuccess(product_id, product_name, product_desc);
        }
        if(extraCallbackList != null) {
            for (GSCallback loopCallback : extraCallbackList) {
                loopCallback.onReceiveExchangeProductSuccess(product_id, product_name, product_desc);
            }
        }
    }

    /**
     * Failure counterpart of onReceiveExchangeProductSuccess. The code and message reach the
     * extras even without a primary.
     */
    public static void onReceiveExchangeProductFail(int error_code, String error_msg) {
        if(gsCallback != null) {
            gsCallback.onReceiveExchangeProductFailure(error_code, error_msg);
        }

        if(extraCallbackList != null) {
            for (GSCallback loopCallback : extraCallbackList) {
                loopCallback.onReceiveExchangeProductFailure(error_code, error_msg);
            }
        }
    }

    /**
     * The night-push flag is passed unchanged to each listener. Refuse and ignore below carry no
     * data.
     */
    public static void onGameTermsSuccess(boolean enableNightPush) {
        if (gsCallback != null) {
            gsCallback.onGameTermsSuccess(enableNightPush);
        }
        if (extraCallbackList != null) {
            for (GSCallback loopCallback : extraCallbackList) {
                loopCallback.onGameTermsSuccess(enableNightPush);
            }
        }
    }

    public static void onGameTermsRefuse() {
        if (gsCallback != null) {
            gsCallback.onGameTermsRefuse();
        }
        if (extraCallbackList != null) {
            for (GSCallback loopCallback : extraCallbackList) {
                loopCallback.onGameTermsRefuse();
            }
        }
    }

    public static void onGameTermsIgnore() {
        if (gsCallback != null) {
            gsCallback.onGameTermsIgnore();
        }
        if (extraCallbackList != null) {
            for (GSCallback loopCallback : extraCallbackList) {
                loopCallback.onGameTermsIgnore();
            }
        }
    }

    /**
     * Notifies the primary, then every extra, with no arguments.
     */
    public static void onSwitchAccount() {
        if (gsCallback != null) {
            gsCallback.onSwitchAccount();
        }
        if (extraCallbackList != null) {
            for (GSCallback loopCallback : extraCallbackList) {
                loopCallback.onSwitchAccount();
            }
        }
    }
}
