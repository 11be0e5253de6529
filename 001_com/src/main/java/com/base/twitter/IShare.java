package com.base.twitter;

/**
 * Outcome of a Twitter share, as TwitterShareActivity reports it.
 */
public interface IShare {

    /**
     * Each method stands for one outcome; no details reach the caller.
     */
    void success();

    void cancle();

    void failure();

    void authFailure();
}
