/*
 * Media player completion callback that hands the note view activity to
 * NoteViewActivity.stopPlayback when playback reaches the end.
 */
package app.notebook.ui;

import android.media.MediaPlayer;

import com.calvivio.personalnotebook.Activity.NoteViewActivity;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final NoteViewActivity activity;

    public PlaybackCompletionListener(NoteViewActivity noteViewActivity) {
        this.activity = noteViewActivity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        NoteViewActivity.stopPlayback(activity);
    }
}
