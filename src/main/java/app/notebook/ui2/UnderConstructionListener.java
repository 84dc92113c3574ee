/*
 * Click listener that shows a short "Under Construction" toast, using the fragment's activity as
 * the context, and then dismisses the dialog it holds; it reads no input and stores nothing.
 */
package app.notebook.ui2;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

public class UnderConstructionListener implements View.OnClickListener{
    public final SettingsFragment settingsFragment;
    public final AlertDialog dialog;
    public UnderConstructionListener(SettingsFragment fragment, AlertDialog dialog){
        this.settingsFragment = fragment;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        Toast.makeText(settingsFragment.getActivity(), "Under Construction", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
