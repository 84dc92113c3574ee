/*
 * Removes the password from the folder note open in the activity after the user re-enters it. An
 * exact match sets the stored password to null, shows a toast and leaves the screen. A mismatch
 * only shows a toast, and the database and field stay as they were.
 */
package app.noteview.folder;

import android.content.DialogInterface;
import android.widget.Toast;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.calvivio.personalnotebook.Activity.Folder.FolderNoteViewActivity;

public class FolderDeletePasswordListener implements DialogInterface.OnClickListener {

    public final FolderNoteViewActivity activity;
    public final MaterialEditText passwordField;

    public void onClick(DialogInterface dialogInterface, int which) {
        // Case-sensitive comparison; a null stored password never equals the field text, so the
        // mismatch branch runs.
        if (passwordField.getText().toString()
            .equals(this.activity.notePassword)) {
            this.activity.noteDb.updatePassword(this.activity.noteId, null);
            Toast.makeText(this.activity, "Password Delete",
                Toast.LENGTH_SHORT).show();
            this.activity.onBackPressed();
        } else {
            Toast.makeText(this.activity, "Password not match",
                Toast.LENGTH_SHORT).show();
        }

    }

    public FolderDeletePasswordListener(FolderNoteViewActivity activity,
                                        MaterialEditText passwordField) {
        this.activity = activity;
        this.passwordField = passwordField;
    }
}
