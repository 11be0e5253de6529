/*
 * Stateless static helpers, so each result depends only on the arguments. The query splitter
 * returns a read-only map in insertion order. The two pipe helpers cut at the first "|" and return
 * the input whole when there is no pipe, or when the pipe ends (left side) or starts (right side)
 * the string.
 */
package com.base.router.utils;

import android.net.Uri;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class TextUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Each element becomes "    at " plus its text and a newline; an empty array gives "", and a
     * null array throws on the loop.
     */
    public static String formatStackTrace(StackTraceElement[] stackTrace) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : stackTrace) {
            sb.append("    at ").append(element.toString());
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Splits on '&', then on the first '=' in each piece, and decodes only after splitting, so an
     * encoded %26 or %3D stays inside its value. An empty name is skipped, and a repeated name
     * keeps its first position with the last value. Example: "a=1&b&=x&c=2=3" gives a→"1", b→""
     * and c→"2=3". A null query gives an empty map, and uri itself must be non-null.
     */
    public static Map<String, String> splitQueryParameters(Uri uri) {
        String query = uri.getEncodedQuery();
        if (query == null) {
            return Collections.emptyMap();
        }

        Map<String, String> paramMap = new LinkedHashMap<>();
        int start = 0;
        do {
            int next = query.indexOf('&', start);
            int end = (next == -1) ? query.length() : next;

            int separator = query.indexOf('=', start);
            if (separator > end || separator == -1) {
                separator = end;
            }

            String name = query.substring(start, separator);
            // android.text.TextUtils is spelled out because this class has the same simple name.
            if (!android.text.TextUtils.isEmpty(name)) {
                String value = (separator == end ? "" : query.substring(separator + 1, end));
                paramMap.put(Uri.decode(name), Uri.decode(value));
            }

            // Move start past the current parameter.
            start = end + 1;
        } while (start < query.length());

        return Collections.unmodifiableMap(paramMap);
    }

    /**
     * 通过|对数据进行分割获取左侧数据
     * @param formattedStr
     * @return
     */
    public static String getLeft(String formattedStr){
        // Examples: "a|b" gives "a", "a|b|" is returned whole, and "|b" gives the empty string; a
        // null argument throws.
        if(!formattedStr.contains("|") || formattedStr.endsWith("|")){
            return formattedStr;
        }
        return formattedStr.substring(0,formattedStr.indexOf("|"));
    }

    /**
     * 通过|对数据进行分割获取右侧数据
     * @param formattedStr
     * @return
     */
    public static String getRight(String formattedStr){
        // Examples: "a|b|c" gives "b|c" because the cut is at the first pipe, "|b" is returned
        // unchanged, and "a|" gives the empty string.
        if(!formattedStr.contains("|") || formattedStr.startsWith("|")){
            return formattedStr;
        }
        return formattedStr.substring(formattedStr.indexOf("|")+1);
    }

}
