/*
 * Deletion confirmation for the view screen: passes the note's values to noteDbHelper.insertNote,
 * deletes the record by its id turned into a string, and leaves the screen.
 */
package app.notebook.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.calvivio.personalnotebook.Activity.ViewActivity;

public class DeleteNoteListener implements DialogInterface.OnClickListener {

    public final ViewActivity activity;

    // -- constructor

    public DeleteNoteListener(ViewActivity activity) {
        this.activity = activity;
    }

    // --

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.noteDbHelper.insertNote(activity.noteTitle, activity.noteBody, activity.noteDate, null);
        // A toast and back navigation follow only when exactly one row is reported deleted;
        // otherwise nothing else happens.
        if (activity.noteDb.deleteNote(String.valueOf(activity.noteId)) == 1) {
            Toast.makeText(activity, "Delete", Toast.LENGTH_SHORT).show();
            activity.onBackPressed();
        }
    }

}
