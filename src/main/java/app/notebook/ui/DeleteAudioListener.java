/*
 * Confirms deletion of the note's audio recording. It removes the file at the activity's audio
 * path, clears the note's audio entry in the database, hides the audio controls and shows a toast.
 */
package app.notebook.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.calvivio.personalnotebook.Activity.NoteViewActivity;

import java.io.File;

public class DeleteAudioListener implements DialogInterface.OnClickListener {

    public final NoteViewActivity activity;

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // With no recorded path nothing happens, not even a toast.
        if (this.activity.audioPath != null) {
            final File file = new File(this.activity.audioPath);
            // The boolean result of delete is not checked, so the database entry is cleared even
            // if the file was already missing.
            file.delete();
            this.activity.noteDatabase.updateAudio(this.activity.noteId, null);
            this.activity.audioLayout.setVisibility(View.GONE);
            Toast.makeText(this.activity, "Delete audio note", Toast.LENGTH_SHORT).show();
        }
    }

    public DeleteAudioListener(NoteViewActivity activity) {
        this.activity = activity;
    }
}
