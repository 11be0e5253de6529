/*
 * Drives the payment flows end to end against the test server and the test BillingClient class,
 * from a user whose login was saved directly rather than through the login screens. Before each
 * test, setUp points the pay hosts at the server and resets BillingClient's static state to a
 * single product. It also saves that user and sets the role, then records every GSCallback call as
 * a "name[args]" string in one shared list. Tests then compare that list exactly, or poll it with
 * await for results that arrive off the test thread. History results from PayHistoryTask are
 * written into the same list in the same format.
 */
package com.gs.android.googlepaylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.base.router.launcher.Router;
import com.gs.android.GSCallback;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.SDKLoader;
import com.gs.android.base.model.GameModel;
import com.gs.android.base.model.GoogleExchangeHelper;
import com.gs.android.base.model.HistoryOrderListener;
import com.gs.android.base.model.PayHelper;
import com.gs.android.base.model.PayHistoryTask;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.ServerTestBase;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.googlepaylib.model.GooglePendingPurchasePreference;
import com.gs.android.googlepaylib.model.PendingPurchase;
import com.gs.server.Accounts;
import com.gs.server.PayArea;
import com.gs.server.Reply;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Pay, the pending-purchase sweep, exchange products and history against the server and billing
 * stand-ins, entered as GameSDK enters them (PayHelper, GoogleExchangeHelper, PayHistoryTask) with
 * a logged-in user whose role notifyZone has set. Each result is what GSCallbackHelper hands on.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends ServerTestBase {

    /**
     * Callbacks can arrive on other threads while the test thread polls it, so the list must be
     * safe to read during writes.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private Context context;

    @Before
    public void logInWithRole() {
        context = activity.getApplicationContext();
        // Payment requests go to the test server; hostInitSetsThePayHostsFromResources checks that
        // Host.init replaces this list.
        Host.payHost = Collections.singletonList(server.base());
        Router.init(activity.getApplication());
        // BillingClient keeps static state between tests, so it is cleared before gem_60 is
        // registered as the only product, priced in JPY.
        BillingClient.reset();
        BillingClient.addProduct("gem_60", 160_000_000L, "JPY");
        // The server's google_license_key setting is set to BillingClient's key, so server and
        // billing class use the same key.
        server.settings().put("google_license_key", BillingClient.licenseKey());
        Accounts.Account account = server.accounts().create(false);
        String accessKey = server.accounts().issueKey(account);
        // The server's user record is turned into the SDK's User by a Gson round trip, so fields
        // map by their JSON names.
        UserModel.getInstance().saveUser(new Gson().fromJson(new Gson().toJson(server.accounts().user(account, accessKey)), User.class));
        // The role set here travels with each order; exchangeProductIsListedAndReceived checks
        // that "Hero" arrives as the order's "rolename".
        GameModel.setRole_id("r1");
        GameModel.setRole_name("Hero");
        // Every GSCallback method is recorded with its arguments. For example, onPayFailure with
        // code 1 and the cancel text becomes "onPayFailure[1, <text>]".
        GSCallbackHelper.init((GSCallback) Proxy.newProxyInstance(GSCallback.class.getClassLoader(), new Class[]{GSCallback.class},
                (proxy, method, args) -> results.add(method.getName() + Arrays.toString(args))));
    }

    @Test
    public void hostInitSetsThePayHostsFromResources() {
        Host.init(context);
        assertEquals(Collections.singletonList(context.getString(ResourceUtil.getStringId(context, "gs_string_pay_https_host"))), Host.payHost);
    }

    @Test
    public void unpaidFlowEndsInCancel() throws Exception {
        // nextPurchasePaid is left unset, so the purchase is not paid. The flow reports code 1
        // with the cancel text and never reaches the verify endpoint.
        pay("cp-order-2");

        assertEquals("[onPayFailure[1, " + context.getString(R.string.gs_string_user_pay_cancel) + "]]", results.toString());
        assertTrue(server.calls("/gapi/client/google.pay.verify").isEmpty());
    }

    @Test
    public void verifyRefusedAtTheServerIsVerifiedLaterByTheStartUpSweep() throws Exception {
        BillingClient.nextPurchasePaid = true;
        // The verify endpoint answers with check_result 1, which the client reports as a failure
        // with code 2 and the pay-failed text.
        server.fail("/gapi/client/google.pay.verify", Reply.ok(Reply.map("check_result", 1)));

        pay("cp-order-3");

        assertEquals("[onPayFailure[2, " + context.getString(R.string.gs_string_pay_failed) + "]]", results.toString());
        PayArea.Order order = server.area(PayArea.class).orders().get(0);
        // The unverified purchase is kept in GooglePendingPurchasePreference under the server's
        // order number, so a later start can retry it.
        List<PendingPurchase> pending = new GooglePendingPurchasePreference(context).getPendingPurchaseList();
        assertEquals(1, pending.size());
        assertEquals(order.orderNo, pending.get(0).getBs_order_no());

        // The next start: GameSDK.init runs SDKLoader, which loads ProductProcessor.
        server.clearFailures();
        SDKLoader.init(context);
        // After failures are cleared, the retry must mark the server order paid and empty the
        // pending list; await polls until both hold.
        await(() -> order.paid && new GooglePendingPurchasePreference(context).getPendingPurchaseList().isEmpty());
    }

    @Test
    public void exchangeProductIsListedAndReceived() throws Exception {
        // A redeemed promo code leaves gem_60 owned without a purchase through PayHelper, which
        // makes it an exchange product.
        BillingClient.redeemPromoCode(context, "gem_60");

        new GoogleExchangeHelper().queryExchangeProducts(context);
        await(() -> !results.isEmpty());
        assertEquals("[onQueryExchangeProductsSuccess[[gem_60]]]", results.toString());

        results.clear();
        new GoogleExchangeHelper().receiveExchangeProduct(context, "cp1", "Server 1", "cp-order-4", "gem_60", "", "ext");
        // The wait also needs BillingClient's owned list to be empty, so the purchase has been
        // handled and not just reported.
        await(() -> !results.isEmpty() && BillingClient.ownedPurchases.isEmpty());
        PayArea.Order order = server.area(PayArea.class).orders().get(0);
        assertEquals("[onReceiveExchangeProductSuccess[gem_60, cp-order-4, " + order.orderNo + "]]", results.toString());
        assertTrue(order.paid);
        assertEquals("Hero", order.params.get("rolename"));
    }

    @Test
    public void historyReturnsVerifiedOrdersAndRefusesABadSignature() throws Exception {
        BillingClient.nextPurchasePaid = true;
        // A paid purchase creates one verified order, which the history query must then list.
        pay("cp-order-5");
        String orderNo = server.area(PayArea.class).orders().get(0).orderNo;

        results.clear();
        queryHistory();
        // The first entry must start with this order_no and the out_trade_no cp-order-5, followed
        // by an empty next-page token.
        assertTrue(results.get(0), results.get(0).matches("onSuccess\\[\\[\\{\"order_no\":\"" + orderNo + "\",\"out_trade_no\":\"cp-order-5\",.*\\}\\], \\]"));

        results.clear();
        // The reply lists GS9999999999 but carries a signature over "[]". The signature does not
        // match the listed orders, so the task reports -1 with "sign error".
        server.fail("/gapi/client/query.history.order", Reply.ok(Reply.map("history_paid_orders",
                Collections.singletonList(Reply.map("order_no", "GS9999999999")), "data_sign", server.keys().sign("[]"), "next_page_token", "")));
        queryHistory();
        assertEquals("[onFailed[-1, sign error]]", results.toString());
    }

    /** GameSDK.pay past its checks: PayHelper opens /pay/GPayActivity, which runs to a result. */
    private void pay(String outTradeNo) throws Exception {
        User user = UserModel.getInstance().getUser();
        new PayHelper().pay(user.getUid(), user.getU_name(), "cp1", "Server 1", outTradeNo, "gem_60", "", "ext");
        // Running queued main-looper work lets PayHelper's posted start happen, so the started
        // intent can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(ForeignPayActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records started activities without creating them, so the test builds
        // ForeignPayActivity from the intent. It then waits until a callback has arrived and the
        // screen is finishing.
        ForeignPayActivity screen = Robolectric.buildActivity(ForeignPayActivity.class, intent).setup().get();
        await(() -> !results.isEmpty() && screen.isFinishing());
    }

    private void queryHistory() throws Exception {
        new PayHistoryTask().execute(0, 0, 0, "", new HistoryOrderListener() {
            @Override
            public void onSuccess(String orders, String nextPageToken) {
                // Listener results are written into the shared list in the same "name[args]" form
                // as callbacks, so assertions read the same way.
                results.add("onSuccess" + Arrays.asList(orders, nextPageToken));
            }

            @Override
            public void onFailed(int code, String msg) {
                results.add("onFailed" + Arrays.asList(code, msg));
            }
        });
        await(() -> !results.isEmpty());
    }
}
