package app.notebook.ui;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.calvivio.personalnotebook.Activity.NoteBackupActivity;

import i.c.a.b.b.a.d.h_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Starts the Google sign-in with access to the Drive file scope.
 */
public final class BackupSignInListener implements View.OnClickListener {

    public final NoteBackupActivity activity;

    public BackupSignInListener(NoteBackupActivity backupActivity) {
        this.activity = backupActivity;
    }

    @Override
    public final void onClick(View view) {

        NoteBackupActivity activity = this.activity;

        GoogleSignInOptions defaultOptions = GoogleSignInOptions.q;
        new HashSet<>();
        new HashMap<>();
        // Throws with the message "null reference" before anything is copied when the default
        // options are absent.
        if (defaultOptions == null) {
            throw new NullPointerException("null reference");
        }
        // Copies the defaults field by field so the Drive file scope can be added without altering
        // the shared default options.
        HashSet<Scope> scopes = new HashSet<>(defaultOptions.c);
        boolean serverAuthCodeRequested = defaultOptions.f;
        boolean forceCodeForRefreshToken = defaultOptions.g;
        boolean idTokenRequested = defaultOptions.e;
        String serverClientId = defaultOptions.h;
        Account account = defaultOptions.d;
        String hostedDomain = defaultOptions.i_3;
        Map<Integer, i.c.a.b.b.a.d.c.a> extensions = GoogleSignInOptions.q(defaultOptions.j);
        String logSessionId = defaultOptions.k;
        // The set drops duplicates, so adding a scope that is already in the defaults changes
        // nothing.
        scopes.add(GoogleSignInOptions.m);
        Scope scope = new Scope("https://www.googleapis.com/auth/drive.file");
        Scope[] extraScopes = new Scope[0];
        scopes.add(scope);
        scopes.addAll(Arrays.asList(extraScopes));
        if (scopes.contains(GoogleSignInOptions.p)) {
            Scope removable = GoogleSignInOptions.o;
            if (scopes.contains(removable)) {
                scopes.remove(removable);
            }
        }
        // The scope set is non-empty at this point, so GoogleSignInOptions.n is added whenever an
        // ID token is requested.
        if (idTokenRequested && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.n);
        }
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested, serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);
        i.c.a.b.b.a.d.a client = new i.c.a.b.b.a.d.a(activity, googleSignInOptions);
        Context context = client.a_4;
        Intent intent;
        // picking the sign-in intent for the client's mode
        switch (h_2.a_4[client.b() - 1]) {
            case 1: {
                GoogleSignInOptions clientOptions = (GoogleSignInOptions) client.c;
                i.c.a.b.b.a.d.c.h_2.a.a("getFallbackSignInIntent()");
                intent = i.c.a.b.b.a.d.c.h_2.a(context, clientOptions);
                intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                break;
            }
            case 2:
                intent = i.c.a.b.b.a.d.c.h_2.a(context, (GoogleSignInOptions) client.c);
                break;
            default: {
                GoogleSignInOptions clientOptions = (GoogleSignInOptions) client.c;
                i.c.a.b.b.a.d.c.h_2.a.a("getNoImplementationSignInIntent()");
                intent = i.c.a.b.b.a.d.c.h_2.a(context, clientOptions);
                intent.setAction("com.google.android.gms.auth.NO_IMPL");
                break;
            }
        }
        // The activity's result handler must check request code 1 to receive this sign-in.
        activity.startActivityForResult(intent, 1);
    }
}
