package app.movenote;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertController;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.calvivio.personalnotebook.Activity.MoveNote.MoveNoteActivity;
import com.calvivio.personalnotebook.R;

import h.b.c.g_2;

/**
 * Opens the dialog for the second phone id. The Save button gets the input field through
 * SavePhoneIdListener, and Cancel uses the shared DismissDialogListener.
 */
public final class SecondPhoneDialogListener implements View.OnClickListener {
    public final MoveNoteActivity activity;

    public SecondPhoneDialogListener(MoveNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MoveNoteActivity activity = this.activity;
        g_2.a builder = new g_2.a(activity);
        AlertController.b alertParams = builder.a;
        alertParams.e = "Second Phone id";
        alertParams.c = R.drawable.ic_move_note;
        alertParams.n = false;
        View dialogLayout =
                LayoutInflater.from(activity).inflate(R.layout.move_second_phone_layout, null);
        MaterialEditText secondPhoneIdInput = dialogLayout.findViewById(R.id.secondPhoneId);
        alertParams.r = dialogLayout;
        // The save listener keeps this same input view, so it reads whatever is typed when Save is
        // pressed.
        DialogInterface.OnClickListener saveClick = new SavePhoneIdListener(activity, secondPhoneIdInput);
        alertParams.h = "Save";
        alertParams.i = saveClick;
        DialogInterface.OnClickListener dismissClick = DismissDialogListener.INSTANCE;
        alertParams.j = "Cancel";
        alertParams.k = dismissClick;
        builder.b();
    }
}
