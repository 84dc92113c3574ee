/*
 * Handles the confirm button of a change-password dialog for the note open in the activity. It
 * compares the old-password field with the activity's stored note password. Only when they match
 * and the new field is not empty does it write the new password through the activity's database
 * helper and leave the screen. Otherwise it shows a toast and changes nothing.
 */
package app.notebook.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.calvivio.personalnotebook.Activity.NoteViewActivity;

public class ChangePasswordListener implements DialogInterface.OnClickListener {

    public final NoteViewActivity activity;
    public final MaterialEditText oldPassword;
    public final MaterialEditText newPassword;

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The comparison is exact and case-sensitive; if the stored password is null, equals
        // returns false, so this always takes the mismatch branch.
        if (this.oldPassword.getText().toString().equals(this.activity.notePassword)) {
            if (!this.newPassword.getText().toString().equals("")) {
                this.activity.noteDatabase.updatePassword(this.activity.noteId,
                    this.newPassword.getText().toString());
                Toast.makeText(this.activity, "Password Change", Toast.LENGTH_SHORT).show();
                // Back navigation runs only after the database update and the toast.
                this.activity.onBackPressed();
            } else {
                Toast.makeText(this.activity, "Enter your new Password", Toast.LENGTH_SHORT)
                    .show();
            }
        } else {
            Toast.makeText(this.activity, "Password not match", Toast.LENGTH_SHORT)
                .show();
        }
    }

    public ChangePasswordListener(NoteViewActivity activity, MaterialEditText oldPassword,
                                  MaterialEditText newPassword) {
        this.activity = activity;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
