/*
 * Media player prepared callback that starts playback as soon as preparation finishes.
 */
package app.notebook.ui;

import android.media.MediaPlayer;

import com.calvivio.personalnotebook.Activity.NoteViewActivity;

public class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {

    /**
     * The NoteViewActivity
     */
    public final NoteViewActivity activity;

    public PlaybackPreparedListener(NoteViewActivity noteViewActivity) {
        this.activity = noteViewActivity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Starts the activity's mediaPlayer field, not the callback's player, so both must refer
        // to the same player.
        activity.mediaPlayer.start();
    }
}
