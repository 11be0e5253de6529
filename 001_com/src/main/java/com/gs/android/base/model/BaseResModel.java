/*
 * Common response fields: an error code, zero unless set, and its description.
 */
package com.gs.android.base.model;

public class BaseResModel {
    /**
     * 错误码
     * 默认值为 0
     */
    public int code = 0;
    /**
     * 错误描述
     */
    public String message;
}
