package app.notebook.ui2;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.calvivio.personalnotebook.Activity.SettingsActivity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

/**
 * Saves the theme flag (true for dark) and sets night mode MODE_NIGHT_YES or MODE_NIGHT_NO. It then
 * closes the dialog and opens SettingsActivity with FLAG_ACTIVITY_NEW_TASK.
 */
public class ThemeOkListener implements View.OnClickListener{
    public final AlertDialog dialog;
    public final RadioButton darkThemeRadio;
    public final SettingsFragment fragment;
    public ThemeOkListener(SettingsFragment fragment,RadioButton darkThemeRadio,AlertDialog dialog){
        this.fragment = fragment;
        this.darkThemeRadio = darkThemeRadio;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        if (darkThemeRadio.isChecked()) {
            // dark theme chosen
            i.c.a.b.g.b.a.b(fragment.getActivity(), true);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            // light theme chosen
            i.c.a.b.g.b.a.b(fragment.getActivity(), false);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        dialog.dismiss();
        // The dialog is dismissed before the launch, so it is not left showing.
        fragment.startActivity(new Intent(fragment.getActivity(), SettingsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
