// Part of the account-server stand-in (see GameServer): not the game maker's server.
package com.gs.server;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Data collection: the SDK's analytics log (GET / on the collection host, one record per call,
 * named by actionname) and the dc module's endpoints: the CDN config (timeouts), the business
 * config (its host lists and report interval), the heartbeat, and the channel probe. Records and
 * heartbeats are kept as received.
 */
public class CollectionArea implements Area {

    private final List<Map<String, String>> logs = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> heartbeats = new CopyOnWriteArrayList<>();
    private Map<String, Object> settings;

    @Override
    public void install(GameServer server) {
        settings = server.settings();
        settings.put("android_connect_timeout", 4000);
        settings.put("android_read_timeout", 4000);
        settings.put("android_verify_connect_timeout", 1500);
        settings.put("android_verify_read_timeout", 2000);
        settings.put("interval_time", 120000);
        server.on("/", this::log);
        server.on("/cdn/config.json", call -> Reply.json(Reply.map("switch", Reply.map(
                "android_connect_timeout", settings.get("android_connect_timeout"),
                "android_read_timeout", settings.get("android_read_timeout"),
                "android_verify_connect_timeout", settings.get("android_verify_connect_timeout"),
                "android_verify_read_timeout", settings.get("android_verify_read_timeout")))));
        server.on("/app/time/conf", this::businessConfig);
        server.on("/app/global/time/heartbeat", call -> {
            heartbeats.add(call.params());
            return Reply.json(Reply.map("code", 0, "count", heartbeats.size()));
        });
        server.on("/app/verify.channel", call -> Reply.json(Reply.map("code", 0)));
    }

    /** The analytics records received, oldest first. */
    public List<Map<String, String>> logs() {
        return logs;
    }

    public List<Map<String, String>> heartbeats() {
        return heartbeats;
    }

    private Reply log(Call call) {
        if (call.param("actionname") == null) {
            return Reply.error(Reply.BAD_PARAMS, "no actionname");
        }
        logs.add(call.params());
        return Reply.ok(null);
    }

    private Reply businessConfig(Call call) {
        if (!"config".equals(call.param("action_name"))) {
            return Reply.json(Reply.map("code", Reply.BAD_PARAMS, "message", "action_name must be config"));
        }
        return Reply.json(Reply.map("code", 0, "config_android_http_list", call.base(), "config_android_https_list", call.base(),
                "android_https_switch", 0, "interval_time", settings.get("interval_time")));
    }
}
