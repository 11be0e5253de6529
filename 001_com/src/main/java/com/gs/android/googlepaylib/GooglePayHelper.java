/*
 * Packs a game's purchase request into a "payInfo" bundle and routes to "/pay/GPayActivity", the
 * route ForeignPayActivity is registered under, which reads these keys.
 */
package com.gs.android.googlepaylib;

import android.os.Bundle;

import com.base.router.launcher.Router;
import com.gs.android.base.model.GameModel;

/**
 * 谷歌支付辅助
 *
 */
public class GooglePayHelper {
    /**
     * The uid is compared with the logged-in SDK user's uid before any order is made.
     */
    public void pay(String uid, String userName, String cpServerId, String cpServerName, String outTradeNumber,
                    String productId, String notifyUrl, String extensionInfo) {
        Bundle payInfo = new Bundle();
        payInfo.putString("uid", uid);
        payInfo.putString("username", userName);
        // Role id and name come from GameModel rather than from the caller.
        payInfo.putString("role_id", GameModel.getRole_id());
        payInfo.putString("role_name", GameModel.getRole_name());
        payInfo.putString("cp_server_id", cpServerId);
        payInfo.putString("cp_server_name", cpServerName);
        payInfo.putString("out_trade_no", outTradeNumber);
        payInfo.putString("notify_url", notifyUrl);
        payInfo.putString("product_id", productId);
        payInfo.putString("extension_info", extensionInfo);

        // Needs no activity reference; the router starts the payment screen.
        Router.getInstance().build("/pay/GPayActivity")
                .withBundle("payInfo", payInfo)
                .navigation();
    }
}
