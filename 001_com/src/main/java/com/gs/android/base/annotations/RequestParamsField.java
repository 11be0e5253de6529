/*
 * Runtime-retained field marker carrying one flag, isParams, which is true unless a field sets it
 * otherwise.
 */
package com.gs.android.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * GsonRequestParams参数是否需要包括
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface RequestParamsField {
    boolean isParams() default true;
}
