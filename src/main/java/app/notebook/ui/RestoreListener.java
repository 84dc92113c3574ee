/*
 * Click handler that makes the backup activity run backupToDrive on each click.
 */
package app.notebook.ui;

import android.view.View;

import com.calvivio.personalnotebook.Activity.NoteBackupActivity;

public final class RestoreListener implements View.OnClickListener {
    public final NoteBackupActivity activity;

    public RestoreListener(NoteBackupActivity noteBackupActivity) {
        this.activity = noteBackupActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.backupToDrive();
    }
}
