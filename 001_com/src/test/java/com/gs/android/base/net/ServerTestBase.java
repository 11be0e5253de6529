package com.gs.android.base.net;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.gs.android.base.SDKLoader;
import com.gs.android.base.interceptors.CommonParamsInterceptor;
import com.gs.android.base.model.GameModel;
import com.gs.server.CollectionArea;
import com.gs.server.GameServer;
import com.http.lib.HttpClientUtils;
import com.http.lib.config.HttpConfig;
import com.http.lib.cookie.store.MemoryCookieStore;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Interceptor;

/**
 * Starts the server stand-in and sets the SDK up as GameSDK.init does for its requests (hosts,
 * game model, HTTP client with the common-params interceptor). The server takes a free port, so
 * that test runs side by side do not collide on 18600, and the host lists are pointed at it.
 */
public abstract class ServerTestBase {

    protected GameServer server;
    protected Activity activity;

    @Before
    public void startServerAndSdk() throws Exception {
        // Port 0 lets the server take any free port. server.base() then gives the address to use.
        server = GameServer.start(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Host.init(activity.getApplicationContext());
        String[] local = {server.base()};
        Host.setDefaultBaseHttpHost(local);
        Host.setDefaultBaseHttpsHost(local);
        // Mutable copies, since tests replace or reorder these lists.
        Host.baseHost = new ArrayList<>(Arrays.asList(local));
        Host.loginHost = new ArrayList<>(Arrays.asList(local));
        Host.collectionHost = new ArrayList<>(Arrays.asList(local));
        Host.uploadHost = new ArrayList<>(Arrays.asList(local));
        Host.contractsConfigHost = new ArrayList<>(Arrays.asList(local));
        // payHost stays null until the config answer sets it. StartupTasksTest waits on that
        // change, and NetworkUtilTest relies on the null.
        Host.payHost = null;
        GameModel.init(activity, "m1", "1001", "s1", "app-key");
        SDKLoader.init(activity.getApplicationContext());
        HttpClientUtils.getInstance().init(activity.getApplication()).config().setHttpClient(
                new HttpConfig.Builder(activity.getApplication())
                        .setProbePath("/gapi/client/config")
                        .setCookieStore(new MemoryCookieStore())
                        .setConnectTimeout(10L)
                        .setReadTimeout(10L)
                        .setWriteTimeout(10L)
                        .setRetry(true)
                        .setInterceptors(new Interceptor[]{new CommonParamsInterceptor()})
                        .build());
    }

    @After
    public void stopServer() {
        // Stopped after each test to free the port and the recorded calls.
        server.stop();
    }

    /** Runs what the requests post to the main thread until done holds (30 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 30 000 ms deadline, counted from the first check.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            // Fails the test once the deadline has passed with done still false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Callbacks posted to the main thread only run when the looper is idled. The short
            // sleep lets the request threads move on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The first analytics record of an action, once it has arrived. */
    protected Map<String, String> awaitLog(String action) throws InterruptedException {
        CollectionArea collection = server.area(CollectionArea.class);
        // One-element array so the lambda can set the result.
        final Map<String, String>[] found = new Map[1];
        await(() -> {
            for (Map<String, String> log : collection.logs()) {
                // Only the first matching record is taken. Later records of the same action are
                // ignored.
                if (found[0] == null && action.equals(log.get("actionname"))) {
                    found[0] = log;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
