/*
 * Media player completion callback that passes the note view activity to
 * NoteViewActivity.stopPlayback once the end of the media is reached.
 */
package app.notebook.ui;

import android.media.MediaPlayer;

import com.calvivio.personalnotebook.Activity.NoteViewActivity;

public class MediaCompletionListener implements MediaPlayer.OnCompletionListener {

    /**
     * The NoteViewActivity
     */
    public final NoteViewActivity activity;

    // -- constructor

    public MediaCompletionListener(NoteViewActivity noteViewActivity) {
        this.activity = noteViewActivity;
    }

    // --

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        NoteViewActivity.stopPlayback(activity);
    }

}
