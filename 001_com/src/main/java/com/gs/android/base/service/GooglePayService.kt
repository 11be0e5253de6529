/*
 * Forwards pay calls to the IPayService provider that Router resolves at "/pay/googlePayService".
 * Each call runs a fresh lookup. If no provider is found, every method does nothing and reports
 * nothing.
 */
package com.gs.android.base.service

import android.content.Context
import com.base.router.launcher.Router

object GooglePayService {

    private fun getService(): IPayService? {
        // OneStorePayService casts to the same interface, so both routes must resolve to
        // IPayService implementations.
        return Router.getInstance().build("/pay/googlePayService").navigation() as IPayService?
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
        // All seven purchase arguments are passed on unchanged and may be null.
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
