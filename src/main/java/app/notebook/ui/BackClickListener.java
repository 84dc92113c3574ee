/*
 * Dialog button handler that sends every click, whichever button was pressed, to the note view
 * activity's back navigation.
 */
package app.notebook.ui;

import android.content.DialogInterface;

import com.calvivio.personalnotebook.Activity.NoteViewActivity;

public class BackClickListener implements DialogInterface.OnClickListener {

    public final NoteViewActivity activity;

    public BackClickListener(NoteViewActivity noteViewActivity) {
        this.activity = noteViewActivity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onBackPressed();
    }
}
