/*
 * Dialog button handler that opens the note view activity's lock dialog and then closes the dialog
 * that was clicked.
 */
package app.notebook.ui;

import android.content.DialogInterface;

import com.calvivio.personalnotebook.Activity.NoteViewActivity;

public class ClearNoteListener implements DialogInterface.OnClickListener {

    public final NoteViewActivity activity;

    public ClearNoteListener(NoteViewActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showLockDialog();
        dialog.dismiss();
    }

}
