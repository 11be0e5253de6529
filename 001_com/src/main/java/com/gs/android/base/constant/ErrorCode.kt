/*
 * Holds the integer result codes used in callbacks and responses, grouped by numeric range. The
 * small and negative values mark callback outcomes, 1000 and up cover network and config results,
 * and six-digit values stand apart from the ranges. Every value here is distinct.
 */
package com.gs.android.base.constant

/**
 * Each member is a const val, so its value is inlined where it is used; after changing a number,
 * every module that reads it must be recompiled.
 */
object ErrorCode {
    /**
     * 调用业务回调接口,返回成功
     */
    const val ErrorCode0 = 0

    /**
     * 调用业务回调,返回取消登录窗口
     */
    const val ErrorCode1 = 1
    /**
     * Negative codes sit apart from the positive ranges, so a caller can tell a failed callback
     * from a business result by its sign alone.
     */
    const val ErrorCodeNegative100 = -100

    /**
     * 用于 login callback 标记登录失败
     */
    const val ErrorCodeNegative101 = -101

    /**
     * 用于setSwitchServerCallback 切换服时回调失败需要返回-15,目的在于在app根据游戏侧返回-15后做处理
     */
    const val ErrorCodeNegative15 = -15
    /**
     * This is the lowest value in the object and is kept apart from the small negative callback
     * codes.
     */
    const val ErrorCodeNegative9999 = -9999

    //业务码：网络：1000-1999
    /**
     * 网络请求无响应
     */
    const val ErrorCode1000 = 1000

    /**
     * 获取配置失败
     */
    const val ErrorCode1001 = 1001

    const val ErrorCode1002 = 1002

    /**
     * App即将被强制更新
     */
    const val ErrorCode1003 = 1003

    /**
     * 升级
     */
    const val ErrorCode1004 = 1004

    /**
     * 热更新
     */
    const val ErrorCode1005 = 1005

    const val ErrorCode1006 = 1006

    /**
     * cp封号
     */
    const val ErrorCode1007 = 1007
    /**
     * The 2000 and 3000 blocks are numbered one by one from their base with no gaps: 2000 to 2007
     * and 3000 to 3006.
     */
    const val ErrorCode2000 = 2000
    const val ErrorCode2001 = 2001
    const val ErrorCode2002 = 2002
    const val ErrorCode2003 = 2003
    const val ErrorCode2004 = 2004
    const val ErrorCode2005 = 2005
    const val ErrorCode2006 = 2006
    const val ErrorCode2007 = 2007
    const val ErrorCode3000 = 3000
    const val ErrorCode3001 = 3001
    const val ErrorCode3002 = 3002
    const val ErrorCode3003 = 3003
    const val ErrorCode3004 = 3004
    const val ErrorCode3005 = 3005
    const val ErrorCode3006 = 3006
    /**
     * This is a six-digit code placed among four-digit ones; it is matched by value, not by where
     * it is declared.
     */
    const val ErrorCode800011 = 800011 //sdk登录后验证商品不存在则需要走商品激活流程
    const val ErrorCode4000 = 4000
    const val ErrorCode4001 = 4001

    //用户被惩罚
    const val ErrorCode4010 = 4010
    /**
     * Declaration order does not follow the numbers: 4010 comes before 4002, and 5002 before 5001.
     * Order here has no effect, but new codes must not reuse a value already taken.
     */
    const val ErrorCode4002 = 4002

    //商品下载完成
    const val ErrorCode4003 = 4003

    //商品首次下载
    const val ErrorCode4004 = 4004

    //商品需要整体更新
    const val ErrorCode4005 = 4005

    //首次登录
    const val ErrorCode4006 = 4006
    /**
     * This is a six-digit value like 800011 and 800027, outside the 5000 block that follows.
     */
    const val ErrorCode500002 = 500002

    //您当前处于已建立订单状态时, 无法继续下载商品.请重新登录后登录流程
    const val ErrorCode5000 = 5000
    const val ErrorCode5002 = 5002

    //updateDiff
    const val ErrorCode5001 = 5001

    //updateFull
    const val ErrorCode5003 = 5003

    //serverInfo
    const val ErrorCode5004 = 5004

    //urlmap
    const val ErrorCode5005 = 5005

    //updateConf
    const val ErrorCode5006 = 5006
    /**
     * The 6000 block runs from 6000 to 6006 with no gaps, and only 6000 has no comment.
     */
    const val ErrorCode6000 = 6000

    //-CP服别不正确
    const val ErrorCode6001 = 6001

    //CP端充值回调配置错误
    const val ErrorCode6002 = 6002

    //订单幂等性非法
    const val ErrorCode6003 = 6003

    //订单金额异常
    const val ErrorCode6004 = 6004

    //您充值的账号疑似为已注销账号，请联系CS确认相关情况。
    const val ErrorCode6005 = 6005

    //游戏服务器端充值回调，签名校验失败
    const val ErrorCode6006 = 6006

    //商品失效
    const val ErrorCode800027 = 800027
}
