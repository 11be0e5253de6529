// Part of the account-server stand-in (see GameServer): not the game maker's server.
package com.gs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the server answers: the envelope {"code","message","data"} that the SDK's callbacks read,
 * bare JSON, or other content with any HTTP status.
 */
public class Reply {

    /** The access key is unknown or expired (the SDK logs the user out). */
    public static final int ACCESS_KEY_INVALID = -101;
    /** add.order with an invalid access key: the SDK sends the user to log in again. */
    public static final int RELOGIN = -15;
    public static final int BAD_PARAMS = 500001;
    public static final int ACCOUNT_INVALID = 500002;
    public static final int WRONG_PASSWORD = 500003;
    public static final int ACCOUNT_EXISTS = 500004;
    public static final int TICKET_INVALID = 500005;
    public static final int CAPTCHA_WRONG = 500006;
    public static final int SMS_CODE_WRONG = 500007;
    public static final int ORDER_NOT_FOUND = 500008;
    /** The account waits for deletion; data carries uid and a restore access key. */
    public static final int PENDING_DELETION = 800011;
    /** The third-party account is already bound to another account. */
    public static final int BIND_CONFLICT = 800027;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final int status;
    final String contentType;
    final byte[] body;

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply ok(Object data) {
        return envelope(0, "ok", data);
    }

    public static Reply error(int code, String message) {
        return envelope(code, message, null);
    }

    public static Reply envelope(int code, String message, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("message", message);
        map.put("data", data);
        return json(map);
    }

    public static Reply json(Object value) {
        return text(200, "application/json; charset=utf-8", GSON.toJson(value));
    }

    public static Reply html(String html) {
        return text(200, "text/html; charset=utf-8", html);
    }

    public static Reply text(int status, String contentType, String text) {
        return new Reply(status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    /** An HTTP error without a body, e.g. status(503) for an endpoint that is down. */
    public static Reply status(int status) {
        return new Reply(status, "text/plain", new byte[0]);
    }

    /** An ordered map built from key, value pairs. */
    public static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
