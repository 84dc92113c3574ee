/*
 * Click handler that makes the backup activity run restoreFromJson on each click.
 */
package app.notebook.ui;

import android.view.View;

import com.calvivio.personalnotebook.Activity.NoteBackupActivity;

public final class ExportListener implements View.OnClickListener {
    public final NoteBackupActivity activity;

    public ExportListener(NoteBackupActivity noteBackupActivity) {
        this.activity = noteBackupActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.restoreFromJson();
    }
}
