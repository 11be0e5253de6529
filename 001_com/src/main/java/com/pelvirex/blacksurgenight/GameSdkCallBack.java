package com.pelvirex.blacksurgenight;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends each SDK result to Unity as one message: the object "GameSdkCenter", the method
 * "OnSdkCallback", and the text {"action": ..., "code": ..., "data": ...}, where code 10010 means
 * success and data is the result's text (or the boolean of IsLogin).
 */
class GameSdkCallBack {
    static final String TARGET = "GameSdkCenter";
    static final String METHOD = "OnSdkCallback";

    static void callback(String action, int code, String data) {
        send(action, code, data);
    }

    static void callback(String action, int code, boolean data) {
        send(action, code, data);
    }

    /**
     * A null data leaves the key out of the message. If a put throws, the message is still sent
     * with the keys put before it.
     */
    private static void send(String action, int code, Object data) {
        JSONObject message = new JSONObject();
        try {
            message.put("action", action);
            message.put("code", code);
            message.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // TARGET and METHOD must match the Unity object and method, or the message is not
        // delivered.
        UnityPlayer.UnitySendMessage(TARGET, METHOD, message.toString());
    }
}
