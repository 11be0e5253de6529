/*
 * Implements IUserCenterService under the route "/userCenter/service". init does nothing.
 * syncUserType passes its arguments unchanged to the SyncUserTypeHelper singleton when an access
 * key is present.
 */
package com.gs.android.usercenterlib.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.base.annotation.annotation.Route;
import com.gs.android.base.service.IUserCenterService;

import org.jetbrains.annotations.NotNull;

@Route(path = "/userCenter/service")
public class UserCenterServiceImpl implements IUserCenterService {
    /**
     * No setup is done, and the context is ignored.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void syncUserType(@Nullable String accessKey, @NotNull Activity activity, boolean isTourist, boolean sdcard) {
        // A null or empty accessKey skips the sync entirely, and no callback or error is produced.
        if (TextUtils.isEmpty(accessKey)) {
            return;
        }
        SyncUserTypeHelper.INSTANCE.syncUserType(accessKey, activity, isTourist, sdcard);
    }
}
