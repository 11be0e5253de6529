package com.gs.android.base.service

import android.content.Context
import com.base.router.facade.template.IProvider

/**
 * 路由服务
 */
interface IPayService : IProvider {
    /**
     * 在有 BillingClient 的环境下，start就会初始化
     */
    fun start(context: Context?)

    /**
     * 获取商品列表
     */
    fun queryExchangeProducts(context: Context?)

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
    )
}
