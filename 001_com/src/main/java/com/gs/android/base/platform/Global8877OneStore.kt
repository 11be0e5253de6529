package com.gs.android.base.platform

/**
 * 8877 平台；
 * 支付plan: OneStore pay
 */
class Global8877OneStore : Global8877() {
    /**
     * Keeps the 8877 login tip and mail url, switching only name and pay flag.
     */
    override fun getPlatformName() = "one-store"
    /**
     * Turns off Google Pay for this variant.
     */
    override fun isGooglePay() = false
}
