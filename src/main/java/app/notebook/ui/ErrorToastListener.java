/*
 * Task failure handler that shows the exception's message as a short toast over the backup
 * activity.
 */
package app.notebook.ui;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.calvivio.personalnotebook.Activity.NoteBackupActivity;

public class ErrorToastListener implements OnFailureListener {
    public final NoteBackupActivity activity;

    public ErrorToastListener(NoteBackupActivity backupActivity) {
        this.activity = backupActivity;
    }

    @Override
    public void onFailure(Exception exception) {
        // Concatenating with an empty string shows the text "null" when the exception has no
        // message.
        Toast.makeText(activity, "" + exception.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
