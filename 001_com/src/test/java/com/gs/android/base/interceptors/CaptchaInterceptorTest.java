/*
 * Tests CaptchaInterceptor by sending requests through an OkHttp client to a local GameServer
 * whose login path answers -105 until a request carries a challenge parameter. Each request runs
 * on a daemon thread from send, and awaitCaptcha polls until one of those threads is parked on a
 * CountDownLatch inside the interceptor. Only then does answerCaptcha deliver a CaptchaH5Model
 * through the CallbackManager's "captcha" callback, so the answer never arrives before a request
 * waits for it. The cases cover the resend with the captcha fields, no resend when the status is
 * null, two waiting requests needing two answers, and answers that are not JSON objects.
 */
package com.gs.android.base.interceptors;

import static com.gs.android.base.net.ServerTestBase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.base.commonlib.callback.CallbackManager;
import com.gs.android.base.model.CaptchaH5Model;
import com.gs.server.Call;
import com.gs.server.GameServer;
import com.gs.server.Reply;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.locks.LockSupport;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request answered -105 waits for the captcha page's answer (CallbackManager "captcha") and is
 * sent again with it. The server asks for a captcha until a request carries a challenge.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptchaInterceptorTest {

    private static final String PATH = "/gapi/client/login";

    private GameServer server;
    /**
     * One client serves every test, and CaptchaInterceptor is its only interceptor.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new CaptchaInterceptor()).build();

    @Before
    public void setUp() throws Exception {
        server = GameServer.start(0);
        // A call without challenge gets code -105, and any other call gets the account echoed
        // back; the tests look for that echo as "data":"a1".
        server.on(PATH, call -> call.param("challenge") == null
                ? Reply.error(-105, "captcha") : Reply.ok(call.param("account")));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void completedCaptchaResendsRequestWithItsAnswer() throws Exception {
        // The one-element array lets the request thread hand the body back to the test.
        String[] answer = new String[1];
        Thread request = send("a1", answer);
        // Waiting until the request blocks means the callback below has a listener when it fires.
        awaitCaptcha(request);

        answerCaptcha("1");
        request.join(10_000);

        assertTrue(answer[0], answer[0].contains("\"data\":\"a1\""));
        // Index 1 is the resent request, because the first one was answered -105.
        Call resent = server.calls(PATH).get(1);
        assertEquals("a1", resent.param("account"));
        assertEquals("c", resent.param("challenge"));
        assertEquals("v", resent.param("validate"));
        assertEquals("s", resent.param("seccode"));
        assertEquals("t", resent.param("ctoken"));
    }

    @Test
    public void unfinishedCaptchaReturnsFirstAnswer() throws Exception {
        String[] answer = new String[1];
        Thread request = send("a1", answer);
        awaitCaptcha(request);

        answerCaptcha(null);
        request.join(10_000);

        assertFalse(request.isAlive());
        assertTrue(answer[0], answer[0].contains("-105"));
        // A null status leaves the first -105 answer as the result, so only one call reaches the
        // server.
        assertEquals(1, server.calls(PATH).size());
    }

    @Test
    public void concurrentCaptchasEachGetTheirOwnAnswer() throws Exception {
        String[] first = new String[1];
        String[] second = new String[1];
        Thread one = send("a1", first);
        Thread two = send("a2", second);

        awaitCaptcha(one, two);
        answerCaptcha("1");
        // The first answer released only one of the two waiting requests, and its body shows up
        // first.
        await(() -> first[0] != null || second[0] != null);
        // The request whose body is still missing is the one waiting, so the test waits for it
        // before sending the second answer.
        awaitCaptcha(first[0] == null ? one : two);
        answerCaptcha("1");
        one.join(10_000);
        two.join(10_000);

        assertTrue(first[0], first[0] != null && first[0].contains("\"data\":\"a1\""));
        assertTrue(second[0], second[0] != null && second[0].contains("\"data\":\"a2\""));
    }

    @Test
    public void answerThatIsNoJsonObjectPassesThrough() throws Exception {
        // The first reply is a 200 with no body and the second is an HTML 502; neither must be
        // retried or changed.
        int[] statuses = {200, 502};
        Reply[] replies = {Reply.status(200), Reply.text(502, "text/html", "<html>bad gateway</html>")};
        for (int i = 0; i < replies.length; i++) {
            Reply reply = replies[i];
            server.on(PATH, call -> reply);
            try (Response response = client.newCall(new Request.Builder().url(server.base() + PATH).build()).execute()) {
                assertEquals(statuses[i], response.code());
            }
        }
    }

    /** Posts the form on a thread of its own; the answer's body lands in answer[0]. */
    private Thread send(String account, String[] answer) {
        Thread thread = new Thread(() -> {
            Request request = new Request.Builder().url(server.base() + PATH)
                    .post(new FormBody.Builder().add("account", account).build()).build();
            try (Response response = client.newCall(request).execute()) {
                answer[0] = response.body().string();
            } catch (Exception e) {
                answer[0] = e.toString();
            }
        });
        // A daemon thread left waiting for an answer does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /** Waits until one of the threads waits for a captcha answer. */
    private void awaitCaptcha(Thread... threads) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            for (Thread thread : threads) {
                // getBlocker returns the object the thread parked on, or null, which
                // String.valueOf turns into "null"; a thread in CountDownLatch.await parks on the
                // latch's inner Sync, and that object's name contains CountDownLatch.
                if (String.valueOf(LockSupport.getBlocker(thread)).contains("CountDownLatch")) {
                    return;
                }
            }
            // Fails the test once 10 s have passed without a waiting request.
            assertTrue("no request waits for a captcha", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** The captcha page's answer; a null status is a captcha that was not finished. */
    private void answerCaptcha(String status) {
        CaptchaH5Model captcha = new CaptchaH5Model();
        // "1" means a finished captcha and null means an unfinished one; the other four values are
        // what the resent request must carry.
        captcha.status = status;
        captcha.challenge = "c";
        captcha.validate = "v";
        captcha.seccode = "s";
        captcha.ctoken = "t";
        Bundle bundle = new Bundle();
        bundle.putParcelable("captcha", captcha);
        // Delivered with tag "captcha" to whatever callback the CallbackManager singleton holds.
        CallbackManager.getInstance().getCallback().callback("captcha", bundle);
    }
}
