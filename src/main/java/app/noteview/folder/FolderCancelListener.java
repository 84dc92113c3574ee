/*
 * Dialog button handler that, for any button pressed, only dismisses the dialog that reported the
 * click.
 */
package app.noteview.folder;

import android.content.DialogInterface;

import com.calvivio.personalnotebook.Activity.Folder.FolderListActivity;

public class FolderCancelListener implements DialogInterface.OnClickListener {

    public FolderCancelListener(FolderListActivity activity) {
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

}
