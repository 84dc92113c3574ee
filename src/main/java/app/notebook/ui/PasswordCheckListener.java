/*
 * Password dialog handler: compares the text typed into the field with the expected password and
 * shows the note layout on a match. On a mismatch it shows a "Wrong Password" toast and navigates
 * back.
 */
package app.notebook.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.calvivio.personalnotebook.Activity.NoteViewActivity;

public class PasswordCheckListener implements DialogInterface.OnClickListener {


    public final NoteViewActivity activity;
    /**
     * Expected password; equals is called on it, so it must not be null.
     */
    public final String password;
    
    public final MaterialEditText passwordField;

    // -- constructor

    public PasswordCheckListener(NoteViewActivity activity, String password, MaterialEditText localEditText) {
        this.activity = activity;
        this.password = password;
        this.passwordField = localEditText;
    }

    // --

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {
        // The field is read when the button is clicked, not when the listener is built.
        String actualPassword = passwordField.getText().toString();

        // Exact, case-sensitive match; an empty field matches only an empty expected password.
        if (password.equals(actualPassword)) {
            activity.noteLayout.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(activity, "Wrong Password", Toast.LENGTH_SHORT).show();
            activity.onBackPressed();
        }

    }

}
