/*
 * Forwards Adjust calls to a provider that Router looks up at "/adjust/service". The lookup runs
 * again on every call and nothing is cached. When the lookup yields null, the call does nothing
 * and reports nothing.
 */
package com.gs.android.base.service

import android.app.Activity
import android.content.Context
import com.base.router.launcher.Router

object AdJustService {

    private fun getService(): IAdJustService? {
        // The safe-typed cast gives null only for a null result; a non-null object of another type
        // would throw ClassCastException.
        return Router.getInstance().build("/adjust/service").navigation() as IAdJustService?
    }

    fun adjustInit(activity: Activity) {
        getService()?.apply {
            adjustInit(activity)
        }
    }

    /**
     * @param callbackParameters  在Dashboard中配置好 CallbackParameters 后上报；amount 和 client_id 的key 不需要加在这里
     * */
    fun trackEvent(eventToken: String?, callbackParameters: Map<String, Any>?,
                   partnerParameters: Map<String, String>?) {
        // All three arguments, nulls included, are passed on unchanged; no check is done here.
        getService()?.apply {
            trackEvent(
                eventToken, callbackParameters, partnerParameters
            )
        }
    }

    /**
     * 支付订单数据上报
     * @param money 商品的价格
     * @param currency 币种
     * @param rechargeOrderNo 订单id
     */
    fun reportRevenue(context: Context?, money: String, currency: String, rechargeOrderNo: String?) {
        // money and currency stay non-null strings through to the provider, while context and
        // order number may be null.
        getService()?.apply {
            reportRevenue(context, money, currency, rechargeOrderNo)
        }
    }

    /**
     * 设置PushTokenRelated
     */
    fun setPushToken(pushNotificationsToken: String?) {
        getService()?.apply {
            setPushToken(pushNotificationsToken)
        }
    }
}
