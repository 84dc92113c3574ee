package app.notebook.ui;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.calvivio.personalnotebook.Activity.NoteBackupActivity;

import app.worker.TaskExecutor;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class SignInSuccessListener implements i.c.a.b.k.e {
    public final NoteBackupActivity activity;

    public SignInSuccessListener(NoteBackupActivity backupActivity) {
        this.activity = backupActivity;
    }

    @Override
    public void d(Object obj) {

        GoogleSignInAccount account = (GoogleSignInAccount) obj;
        NoteBackupActivity activity = this.activity;

        // Handle successful sign-in
        Set<String> scopes = Collections.singleton("https://www.googleapis.com/auth/drive.file");
        // A singleton always has exactly one element, so this check never throws.
        if (!(scopes != null && scopes.iterator().hasNext())) {
            throw new IllegalArgumentException();
        }
        // The token scope is "oauth2: " followed by the scopes joined with single spaces. With one
        // scope, no separator is added.
        StringBuilder tokenScopeBuilder = new StringBuilder("oauth2: ");
        i.c.c.a.a joiner = new i.c.c.a.a(String.valueOf(' '));
        Iterator<String> iterator = scopes.iterator();
        StringBuilder joined = new StringBuilder();
        Appendable appendable = joined;
        // joining the scopes with the joiner's separator
        try {
            if (iterator.hasNext()) {
                Object part = iterator.next();
                appendable.append(part instanceof CharSequence ? (CharSequence) part : part.toString());
                while (iterator.hasNext()) {
                    appendable.append((CharSequence) joiner.a);
                    part = iterator.next();
                    appendable.append(part instanceof CharSequence ? (CharSequence) part : part.toString());
                }
            }
        } catch (IOException e) {
            // StringBuilder never throws IOException. The catch exists only because Appendable
            // declares it.
            throw new AssertionError(e);
        }
        String tokenScope = tokenScopeBuilder.append(joined.toString()).toString();
        i.c.b.a.a.b.a.a.a.a credential = new i.c.b.a.a.b.a.a.a.a(activity, tokenScope);
        Account googleAccount;
        // A null e leaves the account name null, and the toast then reads "credential null".
        if (account.e == null) {
            googleAccount = null;
        } else {
            googleAccount = new Account(account.e, "com.google");
        }
        credential.a = googleAccount != null ? googleAccount.name : null;

        Toast.makeText(activity, "credential " + credential.a, Toast.LENGTH_SHORT).show();

        i.c.b.b.a.a.a_2 builder = new i.c.b.b.a.a.a_2(new i.c.b.a.b.b.a(), new i.c.b.a.c.c.a(), credential);
        String str = "Personal Notebook";
        builder.g = str;
        i.c.b.b.a.a driveService = new i.c.b.b.a.a(builder);

        String Email = account.e;
        Context context = this.activity;
        // Mode 0 is private, in the preferences file named after the package. apply writes
        // asynchronously, so the value may not be on disk yet when the method returns.
        SharedPreferences.Editor edit = context.getSharedPreferences(context.getPackageName(), 0).edit();
        edit.putString("googleDriveEmail", Email);
        edit.apply();

        String Id = account.c;
        Context context2 = this.activity;
        SharedPreferences.Editor edit2 = context2.getSharedPreferences(context2.getPackageName(), 0).edit();
        edit2.putString("googleDriveId", Id);
        edit2.apply();

        NoteBackupActivity activity2 = this.activity;

        activity2.refreshAccountLabel();
        // Each successful sign-in replaces driveHelper with an executor over the newly built Drive
        // service.
        TaskExecutor taskExecutor = new TaskExecutor(driveService);
        activity2.driveHelper = taskExecutor;

        // Shows the stored email and id on two lines.
        Toast.makeText(activity, Email + "\n" + Id, Toast.LENGTH_SHORT).show();
    }
}
