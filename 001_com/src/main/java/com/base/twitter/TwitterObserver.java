package com.base.twitter;

import java.util.Observable;

/**
 * Hands the tweet composer's outcome broadcast (relayed by TwitterShareReceiver) to the open
 * TwitterShareActivity.
 */
public class TwitterObserver extends Observable {

    private static TwitterObserver sInstance = new TwitterObserver();

    public static TwitterObserver getInstance() {
        return sInstance;
    }

    private TwitterObserver() {

    }

    public void updateValue(Object data) {
        // setChanged must come before notifyObservers, or Observable skips the notification; the
        // lock keeps the pair together.
        synchronized (this) {
            setChanged();
            notifyObservers(data);
        }
    }
}
