/*
 * Declares the events a game receives from the SDK: login state changes, user info lookups,
 * payments, exchange products, history order queries, shares and the game-terms prompt, most of
 * them as a success and failure pair where failure carries an error code and message. GameSDK
 * hands one implementation to GSCallbackHelper during init, and addCallback registers more.
 */
package com.gs.android;

import android.os.Bundle;

import java.util.List;

public interface GSCallback {

    void onLoginSuccess(Bundle bundle);

    void onLoginFailure(int errorCode, String errorMsg);

    void onLogout();

    void onSwitchAccount();

    void onAccountInvalid();

    void onUserUpgrade(Bundle bundle);

    /**
     * The bundle GameSDK.userInfo gives the helper for this event holds string keys uid, username,
     * access_token, expire_times, refresh_token, avatar and s_avatar, plus an int login_type.
     */
    void onGetUserInfoSuccess(Bundle bundle);

    void onGetUserInfoFailure(int errorCode, String errorMsg);

    void onPaySuccess(String productId, String orderId);

    void onPayFailure(int errorCode, String errorMsg);

    void onQueryExchangeProductsSuccess(List<String> products);

    void onQueryExchangeProductsFailure(int errorCode, String errorMsg);

    void onReceiveExchangeProductSuccess(String orderId, String productId, String extraInfo);

    void onReceiveExchangeProductFailure(int errorCode, String errorMsg);

    void onQueryHistoryOrdersSuccess(String orders, String nextPageToken);

    void onQueryHistoryOrdersFailure(int errorCode, String errorMsg);

    void onShareSuccess(int shareType, String shareId);

    void onShareFailure(int shareType, int errorCode, String errorMsg);

    /**
     * The flag reports whether the player agreed to night push notifications.
     */
    void onGameTermsSuccess(boolean enableNightPush);

    void onGameTermsRefuse();

    void onGameTermsIgnore();
}
