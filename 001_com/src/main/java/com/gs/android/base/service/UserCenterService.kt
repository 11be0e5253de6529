/*
 * Forwards syncUserType to the provider that Router resolves at "/userCenter/service", looked up
 * anew on each call.
 */
package com.gs.android.base.service

import android.app.Activity
import com.base.router.launcher.Router

object UserCenterService {

    private fun getService(): IUserCenterService? {
        return Router.getInstance()
            .build("/userCenter/service")
            .navigation() as IUserCenterService?
    }

    fun syncUserType(
        accessKey: String?,
        activity: Activity,
        isTourist: Boolean,
        sdcard: Boolean
    ) {
        // When the lookup returns null, the sync is skipped and nothing is reported.
        getService()?.apply {
            syncUserType(accessKey, activity, isTourist, sdcard)
        }
    }
}
