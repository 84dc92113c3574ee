/*
 * Dialog button handler that, for any button pressed, only dismisses the dialog that reported the
 * click.
 */
package app.noteview.folder;

import android.content.DialogInterface;

import com.calvivio.personalnotebook.Activity.Folder.FolderNoteViewActivity;

public class FolderNoopDismissListener implements DialogInterface.OnClickListener {

    public FolderNoopDismissListener(FolderNoteViewActivity activity) {
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
