// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignIn, not the real
// library: no Google servers. The device's Google account is `accountId` (a made-up 21-digit
// Google user id; a test may set another). By default the user signs in with it; a test that sets
// `cancelNextSignIn = true` before the sign-in intent is made gets the next sign-in cancelled
// (SIGN_IN_CANCELLED), once. Server auth codes are made here and can be exchanged once for the
// account id, as Google's token endpoint does for a server.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class GoogleSignIn {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static volatile String accountId = "1" + String.format("%010d%010d",
            RANDOM.nextInt(1_000_000_000), RANDOM.nextInt(1_000_000_000));

    public static volatile boolean cancelNextSignIn;

    /** Server auth codes handed out and not yet exchanged: code to account id. */
    private static final Map<String, String> authCodes = new ConcurrentHashMap<>();

    // Play services' own status for a result that carries neither an account nor a status.
    private static final int INTERNAL_ERROR = 8;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /** Reads the result of the sign-in screen; the returned task is already complete. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(GoogleSignInClient.EXTRA_ACCOUNT_ID);
        if (id == null) {
            int status = data == null ? INTERNAL_ERROR : data.getIntExtra(GoogleSignInClient.EXTRA_STATUS, INTERNAL_ERROR);
            return Task.forException(new ApiException(status, null));
        }
        return Task.forResult(new GoogleSignInAccount(id, data.getStringExtra(GoogleSignInClient.EXTRA_SERVER_AUTH_CODE)));
    }

    /** For the server stand-in: the account id a server auth code was made for, or null; a code works once. */
    public static String exchangeServerAuthCode(String code) {
        return code == null ? null : authCodes.remove(code);
    }

    static String issueServerAuthCode(String id) {
        String code = "4/" + UUID.randomUUID().toString().replace("-", "");
        authCodes.put(code, id);
        return code;
    }
}
