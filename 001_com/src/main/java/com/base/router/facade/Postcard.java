package com.base.router.facade;

import android.os.Bundle;

import com.base.router.launcher.Router;

/**
 * A navigation in the making: the path and the extras handed to the target.
 */
public class Postcard {

    private final String path;
    /**
     * Filled by the with* calls; navigation copies it into the Intent that starts an activity
     * route.
     */
    private final Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    /**
     * Each with* call returns this for chaining; a repeated key replaces the earlier value.
     */
    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Postcard withBundle(String key, Bundle value) {
        extras.putBundle(key, value);
        return this;
    }

    /**
     * Starts the activity of an activity route and returns null; returns the provider of a
     * provider route; returns null for an unknown path.
     */
    public Object navigation() {
        return Router.getInstance().navigation(this);
    }
}
