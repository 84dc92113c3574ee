/*
 * Click listener that only closes the AlertDialog it was given, serving as a dialog's cancel
 * button; it saves nothing.
 */
package app.notebook.ui2;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DismissListener implements View.OnClickListener{
    public final AlertDialog dialog;
    // the fragment is accepted but not kept
    public DismissListener(SettingsFragment fragment, AlertDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
