/*
 * Copies this device's phone id, as shown in the activity's myPhoneIdText view, to the system
 * clipboard under the label "Copy Phone Id". A short toast reports the outcome.
 */
package app.movenote;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.calvivio.personalnotebook.Activity.MoveNote.MoveNoteActivity;

public final class CopyPhoneIdListener implements View.OnClickListener {
    public final MoveNoteActivity activity;

    public CopyPhoneIdListener(MoveNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String message;
        MoveNoteActivity activity = this.activity;
        String phoneId = activity.myPhoneIdText.getText().toString().trim();
        // The text is trimmed first, so a value of only spaces counts as empty and nothing is
        // copied.
        if (phoneId.isEmpty()) {
            message = "Phone id empty";
        } else {
            String title = "Copy Phone Id";
            Object systemService = activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(title, phoneId);
            ((ClipboardManager) systemService).setPrimaryClip(clip);
            message = "Copy";
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
