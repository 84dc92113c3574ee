/*
 * Click handler that starts Google sign-in, asking for the user's email and the Drive file scope,
 * which limits Drive access to files the app itself creates or opens. It builds a new sign-in
 * client with these options on each click.
 */
package app.notebook.ui;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.calvivio.personalnotebook.Activity.NoteBackupActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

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

        Scope scope = new Scope("https://www.googleapis.com/auth/drive.file");
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestScopes(scope).build();
        GoogleSignInClient client = GoogleSignIn.getClient(activity, googleSignInOptions);
        Intent intent;
        intent = client.getSignInIntent();
        // The activity receives the sign-in result in its activity-result callback, tagged with
        // request code 1.
        activity.startActivityForResult(intent, 1);
    }
}
