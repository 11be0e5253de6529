// Stand-in for CallbackManager of the maker's in-house library com.base.commonlib, not the real
// library: one callback per key, dispatched on the caller's thread.
package com.base.commonlib.callback;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CallbackManager {
    private static final CallbackManager instance = new CallbackManager();
    private final Map<String, DataCallback> callbacks = new ConcurrentHashMap<>();

    public interface DataCallback {
        void callback(Bundle data);
    }

    public interface Callback {
        void callback(String key, Bundle data);
    }

    public static CallbackManager getInstance() {
        return instance;
    }

    /** A later registration under the same key replaces the earlier one. */
    public void registerCallback(String key, DataCallback callback) {
        callbacks.put(key, callback);
    }

    /** Never null: hands the data to the callback registered under the key, if any. */
    public Callback getCallback() {
        return new Callback() {
            @Override
            public void callback(String key, Bundle data) {
                DataCallback callback = callbacks.get(key);
                if (callback != null) {
                    callback.callback(data);
                }
            }
        };
    }
}
