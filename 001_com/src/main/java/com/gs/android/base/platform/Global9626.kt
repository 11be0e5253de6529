/*
 * Implements IPlatform for the 9626 platform with Google Pay and the "google" name.
 * Global9626OneStore overrides only the name and the pay flag.
 */
package com.gs.android.base.platform

import android.content.Context
import com.gs.android.base.net.NetPath
import com.gs.android.base.utils.ResourceUtil

/**
 * 9626 平台；
 * 支付plan: google pay
 */
open class Global9626 : IPlatform {
    override fun getPlatformName() = "google"
    /**
     * A null context gives null; otherwise the string id is found by its resource name.
     */
    override fun getLoginTip(context: Context?): String? {
        return context?.getString(
            ResourceUtil.getStringId(
                context,
                "gs_string_please_input_email"
            )
        )
    }

    /**
     * This is the GB path, while Global8877 returns the GK path.
     */
    override fun getMailSendUrl() = NetPath.URL_GB_MAIL_SEND

    override fun is8877PlatForm() = false

    override fun is9626PlatForm() = true

    override fun isGooglePay() = true
}
