/*
 * Dialog handler that opens the activity's lock dialog, then dismisses the dialog it was called
 * from.
 */
package app.noteview.folder;

import android.content.DialogInterface;

import com.calvivio.personalnotebook.Activity.Folder.FolderNoteViewActivity;

public class FolderClearListener implements DialogInterface.OnClickListener {

    public final FolderNoteViewActivity activity;

    public void onClick(DialogInterface dialogInterface, int which) {
        // The lock dialog is requested before the current dialog closes.
        this.activity.showLockDialog();
        dialogInterface.dismiss();
    }

    public FolderClearListener(FolderNoteViewActivity activity) {
        this.activity = activity;
    }
}
