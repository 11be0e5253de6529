/*
 * Integer result codes 1 to 5 for the Google exchange product flow. None of them is 0, and none
 * stands for success.
 */
package com.gs.android.base.model;

public class GoogleExchangeConstants {

    /**
     * 未查询到交易订单
     */
    public static final int EXCHANGE_RESULT_NO_EXCHANGE_ORDERS = 1;

    /**
     * Google服务不可用
     */
    public static final int EXCHANGE_RESULT_GOOGLE_SERVICE_ERROR = 2;

    /**
     * 用户未登陆
     */
    public static final int EXCHANGE_RESULT_USER_NOT_LOGIN = 3;

    /**
     * 过程失败，提示用户稍后重试
     */
    public static final int EXCHANGE_RESULT_FAILED = 4;

    /**
     * 提示用户优先处理点券交易提醒
     */
    public static final int EXCHANGE_RESULT_NOTIFY_ZONE_FIRST = 5;
}
