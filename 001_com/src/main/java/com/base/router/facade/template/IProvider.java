package com.base.router.facade.template;

import android.content.Context;

/**
 * A service reached by path. The router calls {@link #init(Context)} once, when it first creates it.
 */
public interface IProvider {

    /**
     * context is the Application passed to Router.init, never an activity.
     */
    void init(Context context);
}
