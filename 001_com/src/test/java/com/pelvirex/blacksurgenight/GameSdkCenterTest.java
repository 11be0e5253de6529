/*
 * These tests drive GameSdkCenter the way Unity does, then check three things: what Unity received
 * in UnityPlayer.messages, what the local GameServer recorded, and what the Adjust,
 * FirebaseAnalytics and BillingClient classes captured in their static fields. startGame resets
 * all of that shared static state and then runs UnityStart.init, so each test's own answers start
 * at message index 1. The message helper checks the target and method and turns each message into
 * [action, code, data]. await keeps running the main looper, because request results arrive as
 * tasks posted there. logIn saves a server-issued user straight into UserModel without any login
 * screen.
 */
package com.pelvirex.blacksurgenight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.BillingClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gs.android.base.model.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.googlepaylib.ForeignPayActivity;
import com.gs.android.googlepaylib.model.GooglePendingPurchasePreference;
import com.gs.android.pub.R;
import com.gs.server.Accounts;
import com.gs.server.CollectionArea;
import com.gs.server.GameServer;
import com.gs.server.PayArea;
import com.unity3d.player.UnityPlayer;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * The jobs that answer Unity directly, entered as Unity enters them: the game's activity is
 * UnityPlayer.currentActivity, GameSdkCenter.init runs first, and what Unity receives is read from
 * UnityPlayer.messages. The server stand-in listens on 18600, where the host resources point.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSdkCenterTest {

    private GameServer server;
    private Activity activity;

    @Before
    public void startGame() throws Exception {
        // The server must be listening before UnityStart.init, because init sends the activate and
        // config requests that the first test waits for.
        server = GameServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Adjust.trackEvent drops events while config is null, so the reset has to come before
        // init, which sets Adjust.config again.
        Adjust.reset();
        FirebaseAnalytics.events.clear();
        UnityStart.init(activity);
        // UnityStart.init reads back the stored user, so clearing it here makes every test start
        // logged out; the static role name is cleared so a role from an earlier test does not
        // carry over.
        UserModel.getInstance().clearUser();
        GameModel.setRole_name(null);
    }

    @After
    public void stopServer() {
        // Stopping frees the port, so the next test's GameServer.start can listen on it again.
        server.stop();
    }

    @Test
    public void initAnswersUnityAndRunsTheStartUpRequests() throws Exception {
        // The Init data is the success text, a "|", and the udid, and the next line requires the
        // udid to be non-empty.
        assertEquals("[Init, 10010, init gamesdk success|" + GameModel.getUdid() + "]", message(0));
        assertFalse(GameModel.getUdid().isEmpty());
        assertNotNull(server.awaitCall("/gapi/client/activate", 0, 10_000));
        // game_id 1001 is the value UnityStart passes to init.
        assertEquals("1001", server.awaitCall("/gapi/client/config", 0, 10_000).param("game_id"));
        // The agreement URL only gains "?lang=" once the config answer has been handled on the
        // main thread, so the assertion below waits for it.
        await(() -> Host.defaultUserAgreementUrl.contains("?lang="));
        assertEquals(server.base() + "/contracts/userAgreement.html?lang=" + GameModel.getLang(), Host.defaultUserAgreementUrl);
        await(() -> server.area(CollectionArea.class).logs().stream().anyMatch(log -> "activate".equals(log.get("actionname"))));
        assertEquals(activity.getString(R.string.adjust_app_token), Adjust.config.appToken);
        // The idle runs whatever showToast queued on the main looper before the latest toast is
        // read.
        GameSdkCenter.showToast("saved");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trackEventSendsJsonParametersToFirebaseOrAdjustByType() throws Exception {
        // Type 8 goes to Firebase only, and JSON numbers arrive as strings: 5 becomes "5".
        GameSdkCenter.trackEvent("level_up", "{\"lv\":5,\"hero\":\"Ann\"}", 8);
        assertEquals(1, FirebaseAnalytics.events.size());
        assertEquals("level_up", FirebaseAnalytics.events.get(0).name);
        assertEquals("5", FirebaseAnalytics.events.get(0).params.getString("lv"));
        assertEquals("Ann", FirebaseAnalytics.events.get(0).params.getString("hero"));
        assertTrue(Adjust.events.isEmpty());

        // Type 16 goes to Adjust only, with the name used as the event token and the JSON fields
        // as callback parameters.
        GameSdkCenter.trackEvent("abc123", "{\"lv\":6}", 16);
        assertEquals(1, Adjust.events.size());
        AdjustEvent event = Adjust.events.get(0);
        assertEquals("abc123", event.eventToken);
        assertEquals("6", event.callbackParameters.get("lv"));
        assertEquals(1, FirebaseAnalytics.events.size());

        // Type 4 reaches neither, and Unity still holds only its Init message.
        GameSdkCenter.trackEvent("other", "{\"lv\":7}", 4);
        assertEquals(1, FirebaseAnalytics.events.size());
        assertEquals(1, Adjust.events.size());
        assertEquals(1, UnityPlayer.messages.size());
    }

    @Test
    public void loggedInUserIsReportedByCheckLoginAndGetUserInfo() throws Exception {
        // While no user is logged in, checkLogin sends Unity nothing, so the count stays at 1.
        GameSdkCenter.checkLogin();
        assertEquals(1, UnityPlayer.messages.size());
        GameSdkCenter.getUserInfo();
        assertEquals("[GetUserInfo, 10, " + activity.getString(R.string.gs_string_user_not_login_or_login_timeout) + "]", message(1));

        User user = logIn();
        GameSdkCenter.checkLogin();
        assertEquals("[IsLogin, 10010, true]", message(2));
        GameSdkCenter.getUserInfo();
        // The data is a JSON string; expires comes back as text, and login_type is "1" because
        // logIn set it.
        JSONObject info = new JSONObject(data(3));
        assertEquals(user.getUid(), info.getString("uid"));
        assertEquals(user.getU_name(), info.getString("username"));
        assertEquals(user.getAccess_key(), info.getString("access_token"));
        assertEquals(String.valueOf(user.getExpires()), info.getString("expire_times"));
        assertEquals(user.getRefresh_token(), info.getString("refresh_token"));
        assertEquals("1", info.getString("login_type"));
    }

    @Test
    public void payIsRefusedBeforeLoginAndBeforeNotifyZone() throws Exception {
        pay("cp-order-1");
        // Before login the answer is code 4, and the data holds the reason text and the game's
        // order id.
        assertEquals("[Pay, 4, " + refusal(R.string.gs_string_user_not_login_or_login_timeout, "cp-order-1") + "]", message(1));

        logIn();
        pay("cp-order-2");
        // Logged in but without notifyZone the answer is code 5, and neither refusal reaches
        // add.order.
        assertEquals("[Pay, 5, " + refusal(R.string.gs_string_notify_zone_before_pay, "cp-order-2") + "]", message(2));
        assertTrue(server.calls("/gapi/client/add.order").isEmpty());
    }

    @Test
    public void paidOrderAnswersUnityWithTheOrderNumbers() throws Exception {
        BillingClient.reset();
        // 160_000_000 micros is 160 JPY; the server later receives pay_money 16000, a hundred
        // times that.
        BillingClient.addProduct("gem_60", 160_000_000L, "JPY");
        BillingClient.nextPurchasePaid = true;
        // The server is given the store's public key, the one that checks each purchase's
        // signature.
        server.settings().put("google_license_key", BillingClient.licenseKey());
        logIn();
        // notifyZone comes before pay; without it pay is refused, as the test above shows.
        GameSdkCenter.notifyZone("cp1", "Server 1", "r1", "Hero");

        pay("cp-order-3");
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records the activity pay started, so the test builds ForeignPayActivity
        // itself from that intent.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(ForeignPayActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(ForeignPayActivity.class, intent).setup();
        // Two messages means Init plus the Pay answer.
        await(() -> UnityPlayer.messages.size() == 2);

        PayArea.Order order = server.area(PayArea.class).orders().get(0);
        assertEquals("[Pay, 10010, {\"bs_trade_no\":\"" + order.orderNo + "\",\"out_trade_no\":\"cp-order-3\"}]", message(1));
        assertTrue(order.paid);
        assertEquals("gem_60", order.params.get("product_id"));
        assertEquals("16000", order.params.get("pay_money"));
        assertEquals("cp1", order.params.get("cp_server_id"));
        assertEquals("Hero", order.params.get("rolename"));
        // After success no pending purchase is left and the purchase is consumed, which removes it
        // from ownedPurchases.
        assertTrue(new GooglePendingPurchasePreference(activity).getPendingPurchaseList().isEmpty());
        assertTrue(BillingClient.ownedPurchases.isEmpty());
    }

    @Test
    public void historyOrdersAnswerUnityOnceLoggedIn() throws Exception {
        GameSdkCenter.queryHistoryOrders(0, 0, 0, "");
        // Before login the history query is refused with code 4.
        assertEquals("[QueryHistoryOrders, 4, " + activity.getString(R.string.gs_string_user_not_login_or_login_timeout) + "]", message(1));

        logIn();
        GameSdkCenter.queryHistoryOrders(0, 0, 0, "");
        // The answer arrives asynchronously at index 2, because index 1 holds the refusal.
        await(() -> UnityPlayer.messages.size() == 3);
        // orders is an empty list sent as the string "[]".
        assertEquals("[QueryHistoryOrders, 10010, {\"nextPageToken\":\"\",\"orders\":\"[]\"}]", message(2));
    }

    @Test
    public void logoutTellsUnityAndTheServer() throws Exception {
        User user = logIn();

        GameSdkCenter.logout();

        // Logout answers Unity with empty data before the server call completes.
        assertEquals("[Logout, 10010, ]", message(1));
        assertEquals(user.getAccess_key(), server.awaitCall("/gapi/client/logout", 0, 10_000).param("access_key"));
        // After logout, checkLogin and a second logout send nothing, so the count stays at Init
        // plus one Logout.
        GameSdkCenter.checkLogin();
        GameSdkCenter.logout();
        assertEquals(2, UnityPlayer.messages.size());
    }

    // ---- helpers

    /** A user the server knows, stored as the Google sign-in stores it (login type 1). */
    private User logIn() {
        Accounts.Account account = server.accounts().create(false);
        account.name = "ann";
        String accessKey = server.accounts().issueKey(account);
        // The server's user is turned into a User by a Gson round trip through JSON.
        User user = new Gson().fromJson(new Gson().toJson(server.accounts().user(account, accessKey)), User.class);
        user.setLogin_type(1);
        // Once saved, GameSdkCenter treats this user as logged in.
        UserModel.getInstance().saveUser(user);
        return user;
    }

    /** Unity buys 60 gems (product gem_60) for the role that notifyZone named. */
    private static void pay(String cpOrderId) {
        // The price is 60 and the count 1, and role r1/Hero matches the notifyZone call in the
        // paid test.
        GameSdkCenter.pay("gem_60", "60 gems", "", "", 60, 1, cpOrderId, "JPY", "r1", "Hero", "0", "", "ext");
    }

    /** The data of a refused pay: the reason and the game's order id. */
    private String refusal(int reason, String cpOrderId) throws Exception {
        return new JSONObject().put("message", activity.getString(reason)).put("out_trade_no", cpOrderId).toString();
    }

    /** The message Unity received at this position as [action, code, data]. */
    private static String message(int index) throws Exception {
        String[] sent = UnityPlayer.messages.get(index);
        // Every message must go to GameSdkCallBack's target and method.
        assertEquals(GameSdkCallBack.TARGET, sent[0]);
        assertEquals(GameSdkCallBack.METHOD, sent[1]);
        JSONObject json = new JSONObject(sent[2]);
        // data is printed through its toString, so nested JSON is compared as text.
        return "[" + json.getString("action") + ", " + json.getInt("code") + ", " + json.get("data") + "]";
    }

    private static String data(int index) throws Exception {
        return new JSONObject(UnityPlayer.messages.get(index)[2]).getString("data");
    }

    /** Runs what the requests post to the main thread until done holds (10 s at most). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            // Fails with "timed out" once 10 s pass; the 10 ms sleep lets server threads make
            // progress between looper runs.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
