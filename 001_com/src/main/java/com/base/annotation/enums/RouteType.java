/*
 * Kinds of route target: an activity to start, or a provider returned.
 */
package com.base.annotation.enums;

public enum RouteType {
    ACTIVITY,
    PROVIDER
}
