/*
 * Media player completion callback that hands end-of-playback handling to the activity's static
 * stopPlayback, passing the activity given at construction.
 */
package app.noteview.folder;

import android.media.MediaPlayer;

import com.calvivio.personalnotebook.Activity.Folder.FolderNoteViewActivity;

public class FolderCompletionListener implements MediaPlayer.OnCompletionListener {

    public final FolderNoteViewActivity activity;

    public FolderCompletionListener(FolderNoteViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        FolderNoteViewActivity.stopPlayback(this.activity);
    }
}
