/*
 * Single process-wide Observable: updateValue marks it changed and notifies each registered
 * Observer with the given object while holding the instance lock.
 */
package com.gs.android.base;

import java.util.Observable;

public class GSObserver extends Observable {

    private static GSObserver sInstance = new GSObserver();

    public static GSObserver getInstance() {
        return sInstance;
    }

    private GSObserver() {

    }

    public void updateValue(Object data) {
        synchronized (this) {
            setChanged();
            notifyObservers(data);
        }
    }
}
