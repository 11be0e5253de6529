// Stand-in for the Adjust Android SDK v4 (com.adjust.sdk.LogLevel), not the real library: the log
// level the project sets.
package com.adjust.sdk;

public enum LogLevel {
    /**
     * Only VERBOSE here; the Adjust SDK's LogLevel has more levels.
     */
    VERBOSE
}
