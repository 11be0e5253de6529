/*
 * Result codes for a payment attempt, numbered from 0 for success up to 11, with each value used
 * exactly once.
 */
package com.gs.android.base.model;

public class PayConstants {
    public static final int PAY_RESULT_SUCCESS = 0;                  //成功
    public static final int PAY_RESULT_USER_CANCEL = 1;              //用户取消支付
    public static final int PAY_RESULT_FAILED = 2;                   //支付失败
    /**
     * Codes 3 and 10 both concern an order being completed after the fact. Code 3 asks the caller
     * to retry later, while code 10 reports that the goods are already being delivered.
     */
    public static final int PAY_RESULT_TYR_AGAIN = 3;                //产品正在补单，请稍后重试
    public static final int PAY_RESULT_NOT_LOGIN = 4;                //用户未登录
    public static final int PAY_RESULT_NOTIFY_ZONE_FIRST = 5;        //请先通知游戏方登录的分区信息
    public static final int PAY_RESULT_TOURIST_NEED_UPGRADE = 6;        //授权升级
    public static final int PAY_RESULT_ADD_ORDER_FAILED = 7;        //下单失败
    public static final int PAY_RESULT_GOOGLE_SERVICE_ERROR = 8;                 //Google服务问题
    public static final int PAY_RESULT_JSON_ERROR = 9;               //json解析错误
    public static final int PAY_RESULT_DELIVER_GOODS = 10;            //补单成功，产品正在对账发货
    public static final int PAY_RESULT_STORE_NOT_OPEN = 11;          //商店账号未开通
}
