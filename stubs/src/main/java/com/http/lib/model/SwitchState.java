// Stand-in for the maker's in-house HTTP library (com.http.lib), not the real library: written
// from the SDK's calls only.
package com.http.lib.model;

/**
 * Outcome of a move to another host of the request's host list, passed to Callback.switchLines.
 */
public enum SwitchState {
    SUCCESS,
    FAIL
}
