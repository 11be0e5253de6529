/*
 * Declares a single login operation that maps a string parameter to a string result.
 */
package com.gs.android.base;

public interface ILoginProvider {
    String login(String pParam);
}
