/*
 * Reports the zone and role the player entered to the login server. It sends the role, the
 * game-side server id and name, and the user's access key. Both outcomes are logged under the
 * action name notify_zone, with code 0 and an empty message marking success.
 */
package com.gs.android.base.task;

import com.gs.android.base.model.CollectionApi;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class NotifyZoneTask {

    public void notifyZone(String server_name, String role_id, String role_name, String cp_server_id, String cp_server_name, String access_key) {
        // Held in a local so both callbacks log under the same name. It is effectively final,
        // which the anonymous callback class requires.
        String action_name = "notify_zone";
        Map<String, String> params = new HashMap<>();
        params.put("server_name", server_name);
        params.put("role_id", role_id);
        params.put("role_name", role_name);
        params.put("access_key", access_key);
        params.put("cp_server_id", cp_server_id);
        params.put("cp_server_name", cp_server_name);

        NetworkUtil.execute(Host.loginHost, "/gapi/client/notify.zone", params, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                CollectionApi.simpleLogWithAction(action_name, true, 0, "");
            }

            @Override
            public void onRequestFailed(int code, String message) {
                CollectionApi.simpleLogWithAction(action_name, false, code, message);
            }
        });
    }
}
