/*
 * Third-party login contract: set up with an Activity, sign out, and handle activity results.
 */
package com.gs.android.base.model;

import android.app.Activity;
import android.content.Intent;

public interface IThirdLogin {
    void init(Activity activity);
    void signOut();
    boolean handleLoginResult(int requestCode, int resultCode, Intent data, boolean isAll);
}
