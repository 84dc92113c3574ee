/*
 * Opens a dialog where the user enters the second phone's id. Each click inflates a fresh
 * move_second_phone_layout and hands its secondPhoneId input to a SavePhoneIdListener for the Save
 * button. Cancel uses the shared DismissDialogListener.
 */
package app.movenote;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.calvivio.personalnotebook.Activity.MoveNote.MoveNoteActivity;
import com.calvivio.personalnotebook.R;


public final class SecondPhoneDialogListener implements View.OnClickListener {
    public final MoveNoteActivity activity;

    public SecondPhoneDialogListener(MoveNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MoveNoteActivity activity = this.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Second Phone id");
        builder.setIcon(R.drawable.ic_move_note);
        // The dialog is not cancelable, so Back and taps outside do not close it; only its buttons
        // do.
        builder.setCancelable(false);
        View dialogLayout =
                LayoutInflater.from(activity).inflate(R.layout.move_second_phone_layout, null);
        MaterialEditText secondPhoneIdInput = dialogLayout.findViewById(R.id.secondPhoneId);
        builder.setView(dialogLayout);
        DialogInterface.OnClickListener saveClick = new SavePhoneIdListener(activity, secondPhoneIdInput);
        builder.setPositiveButton("Save", saveClick);
        DialogInterface.OnClickListener dismissClick = DismissDialogListener.INSTANCE;
        builder.setNegativeButton("Cancel", dismissClick);
        builder.show();
    }
}
