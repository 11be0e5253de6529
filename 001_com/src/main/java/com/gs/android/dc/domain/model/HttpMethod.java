package com.gs.android.dc.domain.model;

/**
 * GET puts the params in the URL, POST sends them as a form.
 */
public enum HttpMethod {
    /**
     * Only these two methods are handled.
     */
    GET,
    POST
}
