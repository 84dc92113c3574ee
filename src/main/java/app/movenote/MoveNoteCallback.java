package app.movenote;

import android.util.Log;
import android.widget.Toast;

import com.calvivio.personalnotebook.Activity.MoveNote.MoveNoteActivity;

import t.a0;
import t.d;
import t.f;

/**
 * Handles the result of the move request. Both outcomes dismiss the progress dialog that
 * MoveNoteListener showed.
 */
public class MoveNoteCallback implements f<Object> {

    public final MoveNoteActivity activity;

    public MoveNoteCallback(MoveNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(d<Object> call, a0<Object> response) {
        activity.progressDialog.dismiss();
        // The failure text is the default and is replaced only when response.b() is true.
        String message = "Note moving failed, try again";

        if (response.b()) {
            message = "All note are successfully move";
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        Log.d("MOVE_TOKEN_TAG", response.toString());
    }

    @Override
    public void a(d<Object> call, Throwable t) {
        activity.progressDialog.dismiss();
        Log.d("MOVE_TAG", t.getMessage());
        Toast.makeText(activity,
            "Moving failed, try again " + t.getMessage(),
            Toast.LENGTH_SHORT).show();
    }
}
