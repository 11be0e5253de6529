package com.gs.android.dc.domain.model;

import java.util.concurrent.TimeUnit;

/**
 * Connect and read timeouts in UNIT; config threads change them in place while request threads
 * read them.
 */
public class Timeout {

    /**
     * All values are milliseconds.
     */
    public static final TimeUnit UNIT = TimeUnit.MILLISECONDS;

    /**
     * Volatile, so a new value is seen by the next reading thread without locking. The two fields
     * are not set together, so a reader may see one old and one new.
     */
    private volatile long connectTimeout;

    private volatile long readTimeout;

    public Timeout(long connectTimeout, long readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
    }
}
