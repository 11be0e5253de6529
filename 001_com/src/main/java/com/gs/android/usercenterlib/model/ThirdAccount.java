package com.gs.android.usercenterlib.model;

/**
 * A third-party account bound to the user; channel_type "1" Google, "2" Facebook, "4" Apple.
 */
public class ThirdAccount {
    /**
     * This is a string, so compare it with "1", not the number 1.
     */
    private String channel_type;

    public String getChannel_type() {
        return channel_type;
    }
}
