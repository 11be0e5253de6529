/*
 * Collects string parameters into one HashMap; build returns that same map, so later newParam
 * calls still change it and a repeated key keeps the last value.
 */
package com.gs.android.base.net;

import java.util.HashMap;
import java.util.Map;

/**
 * 辅助的参数组装类
 */

public class ParamsBuilder  {
    private Map<String, String> params = new HashMap<>();

    public static ParamsBuilder builder() {
        return new ParamsBuilder();
    }

    public Map<String,String> build(){
        return params;
    }

    public ParamsBuilder newParam(String key, String value) {
        params.put(key, value);
        return this;
    }

}
