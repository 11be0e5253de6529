package com.gs.android.base.service

import android.app.Activity
import android.content.Context
import com.base.router.facade.template.IProvider

/**
 * 路由服务
 */
interface IAdJustService : IProvider {

    /**
     * Adjust 初始化，必须再 SDK 发布登录成功之后进行上报
     * @param activity
     */
    fun adjustInit(activity: Activity)

    /**
     * @param callbackParameters   在Dashboard中配置好 CallbackParameters 后上报；amount 和 client_id 的key 不需要加在这里
     * */
    fun trackEvent(
        eventToken: String?, callbackParameters: Map<String, Any>?,
        partnerParameters: Map<String, String>?
    )

    /**
     * 支付订单数据上报
     * @param money 商品的价格
     * @param currency 币种
     * @param rechargeOrderNo 订单id
     */
    fun reportRevenue(context: Context?, money: String, currency: String, rechargeOrderNo: String?)

    /**
     * PushToken 设置
     */
    fun setPushToken(pushNotificationsToken: String?)
}
