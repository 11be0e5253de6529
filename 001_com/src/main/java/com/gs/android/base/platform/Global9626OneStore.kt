package com.gs.android.base.platform

/**
 * 9626 平台；
 * 支付plan: OneStore pay
 */
open class Global9626OneStore : Global9626() {
    /**
     * Inherits 9626 tip and mail url; only name and pay store differ.
     */
    override fun getPlatformName() = "one-store"
    /**
     * Turns off Google Pay for this variant.
     */
    override fun isGooglePay() = false
}
