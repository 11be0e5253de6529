/*
 * Runs startup tasks against the local server and checks three effects. The config answer is
 * applied to Host, the activate request and its log carry the common parameters and a signature,
 * and a log that fails to send is cached to a file and sent later by CollectionTask. Each test
 * waits with await because the tasks finish asynchronously.
 */
package com.gs.android.base.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gs.android.base.model.CollectionApi;
import com.gs.android.base.model.GameModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.ServerTestBase;
import com.gs.android.base.utils.FileUtils;
import com.gs.server.Call;
import com.gs.server.Reply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartupTasksTest extends ServerTestBase {

    @Test
    public void sdkConfigAnswerIsAppliedToHost() throws Exception {
        new SDKConfigTask().doGetConfig(activity.getApplicationContext());

        // payHost starts null in ServerTestBase, so its becoming non-null marks that the config
        // answer has been applied. The answer puts the server's own base as the pay host and the
        // base of the agreement URL.
        await(() -> Host.payHost != null);
        assertEquals(Collections.singletonList(server.base()), Host.payHost);
        assertEquals(server.base() + "/contracts/userAgreement.html?lang=" + GameModel.getLang(), Host.defaultUserAgreementUrl);
        assertEquals("0", awaitLog("config").get("res"));
    }

    @Test
    public void activateCarriesCommonParamsAndSign() throws Exception {
        new ActivateTask().activate(activity.getApplicationContext());

        Call call = server.awaitCall("/gapi/client/activate", 0, 10_000);
        assertNotNull(call);
        // game_id, server_id and merchant_id echo the values ServerTestBase passes to
        // GameModel.init: 1001, s1 and m1.
        assertEquals("1001", call.param("game_id"));
        assertEquals("s1", call.param("server_id"));
        assertEquals("m1", call.param("merchant_id"));
        assertEquals(GameModel.getUdid(), call.param("udid"));
        assertEquals("Mozilla/5.0 BSGameSDK", call.header("User-Agent"));
        // The sign is checked only for its shape: 32 lower-case hex digits.
        assertTrue(call.param("sign").matches("[0-9a-f]{32}"));
        // the log GET carries them in its query
        Map<String, String> log = awaitLog("activate");
        assertEquals("1001", log.get("game_id"));
        assertTrue(log.get("sign").matches("[0-9a-f]{32}"));
    }

    @Test
    public void failedLogIsCachedAndResentByCollectionTask() throws Exception {
        Context context = activity.getApplicationContext();
        // With every path answered 503 the log upload fails, so the record must turn up in the
        // collectApi_cache file.
        server.fail("/", Reply.status(503));

        CollectionApi.simpleLogWithAction("agreement", false, 7, "offline");
        await(() -> String.valueOf(FileUtils.readFileData(context, "collectApi_cache")).contains("agreement"));

        server.clearFailures();
        // upload is private, so it is reached through reflection and run once on a new task.
        Method upload = CollectionTask.class.getDeclaredMethod("upload");
        upload.setAccessible(true);
        upload.invoke(new CollectionTask());

        Map<String, String> log = awaitLog("agreement");
        assertEquals("7", log.get("code"));
        assertEquals("offline", log.get("message"));
        // After the resend succeeds, the cache holds an empty JSON array.
        assertEquals("[]", FileUtils.readFileData(context, "collectApi_cache"));
    }
}
