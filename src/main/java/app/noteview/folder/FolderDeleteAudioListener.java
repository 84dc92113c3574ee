/*
 * Confirms deletion of a folder note's audio recording. It removes the file at the activity's
 * audio path, clears the audio entry in the note database, hides the audio controls and shows a
 * toast.
 */
package app.noteview.folder;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.calvivio.personalnotebook.Activity.Folder.FolderNoteViewActivity;

import java.io.File;

public class FolderDeleteAudioListener implements DialogInterface.OnClickListener {

    public final FolderNoteViewActivity activity;

    public void onClick(DialogInterface dialogInterface, int which) {
        // With no audio path the click does nothing, not even a toast.
        if (this.activity.audioPath != null) {
            File file = new File(this.activity.audioPath);
            // The result of delete is not checked, so the database entry is cleared even if the
            // file was already missing.
            file.delete();
            this.activity.noteDb.updateAudio(this.activity.noteId, null);
            this.activity.audioLayout.setVisibility(View.GONE);
            Toast.makeText(this.activity, "Delete audio note",
                Toast.LENGTH_SHORT).show();
        }

    }

    public FolderDeleteAudioListener(FolderNoteViewActivity activity) {
        this.activity = activity;
    }
}
