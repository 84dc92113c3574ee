/*
 * Configures the activity's text-to-speech engine once it has initialised. It selects English with
 * normal pitch and speech rate, or shows a long snackbar on the note view if English data is
 * missing or unsupported.
 */
package app.noteview.folder;

import android.speech.tts.TextToSpeech;

import com.google.android.material.snackbar.Snackbar;
import com.calvivio.personalnotebook.Activity.Folder.FolderNoteViewActivity;

import java.util.Locale;

public class TtsInitListener implements TextToSpeech.OnInitListener {

    public final FolderNoteViewActivity activity;

    @Override
    public void onInit(int status) {
        // Any status other than SUCCESS is dropped without a message, leaving the engine
        // unconfigured.
        if (status == TextToSpeech.SUCCESS) {
            final int result = this.activity.textToSpeech.setLanguage(Locale.ENGLISH);
            // Both failure codes lead to the snackbar; any other result, including a regional
            // variant being available, counts as usable.
            if (result != TextToSpeech.LANG_MISSING_DATA
                && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                this.activity.textToSpeech.setPitch(1.0f);
                this.activity.textToSpeech.setSpeechRate(1.0f);
            } else {
                Snackbar.make(this.activity.noteView, "Language not support",
                    Snackbar.LENGTH_LONG).show();
            }
        }
    }

    public TtsInitListener(FolderNoteViewActivity activity) {
        this.activity = activity;
    }
}
