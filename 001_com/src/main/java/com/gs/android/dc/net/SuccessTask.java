/*
 * Carries a response body string to a handler's thread and there passes it to the owning call's
 * callback.
 */
package com.gs.android.dc.net;

/**
 * Success task
 *
 */
class SuccessTask implements Runnable {
    final RequestCall owner;
    final String body;

    SuccessTask(RequestCall owner, String body) {
        this.owner = owner;
        this.body = body;
    }

    @Override
    public void run() {
        owner.callback.onResponse(body);
    }
}
