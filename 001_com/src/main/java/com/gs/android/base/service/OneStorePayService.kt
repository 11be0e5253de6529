/*
 * Forwards pay calls to the IPayService provider at "/pay/oneStorePayService", in the same way
 * GooglePayService does. Each call runs a fresh lookup. A missing provider makes every call do
 * nothing and report nothing.
 */
package com.gs.android.base.service

import android.content.Context
import com.base.router.launcher.Router

object OneStorePayService {

    private fun getService(): IPayService? {
        // The route string is the only difference from GooglePayService, so a typo here silently
        // turns off all OneStore calls.
        return Router.getInstance().build("/pay/oneStorePayService").navigation() as IPayService?
    }

    fun start(context: Context?) {
        getService()?.apply {
            start(context)
        }
    }

    /**
     * 获取商品列表
     */
    fun queryExchangeProducts(context: Context?) {
        getService()?.apply {
            queryExchangeProducts(context)
        }
    }

    /**
     * 点击购买
     */
    fun receiveExchangeProduct(
        context: Context?,
        cpServerId: String?,
        cpServerName: String?,
        outTradeNo: String?,
        productId: String?,
        notifyUrl: String?,
        extensionInfo: String?
    ) {
        // All seven purchase arguments are passed through unchanged, with no null checks.
        getService()?.apply {
            receiveExchangeProduct(
                context,
                cpServerId,
                cpServerName,
                outTradeNo,
                productId,
                notifyUrl,
                extensionInfo
            )
        }
    }

}
