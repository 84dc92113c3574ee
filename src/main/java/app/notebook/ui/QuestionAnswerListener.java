/*
 * Dialog button handler that opens QuestionAnsActivity with the note id under the extra "id" and
 * finishes the note view, so back does not return to it.
 */
package app.notebook.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.calvivio.personalnotebook.Activity.NoteViewActivity;
import com.calvivio.personalnotebook.Activity.QuestionAnsActivity;

public class QuestionAnswerListener implements DialogInterface.OnClickListener {

    // -- parent object
    public final NoteViewActivity activity;

    public QuestionAnswerListener(NoteViewActivity activity) {
        this.activity = activity;
    }





    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, QuestionAnsActivity.class).putExtra
                ("id", activity.noteId));
        activity.finish();
    }

}
