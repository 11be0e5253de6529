/*
 * Share result codes 0 to 2 and share platform types 0 to 2. The two sets use the same numbers, so
 * the kind of code must be known from context.
 */
package com.gs.android.base.model;

public class ShareConstants {
    public static final int SHARE_RESULT_SUCCESS = 0;                  //成功
    public static final int SHARE_RESULT_USER_CANCEL = 1;              //用户取消分享
    public static final int SHARE_RESULT_FAILED = 2;                   //分享失败

    public static final int SHARE_TYPE_FACEBOOK = 0;
    public static final int SHARE_TYPE_TWITTER = 1;
    public static final int SHARE_TYPE_KAKAOSTORY = 2;
}
