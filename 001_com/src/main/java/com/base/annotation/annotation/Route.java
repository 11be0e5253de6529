package com.base.annotation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class reachable through the router under {@link #path()}. The router itself resolves
 * paths through the tables in com.base.router.routes, not through this annotation.
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface Route {

    // Written as "/group/name"; Router uses the first segment to choose which table class to load.
    String path();
}
