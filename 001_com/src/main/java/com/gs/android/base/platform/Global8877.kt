/*
 * Implements IPlatform for the 8877 platform with Google Pay, the "google" name and the GK mail
 * path; Global8877OneStore overrides only the name and the pay flag.
 */
package com.gs.android.base.platform

import android.content.Context
import com.gs.android.base.net.NetPath
import com.gs.android.base.utils.ResourceUtil

/**
 * 8877 平台；
 * 支付plan: google pay
 */
open class Global8877 : IPlatform {
    /**
     * A null context returns a null tip; otherwise the string is looked up by its resource name at
     * runtime.
     */
    override fun getLoginTip(context: Context?): String? {
        return context?.getString(ResourceUtil.getStringId(context, "gs_string_login_input_username_check"))
    }

    override fun getPlatformName() = "google"

    override fun is8877PlatForm() = true

    override fun is9626PlatForm() = false

    override fun isGooglePay() = true

    override fun getMailSendUrl() = NetPath.URL_GK_MAIL_SEND
}
