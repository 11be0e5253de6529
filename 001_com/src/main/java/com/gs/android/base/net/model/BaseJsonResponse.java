package com.gs.android.base.net.model;

import com.google.gson.JsonElement;

/**
 * The envelope of every server answer: code 0 is success, data the payload.
 */
public class BaseJsonResponse {
    private int code;
    private String message;
    /**
     * Null when the answer has no data key; read it only after checking that code is 0.
     */
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsonElement getData() {
        return data;
    }
}
