/*
 * Declares an empty public class with no fields or methods.
 */
package com.gs.android.googlepaylib;

public class PayConfig {
}
