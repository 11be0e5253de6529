/*
 * Router provider contract for syncing user type, which UserCenterService forwards to.
 */
package com.gs.android.base.service

import android.app.Activity
import com.base.router.facade.template.IProvider

/**
 * 路由服务
 */
interface IUserCenterService : IProvider {

    fun syncUserType(
        accessKey: String?,
        activity: Activity,
        isTourist: Boolean,
        sdcard: Boolean
    )
}
