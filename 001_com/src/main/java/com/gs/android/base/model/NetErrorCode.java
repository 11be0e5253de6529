/*
 * An empty class with no fields, constants or methods.
 */
package com.gs.android.base.model;

public class NetErrorCode {
}
