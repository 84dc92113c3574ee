/*
 * Handles the confirm button of a change-password dialog for the folder note open in the activity.
 * The old-password field must equal the stored note password exactly. The new field must not be
 * empty. When both hold, the new password is saved through the activity's note database helper, a
 * toast confirms it and the screen is left. Otherwise a toast explains which check failed and
 * nothing is stored.
 */
package app.noteview.folder;

import android.content.DialogInterface;
import android.widget.Toast;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.calvivio.personalnotebook.Activity.Folder.FolderNoteViewActivity;

public class FolderChangePasswordListener implements DialogInterface.OnClickListener {

    public final FolderNoteViewActivity activity;
    public final MaterialEditText oldPassword;
    public final MaterialEditText newPassword;

    public void onClick(DialogInterface dialogInterface, int which) {
        // String.equals returns false for a null stored password, so a note without one always
        // reports a mismatch here.
        if (oldPassword.getText().toString().equals(
            this.activity.notePassword)) {
            if (!newPassword.getText().toString().equals("")) {
                this.activity.noteDb.updatePassword(this.activity.noteId,
                    newPassword.getText().toString());
                Toast.makeText(this.activity, "Password Change",
                    Toast.LENGTH_SHORT).show();
                this.activity.onBackPressed();
            } else {
                Toast.makeText(this.activity, "Enter your new Password",
                    Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this.activity, "Password not match",
                Toast.LENGTH_SHORT).show();
        }

    }

    public FolderChangePasswordListener(FolderNoteViewActivity activity,
                                        MaterialEditText oldPassword, MaterialEditText newPassword) {
        this.activity = activity;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
