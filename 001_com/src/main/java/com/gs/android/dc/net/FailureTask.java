/*
 * Carries an error to a handler's thread and there passes it to the owning call's callback.
 */
package com.gs.android.dc.net;

/**
 * Failure task
 *
 */
class FailureTask implements Runnable {
    final RequestCall owner;
    final Throwable error;

    FailureTask(RequestCall owner, Throwable error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        owner.callback.onFailure(error);
    }
}
