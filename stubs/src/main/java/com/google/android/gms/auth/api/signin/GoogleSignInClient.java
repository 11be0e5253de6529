// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignInClient, not the
// real library: no account picker is shown. The sign-in intent already holds what the user's
// choice gives (see GoogleSignIn for how a test picks sign-in or cancel), and the test hands that
// same intent back as the activity result:
//     Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
//     shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, signIn);
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_ACCOUNT_ID = "googleSignInAccountId";
    static final String EXTRA_SERVER_AUTH_CODE = "googleSignInServerAuthCode";
    static final String EXTRA_STATUS = "googleSignInStatus";

    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN).setPackage(activity.getPackageName());
        if (GoogleSignIn.cancelNextSignIn) {
            GoogleSignIn.cancelNextSignIn = false;
            return intent.putExtra(EXTRA_STATUS, GoogleSignInStatusCodes.SIGN_IN_CANCELLED);
        }
        String accountId = GoogleSignIn.accountId;
        intent.putExtra(EXTRA_ACCOUNT_ID, accountId);
        if (options.serverClientId != null) {
            intent.putExtra(EXTRA_SERVER_AUTH_CODE, GoogleSignIn.issueServerAuthCode(accountId));
        }
        return intent;
    }

    /** Forgets the signed-in account, so the next sign-in asks the user again. */
    public Task<Void> signOut() {
        // Nothing is kept to forget here; the real client clears the signed-in account.
        return Task.forResult(null);
    }
}
