// Stand-in for Google Sign-In's GoogleSignInOptions (com.google.android.gms.auth.api.signin), not served
// here: the scopes a sign-in asks for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInOptions {

    /** Sign-in with the user's id and basic profile. */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN =
            new GoogleSignInOptions(new LinkedHashSet<>(Arrays.asList(new Scope("profile"))));

    final Set<Scope> scopes;

    private GoogleSignInOptions(Set<Scope> scopes) {
        this.scopes = scopes;
    }

    /**
     * This builder offers only requestEmail and requestScopes. The real builder also has
     * requestIdToken, requestServerAuthCode and others.
     */
    public static final class Builder {
        private final Set<Scope> scopes;

        /** Starts from the scopes of the given options. */
        public Builder(GoogleSignInOptions options) {
            this.scopes = new LinkedHashSet<>(options.scopes);
        }

        public Builder requestEmail() {
            scopes.add(new Scope("email"));
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            this.scopes.add(scope);
            this.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new LinkedHashSet<>(scopes));
        }
    }
}
