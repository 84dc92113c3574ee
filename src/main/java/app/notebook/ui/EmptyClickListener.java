/*
 * Click handler for the backup screen whose onClick does nothing; it stores the activity reference
 * but never reads it.
 */
package app.notebook.ui;

import android.view.View;

import com.calvivio.personalnotebook.Activity.NoteBackupActivity;

public final class EmptyClickListener implements View.OnClickListener {
    public final NoteBackupActivity activity;

    public EmptyClickListener(NoteBackupActivity noteBackupActivity) {
        this.activity = noteBackupActivity;
    }

    @Override
    public final void onClick(View view) {
        // clicking does nothing
    }
}
