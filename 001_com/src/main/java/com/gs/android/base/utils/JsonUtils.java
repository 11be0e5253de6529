/*
 * Converts between objects and JSON through the shared JsonClient instance. Every method catches
 * any exception, prints its stack trace and returns null instead of throwing, so null means either
 * bad input or a failed conversion. jsonToList builds a List<T> type at runtime with
 * ParameterizedTypeImpl, because a bare Class carries no element type.
 */
package com.gs.android.base.utils;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class JsonUtils {

    @Nullable
    public static String toJson(Object obj) {
        try {
            return JsonClient.Companion.getInstance().toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    public static <T> T fromJson(String json, Class<T> tClass) {
        T result = null;
        try {
            result = JsonClient.Companion.getInstance().fromJson(json, tClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * json解析成list
     *
     */
    @Nullable
    public static <T> List<T> jsonToList(String jsonStr, Class<T> type) {
        List<T> list = null;
        try {
            // For type = User.class, pt stands for List<User>, so each array element is
            // deserialized as a User rather than a generic map.
            ParameterizedTypeImpl pt = new ParameterizedTypeImpl(type);
            list = JsonClient.Companion.getInstance().fromJson(jsonStr, pt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * json转map
     *
     * @param <T> value类型，key为String
     */
    @Nullable
    public static <T> Map<String, T> jsonToMaps(JsonElement jsonElement) {
        if (null == jsonElement) {
            return null;
        }
        Map<String, T> map = null;
        try {
            // T is erased at runtime, so this token holds the type variable T, not the caller's
            // concrete value type. The result is only an unchecked Map<String, T>.
            java.lang.reflect.Type mapType = new TypeToken<Map<String, T>>() {
            }.getType();
            map = JsonClient.Companion.getInstance().fromJson(jsonElement, mapType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Describes List<tClass> with no owner type; this is the form jsonToList needs to pass a
     * generic list type to JsonClient.
     */
    private static class ParameterizedTypeImpl<T> implements ParameterizedType {
        Class<T> tClass;

        public ParameterizedTypeImpl(Class<T> tClass) {
            this.tClass = tClass;
        }

        @NotNull
        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{tClass};
        }

        @NotNull
        @Override
        public Type getRawType() {
            return List.class;
        }

        @Nullable
        @Override
        public Type getOwnerType() {
            return null;
        }
    }
}
