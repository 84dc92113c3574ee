/*
 * Dialog button handler that passes null to AppHelper.setActivity, opens ForgetPasswordActivity
 * with the note id under the extra "id", then finishes the note view.
 */
package app.notebook.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.calvivio.personalnotebook.Activity.ForgetPasswordActivity;
import com.calvivio.personalnotebook.Activity.NoteViewActivity;

import app.util.AppHelper;

public class ForgetPasswordListener implements DialogInterface.OnClickListener {

    // -- parent object
    public final NoteViewActivity activity;

    public ForgetPasswordListener(NoteViewActivity activity) {
        this.activity = activity;
    }


    // --
    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppHelper.setActivity(activity, null);
        activity.startActivity(new Intent(activity, ForgetPasswordActivity.class).putExtra("id",
                activity.noteId));
        // Finishing removes the note view from the back stack, so back from the next screen does
        // not return here.
        activity.finish();
    }

}
