// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics), not the real
// library: it sends nothing to Google; it records each logged event so that a test can read it.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {

    /** One logged event: its name and a copy of its parameters. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    /** Every event logged so far, oldest first; tests read and clear it. */
    public static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    /** One instance per app, as in the real library. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Unlike the real library, event names and parameters are not checked or limited here.
        events.add(new Event(name, params == null ? new Bundle() : new Bundle(params)));
    }
}
