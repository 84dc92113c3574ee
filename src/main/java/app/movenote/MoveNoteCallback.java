/*
 * Receives the outcome of the Retrofit call that MoveNoteListener queues. It closes the progress
 * dialog that listener opened and tells the user whether the move worked.
 */
package app.movenote;

import android.util.Log;
import android.widget.Toast;

import com.calvivio.personalnotebook.Activity.MoveNote.MoveNoteActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoveNoteCallback implements Callback<Object> {

    public final MoveNoteActivity activity;

    public MoveNoteCallback(MoveNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        activity.progressDialog.dismiss();
        // The failure text is the default and is replaced only when response.isSuccessful() is true.
        String message = "Note moving failed, try again";

        // Retrofit reports isSuccessful for HTTP status codes 200 to 299. Any other status still
        // arrives in onResponse and shows the failure text.
        if (response.isSuccessful()) {
            message = "All note are successfully move";
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        Log.d("MOVE_TOKEN_TAG", response.toString());
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        activity.progressDialog.dismiss();
        // String.valueOf turns a null message into the text "null" instead of throwing.
        Log.d("MOVE_TAG", String.valueOf(t.getMessage()));
        Toast.makeText(activity,
            "Moving failed, try again " + t.getMessage(),
            Toast.LENGTH_SHORT).show();
    }
}
