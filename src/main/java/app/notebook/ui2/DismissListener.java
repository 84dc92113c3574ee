package app.notebook.ui2;

import android.view.View;

import h.b.c.g_2;

/**
 * Closes the given dialog on click and does nothing else.
 */
public class DismissListener implements View.OnClickListener{
    public final g_2 dialog;
    // the fragment is accepted but not kept
    public DismissListener(SettingsFragment fragment, g_2 dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
