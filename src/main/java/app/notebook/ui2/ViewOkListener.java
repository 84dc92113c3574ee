/*
 * Confirm-button listener for the list or grid choice. On click it stores true through
 * AppHelper.setViewController when the grid radio is checked and false otherwise, then dismisses
 * the dialog. The radio is read at click time, so the last selection wins.
 */
package app.notebook.ui2;

import android.view.View;
import android.widget.RadioButton;

import app.util.AppHelper;
import androidx.appcompat.app.AlertDialog;

public class ViewOkListener implements View.OnClickListener{
    public final AlertDialog dialog;
    public final SettingsFragment fragment;
    public final RadioButton gridViewRadio;
    public ViewOkListener(SettingsFragment fragment,RadioButton gridViewRadio,AlertDialog dialog) {
        this.fragment = fragment;
        this.gridViewRadio = gridViewRadio;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        if (gridViewRadio.isChecked())
            AppHelper.setViewController(fragment.getActivity(), true);
        else
            AppHelper.setViewController(fragment.getActivity(), false);
        dialog.dismiss();
    }
}
