/*
 * Text-to-speech init callback: after a successful init it selects English. When language data is
 * missing or English is unsupported it shows a long snackbar on the note layout; otherwise it sets
 * pitch and speech rate to the normal 1.0. A failed init does nothing.
 */
package app.notebook.ui;

import android.speech.tts.TextToSpeech;

import com.google.android.material.snackbar.Snackbar;
import com.calvivio.personalnotebook.Activity.NoteViewActivity;

import java.util.Locale;

public class TtsInitListener implements TextToSpeech.OnInitListener {

    // -- parent object
    public final NoteViewActivity activity;

    public TtsInitListener(NoteViewActivity noteViewActivity) {
        this.activity = noteViewActivity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onInit(int i) {
        if (i == TextToSpeech.SUCCESS) {

            int result = activity.textToSpeech.setLanguage(Locale.ENGLISH);

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Snackbar.make(activity.noteLayout, "Language not support", Snackbar.LENGTH_LONG).show();

            } else {
                activity.textToSpeech.setPitch(1.0f);
                activity.textToSpeech.setSpeechRate(1.0f);
            }

        }

    }

}
