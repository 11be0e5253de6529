/*
 * Tests the data-collection session against a local GameServer with four endpoints: CDN config,
 * business config, heartbeat and channel verify. setUp gives Robolectric the DcUpService binder
 * for bindService, then clears the process-wide DataCollect session and the ConfigHolder
 * singleton. Sessions start through login, which calls dCInit on its own thread, and startSession,
 * which also waits for the first heartbeat and the configured interval. nextHeartbeat moves the
 * main looper's clock on by one interval and waits for the heartbeat that follows. The other tests
 * cover session identity and counts, offline/online/destroy, timeouts taken from the CDN config,
 * host lists and failover, cached-config fallback and caller-thread callbacks.
 */
package com.gs.android.dc;

import static com.gs.android.base.net.ServerTestBase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;

import com.gs.android.GameSDK;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.model.User;
import com.gs.android.dc.api.ConfigHolder;
import com.gs.android.dc.api.HttpCallback;
import com.gs.android.dc.domain.model.DataParamsModel;
import com.gs.android.dc.domain.model.RuntimeThread;
import com.gs.android.dc.net.CallBuilder;
import com.gs.android.dc.net.RequestCall;
import com.gs.android.dc.service.DcServiceBinder;
import com.gs.android.dc.service.DcUpService;
import com.gs.server.Accounts;
import com.gs.server.Call;
import com.gs.server.GameServer;
import com.gs.server.Reply;
import com.pelvirex.blacksurgenight.UnityStart;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The data-collection session as GameSDK drives it. The first test goes the whole way: after
 * GameSdkCenter.init, the login report (GSCallbackHelper.onLoginSuccess) reaches GameSDK.dcInit
 * through CallbackManager "login". The others start sessions with login(), which does what that
 * callback does: the same DataParamsModel, passed to DataCollect.dCInit on a thread of its own;
 * the lifecycle tests call GameSDK.appOnline/appOffline/appDestroy as the game does. The server's
 * business config sets a 1 s heartbeat interval; the main looper's clock is moved on by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class DataCollectTest {

    private static final String CDN = "/cdn/config.json";
    private static final String CONF = "/app/time/conf";
    private static final String HEARTBEAT = "/app/global/time/heartbeat";
    private static final String VERIFY = "/app/verify.channel";
    /**
     * In milliseconds; nextHeartbeat moves the clock on by exactly this much, so each step should
     * lead to one heartbeat.
     */
    private static final long INTERVAL = 1000;

    private GameServer server;
    private Activity activity;
    private ServiceController<DcUpService> service;
    private DcServiceBinder binder;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        server.settings().put("interval_time", INTERVAL);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = Robolectric.buildService(DcUpService.class).create();
        // The binder is cast so the waits in startSession can read getUpModel from it.
        binder = (DcServiceBinder) service.get().onBind(null);
        // Robolectric hands a bound service's binder to the connection once told which it is.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, DcUpService.class), binder);
        // The dc state is process-wide and other test classes' logins reach it too (GameSDK.dcInit
        // stays registered): no session, the resource's hosts and the default timeouts.
        DataCollect.getInstance().appDestroy(null);
        // Setting the static instance to null makes the next ConfigHolder.getInstance build a new
        // holder, so timeouts read in one test do not carry over into the next.
        Field holder = ConfigHolder.class.getDeclaredField("instance");
        holder.setAccessible(true);
        holder.set(null, null);
    }

    @After
    public void tearDown() {
        DataCollect.getInstance().appDestroy(activity);
        service.destroy();
        server.stop();
    }

    @Test
    public void loginStartsSessionWithCdnConfigBusinessConfigAndHeartbeat() throws Exception {
        UnityStart.init(activity);
        Accounts.Account account = server.accounts().create(false);
        // A round trip through Gson turns the server's user map into the SDK's User type.
        User user = new Gson().fromJson(new Gson().toJson(server.accounts().user(account, "key")), User.class);

        GSCallbackHelper.onLoginSuccess(user);
        await(() -> heartbeats().size() == 1 && server.lastCall(CONF) != null);

        assertEquals("GET", server.lastCall(CDN).method());
        Call conf = server.lastCall(CONF);
        Call heartbeat = heartbeats().get(0);
        assertEquals("config", conf.param("action_name"));
        assertEquals("heartbeat", heartbeat.param("action_name"));
        for (Call call : new Call[]{conf, heartbeat}) {
            assertEquals(account.uid, call.param("uid"));
            assertEquals(account.mid, call.param("mid"));
            assertEquals("m1", call.param("merchant_id"));
            assertEquals("1001", call.param("app_id"));
            assertEquals("s1", call.param("server_id"));
            // A "null" value would be a field turned into a string from null.
            assertFalse(call.params().containsValue("null"));
        }
        // The login UUID has 36 characters of upper-case hex and hyphens, and the config request
        // and the heartbeat of one session share it.
        assertTrue(heartbeat.param("login_uuid").matches("[0-9A-F-]{36}"));
        assertEquals(heartbeat.param("login_uuid"), conf.param("login_uuid"));
        // client_count starts at 1 in each session and goes up by one with every heartbeat.
        assertEquals("1", heartbeat.param("client_count"));
    }

    @Test
    public void loginWithoutUidSendsNothing() throws Exception {
        login(null);
        // Five seconds of looper time and half a second of real time give the session time to send
        // something if it wanted to; without a uid, nothing must reach any endpoint.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(500);

        assertTrue(server.calls(CDN).isEmpty() && server.calls(CONF).isEmpty() && heartbeats().isEmpty());
    }

    @Test
    public void heartbeatRepeatsEveryIntervalInOneSession() throws Exception {
        startSession("10001");

        Call first = heartbeats().get(0);
        Call second = nextHeartbeat();
        Call third = nextHeartbeat();
        assertEquals(first.param("login_uuid"), third.param("login_uuid"));
        assertEquals("2", second.param("client_count"));
        assertEquals("3", third.param("client_count"));
        assertEquals(String.valueOf(INTERVAL), third.param("interval_time"));
        // Each heartbeat gets its own request UUID, while the login UUID stays the same for the
        // whole session.
        assertNotEquals(second.param("client_request_uuid"), third.param("client_request_uuid"));
    }

    @Test
    public void appOfflineStopsHeartbeatsAndAppOnlineResumesThem() throws Exception {
        startSession("10001");

        GameSDK.getInstance().appOffline(activity);
        // After appOffline, moving the clock on by one interval produces no heartbeat within 5 s.
        assertNull(nextHeartbeat());

        GameSDK.getInstance().appOnline(activity);
        // appOnline sends a heartbeat without the clock being moved on; it keeps the session's
        // UUID and continues the count at 2.
        await(() -> heartbeats().size() == 2);
        assertEquals(heartbeats().get(0).param("login_uuid"), heartbeats().get(1).param("login_uuid"));
        assertEquals("2", heartbeats().get(1).param("client_count"));
        assertNotNull(nextHeartbeat());
    }

    @Test
    public void loginAsAnotherUserStartsNewSession() throws Exception {
        startSession("10001");
        String firstUuid = heartbeats().get(0).param("login_uuid");

        login("10002");
        // A second login with another uid leads to a second config request and a new heartbeat.
        await(() -> server.calls(CONF).size() == 2 && heartbeats().size() == 2);

        assertEquals("10002", server.lastCall(CONF).param("uid"));
        Call heartbeat = heartbeats().get(1);
        assertEquals("10002", heartbeat.param("uid"));
        // The new session restarts the count at 1 and uses a new login UUID.
        assertEquals("1", heartbeat.param("client_count"));
        assertNotEquals(firstUuid, heartbeat.param("login_uuid"));
        assertEquals("10002", nextHeartbeat().param("uid"));
    }

    @Test
    public void appDestroyEndsHeartbeatsUntilNextLogin() throws Exception {
        startSession("10001");

        GameSDK.getInstance().appDestroy(activity);
        // appDestroy gives up the one service connection that the session bound.
        assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
        // Robolectric leaves to the test what the system does on the last unbind: end the service.
        service.unbind().destroy();
        assertNull(nextHeartbeat());

        GameSDK.getInstance().appOnline(activity);
        // After destroy, going online neither sends a heartbeat nor binds the service again; only
        // a new login does.
        assertNull(nextHeartbeat());
        assertTrue(shadowOf(activity.getApplication()).getBoundServiceConnections().isEmpty());
    }

    /** A read timeout of 1 s from the CDN config ends a heartbeat the server answers after 3 s (4 s by default). */
    @Test
    public void cdnConfigTimeoutsApplyToLaterRequests() throws Exception {
        startSession("10001");
        // These settings are changed after the session has started, so only the CDN config fetched
        // again by the next login can bring them in.
        server.settings().put("android_connect_timeout", 3000);
        server.settings().put("android_read_timeout", 1000);
        // The heartbeat handler sleeps 3 s, longer than the 1 s read timeout the client should now
        // use.
        server.on(HEARTBEAT, call -> {
            Thread.sleep(3000);
            return Reply.json(Reply.map("code", 0));
        });
        // The same user again: the CDN config is fetched anew and the running session goes on.
        login("10001");
        await(() -> ConfigHolder.getInstance().getTimeout().getReadTimeout() == 1000);
        assertEquals(3000, ConfigHolder.getInstance().getTimeout().getConnectTimeout());
        // Clearing the log first means the first "heartbeat" entry comes from the heartbeat sent
        // next.
        ShadowLog.clear();

        nextHeartbeat();
        await(() -> !ShadowLog.getLogsForTag("heartbeat").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("heartbeat").get(0).msg.startsWith("heartbeat_failed"));
    }

    @Test
    public void businessConfigHostListTakesOverNextHeartbeat() throws Exception {
        // The business config names localhost:PORT as the only host; both names reach the same
        // server on loopback.
        server.on(CONF, call -> Reply.json(Reply.map("code", 0,
                "config_android_http_list", "http://localhost:" + GameServer.PORT, "interval_time", INTERVAL)));
        startSession("10001");
        // The first heartbeat still goes to the starting host, so the Host header is what shows
        // which host list is in use.
        assertEquals("127.0.0.1:" + GameServer.PORT, heartbeats().get(0).header("Host"));

        assertEquals("localhost:" + GameServer.PORT, nextHeartbeat().header("Host"));
    }

    @Test
    public void unreachableHostFailsOverToProbedHost() throws Exception {
        // 127.0.0.2 is loopback too, but nothing listens there: the connection is refused.
        String dead = "http://127.0.0.2:" + GameServer.PORT;
        // The list puts the unreachable host first and the real server second.
        server.on(CONF, call -> Reply.json(Reply.map("code", 0,
                "config_android_http_list", dead + "," + server.base(), "interval_time", INTERVAL)));
        startSession("10001");
        // No verify probe is sent while the session is starting.
        assertTrue(server.calls(VERIFY).isEmpty());

        Call heartbeat = nextHeartbeat();
        assertNotNull(heartbeat);
        // A single failed connection leads to exactly one verify probe.
        assertEquals(1, server.calls(VERIFY).size());
        List<Call> calls = server.calls();
        // The probe is the call just before the heartbeat that got through.
        assertEquals(VERIFY, calls.get(calls.size() - 2).path());
    }

    @Test
    public void errorAnswerFailsOverToProbedHost() throws Exception {
        server.on(CONF, call -> Reply.json(Reply.map("code", 0,
                "config_android_http_list", "http://localhost:" + GameServer.PORT + "," + server.base(), "interval_time", INTERVAL)));
        startSession("10001");
        server.on(HEARTBEAT, call -> call.header("Host").startsWith("localhost") ? Reply.text(503, "text/plain", "down") : Reply.json(Reply.map("code", 0)));

        int seen = heartbeats().size();
        nextHeartbeat();
        // Index seen is the heartbeat that got the 503, and index seen + 1 is the retry after
        // failover.
        Call retried = server.awaitCall(HEARTBEAT, seen + 1, 5000);
        assertNotNull(retried);
        assertEquals("127.0.0.1:" + GameServer.PORT, retried.header("Host"));
    }

    @Test
    public void failedBusinessConfigFallsBackToCachedOne() throws Exception {
        startSession("10001");
        DataCollect.getInstance().appDestroy(activity);
        service.unbind().destroy();
        // From here on, every business-config request fails with a 503.
        server.fail(CONF, Reply.status(503));

        // startSession waits for the cached config's interval; the model's own is 120 s.
        startSession("10002");
        Call heartbeat = nextHeartbeat();
        assertNotNull(heartbeat);
        assertEquals("10002", heartbeat.param("uid"));
        // The interval of 1000 comes from the cached business config, not from the model's own 120
        // s.
        assertEquals(String.valueOf(INTERVAL), heartbeat.param("interval_time"));
    }

    @Test
    public void callerThreadAnswerRunsOnCallingLooper() throws Exception {
        final Thread[] answeredOn = new Thread[1];
        // With RuntimeThread.CALLER, the answer must come back on the thread that enqueued the
        // call, here the test thread.
        RequestCall call = new CallBuilder().setCallback(RuntimeThread.CALLER, new HttpCallback() {
            @Override
            public void onResponse(String response) {
                answeredOn[0] = Thread.currentThread();
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        }).build();

        call.enqueue(new OkHttpClient(), new Request.Builder().url(server.base() + CDN).build());

        await(() -> answeredOn[0] != null);
        assertEquals(Thread.currentThread(), answeredOn[0]);
    }

    /** GameSDK.dcInit's "login" callback, with GameModel's ids and the Bundle's uid and mid. */
    private void login(String uid) throws InterruptedException {
        DataParamsModel params = new DataParamsModel();
        // Fixed ids for the data model; a null uid also gives a null mid, which is the case
        // loginWithoutUidSendsNothing covers.
        params.setMerchant_id("7");
        params.setApp_id("1001");
        params.setServer_id("2");
        params.setUid(uid);
        params.setMid(uid == null ? null : "m-" + uid);
        // dCInit runs on a thread of its own and is joined, so login returns once dCInit has
        // returned; the requests that follow are waited for by the callers.
        Thread thread = new Thread(() -> DataCollect.getInstance().dCInit(activity, params));
        thread.start();
        thread.join();
    }

    /** A login, until its first heartbeat is sent and the business config has set the interval. */
    private void startSession(String uid) throws InterruptedException {
        // Heartbeats are counted before the login, so the wait also works for a second session in
        // the same test.
        int seen = heartbeats().size();
        login(uid);
        // Waiting for interval_time to equal INTERVAL makes sure the business config, or the
        // cached one, has been applied before the clock is moved on.
        await(() -> heartbeats().size() > seen && binder.getUpModel() != null
                && binder.getUpModel().getInterval_time() == INTERVAL);
    }

    /** Moves the clock on by one interval; the heartbeat sent then, or null. */
    private Call nextHeartbeat() throws InterruptedException {
        int seen = heartbeats().size();
        // idleFor moves the main looper's clock on and runs the tasks that fall due, including the
        // scheduled heartbeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(INTERVAL));
        // Index seen is the first heartbeat after this step; awaitCall returns null if none
        // arrives within 5 s.
        return server.awaitCall(HEARTBEAT, seen, 5000);
    }

    private List<Call> heartbeats() {
        return server.calls(HEARTBEAT);
    }
}
