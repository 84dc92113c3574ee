/*
 * Dialog button handler for the view screen that only closes the dialog; the constructor ignores
 * its activity argument.
 */
package app.notebook.ui;

import android.content.DialogInterface;

import com.calvivio.personalnotebook.Activity.ViewActivity;

/**
 * Dismisses the clicked dialog
 */
public class ViewDismissListener implements DialogInterface.OnClickListener {

    // -- constructor

    public ViewDismissListener(ViewActivity activity) {
    }

    // --

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
