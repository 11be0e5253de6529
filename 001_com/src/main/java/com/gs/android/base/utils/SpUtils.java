package com.gs.android.base.utils;

import android.content.Context;

import com.gs.android.base.model.SimpleDataModel;

public class SpUtils {

    /** Remembers the account for the login screen, which reads it back through SimpleDataModel. */
    public static void saveAccount(Context context, String username, String pwd) {
        SimpleDataModel model = new SimpleDataModel(context);
        model.saveUsername(username);
        // Both values are saved on every call, as they are given.
        model.savePd(pwd);
    }
}
