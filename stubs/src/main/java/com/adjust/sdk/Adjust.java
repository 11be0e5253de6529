// Stand-in for the Adjust Android SDK v4 (com.adjust.sdk.Adjust), not the real library: it sends
// nothing to Adjust's servers; it records what the SDK is given so that a test can read it.
package com.adjust.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Adjust {

    /** The configuration Adjust was started with; null until onCreate. */
    public static AdjustConfig config;

    /** Added before or after onCreate, sent with every session. */
    public static final Map<String, String> sessionCallbackParameters = Collections.synchronizedMap(new LinkedHashMap<String, String>());

    /** Events tracked after onCreate, oldest first (like the real SDK, events before onCreate are dropped). */
    public static final List<AdjustEvent> events = Collections.synchronizedList(new ArrayList<AdjustEvent>());

    public static String pushToken;

    /** True between onResume and onPause: the app is in the foreground and a session is running. */
    public static boolean resumed;

    /**
     * A second onCreate replaces the config here; the real SDK keeps the first and logs an error.
     */
    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void addSessionCallbackParameter(String key, String value) {
        sessionCallbackParameters.put(key, value);
    }

    public static void trackEvent(AdjustEvent event) {
        if (config != null) {
            events.add(event);
        }
    }

    public static void setPushToken(String token, Context context) {
        pushToken = token;
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    /** Back to a freshly installed app, for tests. */
    public static void reset() {
        config = null;
        sessionCallbackParameters.clear();
        events.clear();
        pushToken = null;
        resumed = false;
    }
}
