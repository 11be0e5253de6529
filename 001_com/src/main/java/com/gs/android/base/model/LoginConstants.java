package com.gs.android.base.model;

/**
 * 登录结果相关
 */
public class LoginConstants {
    /**
     * 成功
     */
    public static final int LOGIN_RESULT_SUCCESS = 0;

    /**
     * 取消
     */
    public static final int LOGIN_RESULT_USER_CANCEL = 1;

    /**
     * 登陆失败
     */
    public static final int LOGIN_RESULT_LOGIN_FAIL = 3;

    /**
     * 拒绝协议
     */
    public static final int LOGIN_RESULT_REFUSE_AGREEMENT = 4;

    /**
     * 用户未登陆
     */
    public static final int LOGIN_RESULT_USER_NOT_LOGIN = 10;
}
