/*
 * Confirms deletion of the open note: passes its title, content and date to helper.insertNote,
 * deletes the recorded audio file if a path is set, then deletes the note record.
 */
package app.notebook.ui;

import android.content.DialogInterface;

import com.calvivio.personalnotebook.Activity.NoteViewActivity;

import java.io.File;

public class DeleteFileListener implements DialogInterface.OnClickListener {

    // -- parent object
    public final NoteViewActivity activity;

    public DeleteFileListener(NoteViewActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs before the delete, so the note's values are passed on while the record still
        // exists.
        activity.helper.insertNote(activity.noteTitle, activity.noteContent, activity.noteDate,
                null);
        if (activity.audioPath != null) {
            new File(activity.audioPath).delete();
        }
        // The screen is left only when exactly one row is reported deleted; any other count keeps
        // the user here.
        if (activity.noteDatabase.deleteNote(activity.noteId) == 1) {
            activity.onBackPressed();
        }
    }

}
