package app.notebook.ui2;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.calvivio.personalnotebook.Activity.SettingsActivity;

import h.b.c.g_2;
import h.b.c.j_2;

/**
 * Saves the theme flag (true for dark) and calls j_2.y with 2 for dark or 1 for light. It then
 * closes the dialog and opens SettingsActivity with FLAG_ACTIVITY_NEW_TASK.
 */
public class ThemeOkListener implements View.OnClickListener{
    public final g_2 dialog;
    public final RadioButton darkThemeRadio;
    public final SettingsFragment fragment;
    public ThemeOkListener(SettingsFragment fragment,RadioButton darkThemeRadio,g_2 dialog){
        this.fragment = fragment;
        this.darkThemeRadio = darkThemeRadio;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        if (darkThemeRadio.isChecked()) {
            // dark theme chosen
            i.c.a.b.g.b.a.b(fragment.getActivity(), true);
            j_2.y(2);
        } else {
            // light theme chosen
            i.c.a.b.g.b.a.b(fragment.getActivity(), false);
            j_2.y(1);
        }
        dialog.dismiss();
        // The dialog is dismissed before the launch, so it is not left showing.
        fragment.startActivity(new Intent(fragment.getActivity(), SettingsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
