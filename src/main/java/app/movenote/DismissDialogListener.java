/*
 * A stateless dialog button handler that closes the dialog it is attached to; one shared instance
 * can serve any number of dialogs.
 */
package app.movenote;

import android.content.DialogInterface;

import com.calvivio.personalnotebook.Activity.MoveNote.MoveNoteActivity;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    /**
     * Created once in the static initializer; SecondPhoneDialogListener uses it as its Cancel
     * handler.
     */
    public static final DismissDialogListener INSTANCE;

    static {
        DismissDialogListener dismissDialogListener = new DismissDialogListener();
        INSTANCE = dismissDialogListener;
    }

    public DismissDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // only reads the static field; the value is unused
        int zeroValue = MoveNoteActivity.ZERO_VALUE;
        dialog.dismiss();
    }
}
