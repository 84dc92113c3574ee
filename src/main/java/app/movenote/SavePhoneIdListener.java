/*
 * Handles the Save button of the second phone id dialog. A non-empty, trimmed input is shown in
 * secondPhoneIdText and stored in the app's private shared preferences under the key
 * "secondPhoneId". An empty input only brings up a reminder toast.
 */
package app.movenote;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.calvivio.personalnotebook.Activity.MoveNote.MoveNoteActivity;


public final class SavePhoneIdListener implements DialogInterface.OnClickListener {
    public final MoveNoteActivity activity;
    public final MaterialEditText phoneIdInput;

    public SavePhoneIdListener(MoveNoteActivity activity, MaterialEditText phoneIdInput) {
        this.activity = activity;
        this.phoneIdInput = phoneIdInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MoveNoteActivity activity = this.activity;
        String newSecondPhoneId = phoneIdInput.getText().toString().trim();
        // Spaces alone count as empty because the text is trimmed first.
        if (newSecondPhoneId.isEmpty()) {
            Toast.makeText(activity, "Please enter your second phone id.",
                Toast.LENGTH_SHORT).show();
        } else {
            activity.secondPhoneIdText.setText("" + newSecondPhoneId);
            String savedSecondPhoneId = "secondPhoneId";
            SharedPreferences preferences =
                activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background.
            preferences.edit().putString(savedSecondPhoneId, newSecondPhoneId).apply();
            Toast.makeText(activity, "Save", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }
}
