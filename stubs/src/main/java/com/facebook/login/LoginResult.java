// Stand-in for the Facebook SDK's LoginResult (com.facebook.login), not the real library: the
// project never reads it.
package com.facebook.login;

public class LoginResult {
}
