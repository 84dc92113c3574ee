/*
 * Removes the password from the activity's note once the user re-enters the current one. On an
 * exact match the stored password is set to null and the screen is left. On a mismatch a toast
 * appears and the field keeps its text.
 */
package app.notebook.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.calvivio.personalnotebook.Activity.NoteViewActivity;

public class DeletePasswordListener implements DialogInterface.OnClickListener {

    public final NoteViewActivity activity;
    public final MaterialEditText passwordField;

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Case-sensitive comparison; a null stored password never matches the field text.
        if (this.passwordField.getText().toString().equals(this.activity.notePassword)) {
            this.activity.noteDatabase.updatePassword(this.activity.noteId, null);
            Toast.makeText(this.activity, "Password Delete", Toast.LENGTH_SHORT).show();
            this.activity.onBackPressed();
        } else {
            Toast.makeText(this.activity, "Password not match", Toast.LENGTH_SHORT).show();
        }
    }

    public DeletePasswordListener(NoteViewActivity activity, MaterialEditText passwordField) {
        this.activity = activity;
        this.passwordField = passwordField;
    }
}
