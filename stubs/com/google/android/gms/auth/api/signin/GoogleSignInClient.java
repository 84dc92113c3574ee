// Stand-in for Google Sign-In's GoogleSignInClient (com.google.android.gms.auth.api.signin), not served
// here: gives the intent that asks the host to sign in; no sign-in service is rebuilt.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Scope;

/**
 * Only getSignInIntent is offered. The real client also has signOut, silentSignIn and
 * revokeAccess.
 */
public class GoogleSignInClient {

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /**
     * An intent with action "com.google.android.gms.auth.GOOGLE_SIGN_IN" and extra "scopes" (String[]:
     * the asked scope uris). Whoever answers it returns RESULT_OK with the signed-in
     * {@link GoogleSignInAccount} under extra "googleSignInAccount" (read by
     * {@link GoogleSignIn#getSignedInAccountFromIntent}).
     */
    public Intent getSignInIntent() {
        String[] scopeUris = new String[options.scopes.size()];
        int i = 0;
        for (Scope scope : options.scopes) {
            scopeUris[i++] = scope.getScopeUri();
        }
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra("scopes", scopeUris);
    }
}
