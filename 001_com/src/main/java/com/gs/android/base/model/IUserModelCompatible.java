/*
 * Single-method contract for loading user data from a Context.
 */
package com.gs.android.base.model;

import android.content.Context;

public interface IUserModelCompatible {
    void load(Context context);
}
