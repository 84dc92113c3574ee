/*
 * Dialog button handler that only closes the dialog; the constructor ignores its activity
 * argument.
 */
package app.notebook.ui;

import android.content.DialogInterface;

import com.calvivio.personalnotebook.Activity.NoteViewActivity;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(NoteViewActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
