// Part of the account-server stand-in (see GameServer): not the game maker's server.
package com.gs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gs.server.Accounts.Account;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Pay: orders created by add.order, Google purchases verified against them (google.pay.verify)
 * or turned into orders (google.ooap.verify, products received outside the game), and the paid
 * order history, signed with the server's RSA key so that the client's Rsa.doCheck verifies it.
 *
 * check_result: 0 verified, 1 purchase data unreadable or not signed by Google Play, 2 no such
 * order, 3 other product, 4 not purchased (pending or cancelled). A purchase's google_sign must be
 * Google Play's SHA1withRSA signature of google_data under the app's licence key, which the
 * setting "google_license_key" holds (Base64 X.509, as the Play Console shows it; the billing
 * stand-in's is BillingClient.licenseKey()).
 */
public class PayArea implements Area {

    public static class Order {
        public final String orderNo;
        public final String uid;
        public final Map<String, String> params;
        public volatile boolean paid;
        public volatile String googleOrderId;
        public volatile String purchaseToken;
        public volatile long payTime;

        Order(String orderNo, String uid, Map<String, String> params) {
            this.orderNo = orderNo;
            this.uid = uid;
            this.params = params;
        }
    }

    private final AtomicLong nextOrder = new AtomicLong(1);
    private final List<Order> orders = new CopyOnWriteArrayList<>();
    private GameServer server;
    private Accounts accounts;
    private Map<String, Object> settings;

    @Override
    public void install(GameServer server) {
        this.server = server;
        this.accounts = server.accounts();
        this.settings = server.settings();
        server.on("/gapi/client/add.order", this::addOrder);
        server.on("/gapi/client/google.pay.verify", this::verify);
        server.on("/gapi/client/google.ooap.verify", this::verifyReceived);
        server.on("/gapi/client/query.history.order", this::history);
    }

    public List<Order> orders() {
        return new ArrayList<>(orders);
    }

    private Reply addOrder(Call call) {
        Account account = accounts.byKey(call.param("access_key"));
        if (account == null) {
            return Reply.error(Reply.RELOGIN, "please log in again");
        }
        if (call.param("product_id") == null) {
            return Reply.error(Reply.BAD_PARAMS, "no product_id");
        }
        Order order = create(account, call);
        return Reply.ok(Reply.map("order_no", order.orderNo, "product_id", call.param("product_id"),
                "currency", call.param("pay_currency"), "price", call.param("pay_money"),
                "obfuscated_account_id", account.uid, "obfuscated_profile_id", order.orderNo));
    }

    private Reply verify(Call call) {
        JsonObject purchase = purchase(call);
        if (purchase == null) {
            return checkResult(1, null);
        }
        Order order = null;
        for (Order o : orders) {
            if (o.orderNo.equals(string(purchase, "obfuscatedProfileId")) || string(purchase, "purchaseToken").equals(o.purchaseToken)) {
                order = o;
            }
        }
        if (order == null) {
            return checkResult(2, null);
        }
        return pay(order, purchase);
    }

    private Reply verifyReceived(Call call) {
        Account account = accounts.byKey(call.param("access_key"));
        if (account == null) {
            return Reply.error(Reply.ACCESS_KEY_INVALID, "access_key invalid");
        }
        JsonObject purchase = purchase(call);
        if (purchase == null) {
            return checkResult(1, null);
        }
        for (Order o : orders) {
            if (string(purchase, "purchaseToken").equals(o.purchaseToken)) {
                return checkResult(0, o);
            }
        }
        return pay(create(account, call), purchase);
    }

    private Reply history(Call call) {
        Account account = accounts.byKey(call.param("access_key"));
        if (account == null) {
            return Reply.error(Reply.ACCESS_KEY_INVALID, "access_key invalid");
        }
        long start = number(call.param("start_time"), 0);
        long end = number(call.param("end_time"), Long.MAX_VALUE);
        int offset = (int) number(call.param("next_page_token"), 0);
        int max = (int) number(call.param("max_results"), 50);
        List<Map<String, Object>> page = new ArrayList<>();
        int matching = 0;
        for (Order o : orders) {
            if (o.paid && o.uid.equals(account.uid) && o.payTime >= start && o.payTime <= end && matching++ >= offset && page.size() < max) {
                page.add(Reply.map("order_no", o.orderNo, "out_trade_no", o.params.get("out_trade_no"),
                        "product_id", o.params.get("product_id"), "google_order_no", o.googleOrderId,
                        "pay_money", o.params.get("pay_money"), "pay_currency", o.params.get("pay_currency"),
                        "role_id", o.params.get("role_id"), "cp_server_id", o.params.get("cp_server_id"), "pay_time", o.payTime));
            }
        }
        JsonElement paid = Reply.GSON.toJsonTree(page);
        return Reply.ok(Reply.map("history_paid_orders", paid, "data_sign", server.keys().sign(paid.toString()),
                "next_page_token", offset + page.size() < matching ? String.valueOf(offset + page.size()) : ""));
    }

    private Order create(Account account, Call call) {
        Order order = new Order(String.format("GS%010d", nextOrder.getAndIncrement()), account.uid, call.params());
        orders.add(order);
        return order;
    }

    private Reply pay(Order order, JsonObject purchase) {
        if (!string(purchase, "productId").equals(order.params.get("product_id"))) {
            return checkResult(3, order);
        }
        if (purchase.has("purchaseState") && purchase.get("purchaseState").getAsInt() != 0) {
            return checkResult(4, order);
        }
        if (!order.paid) {
            order.googleOrderId = string(purchase, "orderId");
            order.purchaseToken = string(purchase, "purchaseToken");
            order.payTime = System.currentTimeMillis();
            order.paid = true;
        }
        return checkResult(0, order);
    }

    /** google_data as JSON when google_sign is Google Play's signature of it, else null. */
    private JsonObject purchase(Call call) {
        String data = call.param("google_data");
        String sign = call.param("google_sign");
        Object key = settings.get("google_license_key");
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode((String) key))));
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(sign)) ? Reply.GSON.fromJson(data, JsonObject.class) : null;
        } catch (RuntimeException | GeneralSecurityException e) {
            return null;
        }
    }

    private static Reply checkResult(int result, Order order) {
        return Reply.ok(Reply.map("check_result", result, "order_no", order == null ? null : order.orderNo));
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    private static long number(String value, long otherwise) {
        try {
            return value == null || value.isEmpty() ? otherwise : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
