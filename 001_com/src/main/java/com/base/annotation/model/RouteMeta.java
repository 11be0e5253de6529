package com.base.annotation.model;

import com.base.annotation.enums.RouteType;

import java.util.Map;

/**
 * One entry of a route table: what kind of target a path leads to and which class it is.
 */
public class RouteMeta {

    private RouteType type;
    private Class<?> destination;
    private String path;
    private String group;
    private Map<String, Integer> paramsType;
    private int priority;
    private int extra;

    /**
     * Takes every argument as given, with no checks; each table passes null for paramsType.
     */
    public static RouteMeta build(RouteType type, Class<?> destination, String path, String group,
                                  Map<String, Integer> paramsType, int priority, int extra) {
        RouteMeta meta = new RouteMeta();
        meta.type = type;
        meta.destination = destination;
        meta.path = path;
        meta.group = group;
        meta.paramsType = paramsType;
        meta.priority = priority;
        meta.extra = extra;
        return meta;
    }

    /**
     * PROVIDER makes Router return an instance; any other type is started as an activity.
     */
    public RouteType getType() {
        return type;
    }

    public Class<?> getDestination() {
        return destination;
    }
}
