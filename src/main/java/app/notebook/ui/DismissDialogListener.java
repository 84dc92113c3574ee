/*
 * Dialog button handler that, for any button pressed, only dismisses the dialog that reported the
 * click.
 */
package app.notebook.ui;

import android.content.DialogInterface;

import com.calvivio.personalnotebook.Activity.NoteViewActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(NoteViewActivity activity) {
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
