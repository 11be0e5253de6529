package com.gs.android.base.utils;

import android.content.Context;

/**
 * Keeps each game's tourist access key on shared storage (through the SecurePreferences backup),
 * so that a guest can be logged back in after the game is installed again.
 */
public class TouristUtils {
    private static final String NAME = "gs_tourist_access_key";
    /**
     * The secure key is this package's name, the same on every install, so a reinstalled game can
     * decrypt the backup.
     */
    private static final String SECURE_KEY = TouristUtils.class.getPackage().getName();

    public interface TouristRecoverListener {
        /** accessKey is null when none is kept. */
        void onRecoverFinish(String accessKey);
    }

    public void saveTouristAccessKey(Context context, String appId, String accessKey) {
        // A null accessKey removes the game's entry.
        store(context).put(appId, accessKey);
    }

    /** Reads on a worker thread; the listener runs there. */
    public void getCachedTouristAccessKey(final Context context, final String appId,
                                          final TouristRecoverListener listener) {
        final Context applicationContext = context.getApplicationContext();
        new Thread() {
            @Override
            public void run() {
                // Runs off the main thread because the backup file may be read. The listener must
                // switch threads itself for UI work.
                listener.onRecoverFinish(store(applicationContext).getString(appId));
            }
        }.start();
    }

    public void deleteCachedTouristAccessKey(Context context, String appId) {
        store(context).removeValue(appId);
    }

    private SecurePreferences store(Context context) {
        // A new store on each call; the static backup lock still serialises their file access.
        return new SecurePreferences(context.getApplicationContext(), NAME, SECURE_KEY, true);
    }
}
