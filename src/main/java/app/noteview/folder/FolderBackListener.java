/*
 * Confirms deleting the folder shown in the folder list activity. It leaves that screen only if
 * the helper reports exactly one folder removed.
 */
package app.noteview.folder;

import android.content.DialogInterface;

import com.calvivio.personalnotebook.Activity.Folder.FolderListActivity;

public class FolderBackListener implements DialogInterface.OnClickListener {

    public final FolderListActivity activity;

    public void onClick(DialogInterface dialogInterface, int which) {
        // Any other returned count, including zero, keeps the user on the list.
        if (this.activity.folderHelper.deleteFolder(this.activity.folderId) == 1) {
            this.activity.onBackPressed();
        }

    }

    public FolderBackListener(FolderListActivity activity) {
        this.activity = activity;
    }
}
