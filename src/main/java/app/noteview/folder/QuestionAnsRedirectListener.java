/*
 * Dialog handler that opens the question-and-answer screen for the current note, passing its id as
 * the "id" extra, and closes the note view.
 */
package app.noteview.folder;

import android.content.DialogInterface;
import android.content.Intent;

import com.calvivio.personalnotebook.Activity.Folder.FolderNoteViewActivity;
import com.calvivio.personalnotebook.Activity.QuestionAnsActivity;

public class QuestionAnsRedirectListener implements DialogInterface.OnClickListener {

    public final FolderNoteViewActivity activity;

    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.startActivity((new Intent(this.activity, QuestionAnsActivity.class))
            .putExtra("id", this.activity.noteId));
        // Finishing removes this note view from the back stack, so pressing back on the new screen
        // does not return here.
        this.activity.finish();
    }

    public QuestionAnsRedirectListener(FolderNoteViewActivity activity) {
        this.activity = activity;
    }
}
