/*
 * Contract for the platform classes: name, platform flags, pay channel, login tip and mail-send
 * path.
 */
package com.gs.android.base.platform

import android.content.Context

interface IPlatform {
    /**
     * 获取platform name (google / one-store)
     */
    fun getPlatformName(): String

    fun is8877PlatForm(): Boolean

    fun is9626PlatForm(): Boolean

    fun isGooglePay(): Boolean

    fun getLoginTip(context: Context?): String?

    fun getMailSendUrl(): String?
}
