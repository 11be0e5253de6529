/*
 * Packs the payment details, together with the current role id and role name from GameModel, into
 * a Bundle. It then opens a pay activity through Router, passing the Bundle under
 * ParamDefine.PAY_INFO.
 */
package com.gs.android.base.model;

import android.os.Bundle;

import com.base.router.launcher.Router;

public class PayHelper {
    public void pay(String uid, String username, String cp_server_id, String cp_server_name, String bs_order_no, String product_id, String notify_url, String extension_info) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("username", username);
        bundle.putString(ParamDefine.ROLE_ID, GameModel.getRole_id());
        bundle.putString(ParamDefine.ROLE_NAME, GameModel.getRole_name());
        bundle.putString(ParamDefine.CP_SERVER_ID, cp_server_id);
        bundle.putString("cp_server_name", cp_server_name);
        // The game order number travels under the OUT_TRADE_NO key.
        bundle.putString(ParamDefine.OUT_TRADE_NO, bs_order_no);
        bundle.putString("notify_url", notify_url);
        bundle.putString(ParamDefine.PRODUCT_ID, product_id);
        bundle.putString("extension_info", extension_info);
        // Each comparison pairs two different string literals, so both are false and the
        // GPayActivity route is the one taken.
        if ("kro".equals("jp") || "xmko".equals("jp")) {
            Router.getInstance().build("/pay/OPayActivity").withBundle(ParamDefine.PAY_INFO, bundle).navigation();
        } else {
            Router.getInstance().build("/pay/GPayActivity").withBundle(ParamDefine.PAY_INFO, bundle).navigation();
        }
    }
}
