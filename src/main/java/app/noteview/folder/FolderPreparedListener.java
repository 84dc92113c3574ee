/*
 * Starts audio playback as soon as the media player reports that preparation is finished.
 */
package app.noteview.folder;

import android.media.MediaPlayer;

import com.calvivio.personalnotebook.Activity.Folder.FolderNoteViewActivity;

public class FolderPreparedListener implements MediaPlayer.OnPreparedListener {

    public final FolderNoteViewActivity activity;

    @Override
    public void onPrepared(final MediaPlayer mp) {
        // Starts the activity's player field, not the mp argument, so that field must hold the
        // player that was prepared.
        this.activity.mediaPlayer.start();
    }

    public FolderPreparedListener(FolderNoteViewActivity activity) {
        this.activity = activity;
    }
}
