// Stand-in for Google Sign-In's GoogleSignIn (com.google.android.gms.auth.api.signin), not served here:
// makes the client and reads the signed-in account from the sign-in result intent.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    /**
     * The activity argument is ignored here. The real GoogleSignIn builds a client tied to that
     * activity.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /**
     * The account under extra "googleSignInAccount" of the sign-in result as a successful Task. Without
     * one, a Task failed with an ApiException of the Status under extra "googleSignInStatus", or of
     * Status.RESULT_INTERNAL_ERROR when there is none.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : data.getParcelableExtra("googleSignInAccount");
        if (account != null) {
            return Tasks.forResult(account);
        }
        Status status = data == null ? null : data.getParcelableExtra("googleSignInStatus");
        return Tasks.forException(new ApiException(status != null ? status : Status.RESULT_INTERNAL_ERROR));
    }
}
