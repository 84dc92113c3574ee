/*
 * Finishes Drive setup once Google sign-in succeeds. It builds an OAuth2 credential with the Drive
 * file scope for the account's email, then a Drive client named "Personal Notebook" using the
 * standard HTTP transport and Gson JSON parsing. It saves the email and account id in the
 * package-named preferences, refreshes the account label and installs a TaskExecutor wrapping the
 * client as the activity's driveHelper. Two toasts show the selected account name and the email
 * and id.
 */
package app.notebook.ui;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.calvivio.personalnotebook.Activity.NoteBackupActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import app.worker.TaskExecutor;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class SignInSuccessListener implements OnSuccessListener<Object> {
    public final NoteBackupActivity activity;

    public SignInSuccessListener(NoteBackupActivity backupActivity) {
        this.activity = backupActivity;
    }

    @Override
    public void onSuccess(Object obj) {

        // The success value must be a GoogleSignInAccount, or this cast throws ClassCastException.
        GoogleSignInAccount account = (GoogleSignInAccount) obj;
        NoteBackupActivity activity = this.activity;

        // Handle successful sign-in
        Set<String> scopes = Collections.singleton("https://www.googleapis.com/auth/drive.file");
        // Uses the same scope that BackupSignInListener requests at sign-in.
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(activity, scopes);
        Account googleAccount;
        // A null email leaves the account name null, and the toast then reads "credential null".
        if (account.getEmail() == null) {
            googleAccount = null;
        } else {
            googleAccount = new Account(account.getEmail(), "com.google");
        }
        credential.setSelectedAccount(googleAccount);

        Toast.makeText(activity, "credential " + credential.getSelectedAccountName(), Toast.LENGTH_SHORT).show();

        Drive.Builder builder = new Drive.Builder(new NetHttpTransport(), new GsonFactory(), credential);
        String str = "Personal Notebook";
        builder.setApplicationName(str);
        Drive driveService = builder.build();

        String Email = account.getEmail();
        Context context = this.activity;
        // Mode 0 is private mode; the email goes under the key "googleDriveEmail" and the id under
        // "googleDriveId".
        SharedPreferences.Editor edit = context.getSharedPreferences(context.getPackageName(), 0).edit();
        edit.putString("googleDriveEmail", Email);
        // apply writes to disk in the background and does not report failure.
        edit.apply();

        String Id = account.getId();
        Context context2 = this.activity;
        SharedPreferences.Editor edit2 = context2.getSharedPreferences(context2.getPackageName(), 0).edit();
        edit2.putString("googleDriveId", Id);
        edit2.apply();

        NoteBackupActivity activity2 = this.activity;

        activity2.refreshAccountLabel();
        TaskExecutor taskExecutor = new TaskExecutor(driveService);
        // driveHelper is set last, so Drive work through the activity has no helper from this
        // sign-in until this point.
        activity2.driveHelper = taskExecutor;

        Toast.makeText(activity, Email + "\n" + Id, Toast.LENGTH_SHORT).show();
    }
}
