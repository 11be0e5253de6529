/*
 * Exercises request dispatch against the local server in three cases. A dead host falls over to
 * the next one in the list, an error reply reaches the task's failure path, and a null host list
 * fails without any request. Each test waits for its asynchronous result by polling the server's
 * recorded calls, its analytics logs, or a flag set by the callback.
 */
package com.gs.android.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.task.CreateRoleTask;
import com.gs.android.base.task.NotifyZoneTask;
import com.gs.server.Call;
import com.gs.server.Reply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest extends ServerTestBase {

    @Test
    public void deadFirstHostFallsOverToTheNext() throws Exception {
        int deadPort;
        // Binding port 0 gets a free port. Closing the socket at once leaves that port with
        // nothing listening, so connecting to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        // The dead host comes first and the server second; the request reaching the server shows
        // that the client moved on after the first host failed.
        Host.loginHost = new ArrayList<>(Arrays.asList("http://127.0.0.1:" + deadPort, server.base()));

        new CreateRoleTask().createRole("r7", "Hero", "cp1", "Server 1");

        Call call = server.awaitCall("/gapi/client/create.role", 0, 10_000);
        assertNotNull(call);
        assertEquals("r7", call.param("role_id"));
        assertEquals("Hero", call.param("role"));
    }

    @Test
    public void errorEnvelopeReachesOnRequestFailedWithItsCode() throws Exception {
        // Every notify.zone call is answered with an error envelope carrying code 800027 and its
        // message.
        server.fail("/gapi/client/notify.zone", Reply.error(800027, "bound elsewhere"));

        new NotifyZoneTask().notifyZone("zone", "r7", "Hero", "cp1", "Server 1", "key");

        // The task reports the failure it was given to the analytics log.
        Map<String, String> log = awaitLog("notify_zone");
        // The analytics record gets res "1", plus the envelope's code and message unchanged.
        assertEquals("1", log.get("res"));
        assertEquals("800027", log.get("code"));
        assertEquals("bound elsewhere", log.get("message"));
    }

    @Test
    public void nullHostListFailsThroughOnError() throws Exception {
        // One-element arrays let the anonymous callback write results that the test then reads.
        final int[] failed = {0};
        final boolean[] finished = {false};

        // Host.payHost is null, as ServerTestBase leaves it, so execute has no host to try.
        NetworkUtil.execute(Host.payHost, "/gapi/client/add.order", null, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> response) {
            }

            @Override
            public void onRequestFailed(int code, String message) {
                failed[0] = code;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // super.onFinish runs first, then the flag that ends the wait is set.
                finished[0] = true;
            }
        });

        await(() -> finished[0]);
        // The failure arrives with code 2, and no add.order request reaches the server.
        assertEquals(2, failed[0]);
        assertTrue(server.calls("/gapi/client/add.order").isEmpty());
    }
}
