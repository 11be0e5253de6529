package com.base.twitter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the tweet composer's outcome broadcasts (declared in the manifest) and passes them on to
 * TwitterObserver.
 */
public class TwitterShareReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs on the main thread, so observers get the whole Intent there.
        TwitterObserver.getInstance().updateValue(intent);
    }
}
