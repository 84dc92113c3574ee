/*
 * Fills a settings screen from the preferences resource and attaches a click handler to ten
 * entries, each found by key. The share and rate entries send intents out of the app, and five
 * entries open app activities. Three entries open an AlertDialog built from a custom layout,
 * preselect a radio button from stored state, and hand the built dialog and its radio buttons to a
 * listener class that acts on the confirm button. Every handler returns true, so the click counts
 * as handled.
 */
package app.notebook.ui2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.calvivio.personalnotebook.Activity.About;
import com.calvivio.personalnotebook.Activity.Contact;
import com.calvivio.personalnotebook.Activity.MoveNote.MoveNoteActivity;
import com.calvivio.personalnotebook.Activity.NoteBackupActivity;
import com.calvivio.personalnotebook.Activity.TermsActivity;
import com.calvivio.personalnotebook.R;

import app.util.AppHelper;
import androidx.appcompat.app.AlertDialog;

public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before any findPreference call. Each key looked up below must exist in
        // this resource, because every result is dereferenced without a null check.
        addPreferencesFromResource(R.xml.preferences);

        Preference myPref = (Preference) findPreference("invite_friend");
        myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The share text travels as plain text, which matches the text/plain type set just
                // below.
                intent.putExtra(Intent.EXTRA_TEXT, "Accept my invite for the Personal Notebook!\n\nGet it from : https://play.google.com/store/apps/details?id=org.example.diary");
                // Add the message as extra field
                intent.setType("text/plain");
                // createChooser shows the app picker every time, even when the user has set a
                // default handler for ACTION_SEND.
                startActivity(Intent.createChooser(intent, "Choose App to share link :"));
                return true;
            }
        });
        Preference myratePref = (Preference) findPreference("rates");
        myratePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The market scheme is handled only by an installed app store; resolveActivity
                // below checks whether any app accepts it.
                Uri uri = Uri.parse("market://details?id=org.example.diary");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // Without an app store the same page opens in the browser.
                if (goToMarket.resolveActivity(getActivity().getPackageManager()) == null) {
                    goToMarket = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=org.example.diary"));
                }
                startActivity(goToMarket);
                return true;
            }
        });

        Preference notechoose = (Preference) findPreference("choose_view");
        notechoose.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Choose a view");
                final LayoutInflater inflater = LayoutInflater.from(getActivity());
                // The layout is inflated with a null parent because the dialog hosts it through
                // setView, not through a view group.
                View subView = inflater.inflate(R.layout.choose_view_layout, null);

                final RadioButton listViewRadio = (RadioButton) subView.findViewById(R.id.listViewRadio);
                final RadioButton gridViewRadio = (RadioButton) subView.findViewById(R.id.gridViewRadio);

                // A true value checks gridViewRadio, and ViewOkListener stores true when grid is
                // chosen; false checks listViewRadio. Either way, exactly one radio starts
                // selected.
                if (AppHelper.getViewController(getActivity()))
                    gridViewRadio.setChecked(true);
                else
                    listViewRadio.setChecked(true);

                final Button viewBtn = (Button) subView.findViewById(R.id.viewBtn);

                builder.setView(subView);
                // The dialog is created and shown here, and the confirm listener receives this
                // same dialog instance so that it can dismiss it.
                final AlertDialog dialog = builder.create();
                dialog.show();

                // The listener is attached after show(). This still works because the button
                // belongs to subView, which exists before show(). It needs the built dialog in
                // order to dismiss it, so it must come after create().
                viewBtn.setOnClickListener(new ViewOkListener(SettingsFragment.this,gridViewRadio,dialog));
                return true;
            }
        });

        Preference lockChoose = (Preference) findPreference("choose_lock_type");
        lockChoose.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Choose Lock Type");
                final LayoutInflater inflater = LayoutInflater.from(getActivity());
                View subView = inflater.inflate(R.layout.lock_type_layout, null);

                RadioButton pinTypeRadio = (RadioButton) subView.findViewById(R.id.pinTypeRadio);
                RadioButton patternTypeRadio = (RadioButton) subView.findViewById(R.id.patternTypeRadio);
                RadioButton passwordTypeRadio = (RadioButton) subView.findViewById(R.id.passwordTypeRadio);

                // This opens the private preferences file named after the package name, and
                // lockType is read from that file.
                SharedPreferences preferences = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
                // A missing lockType defaults to "password". Any stored value other than "pin" or
                // "pattern" also selects the password radio; for example, "face" checks
                // passwordTypeRadio.
                String lockType = preferences.getString("lockType", "password");
                if (lockType.equals("pin"))
                    pinTypeRadio.setChecked(true);
                else if (lockType.equals("pattern"))
                    patternTypeRadio.setChecked(true);
                else
                    passwordTypeRadio.setChecked(true);

                // The dialog is shown before the listener is attached, which works because the
                // button is part of subView, not of the dialog's own buttons.
                final Button lockTypeBtn = (Button) subView.findViewById(R.id.lockTypeBtn);

                builder.setView(subView);
                final AlertDialog dialog = builder.create();
                dialog.show();

                lockTypeBtn.setOnClickListener(new UnderConstructionListener(SettingsFragment.this,dialog));
                return true;
            }
        });

        Preference themeChoose = findPreference("theme_type");
        themeChoose.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Choose theme");
                final LayoutInflater inflater = LayoutInflater.from(getActivity());
                View subView = inflater.inflate(R.layout.theme_type_layout, null);

                RadioButton lightTheme = (RadioButton) subView.findViewById(R.id.lightThemeRadio);
                RadioButton darkTheme = (RadioButton) subView.findViewById(R.id.darkThemeRadio);

                // The boolean from this call decides the preselection: true checks darkTheme and
                // false checks lightTheme.
                if (i.c.a.b.g.b.a.a(getActivity()))
                    darkTheme.setChecked(true);
                else
                    lightTheme.setChecked(true);

                // Unlike the other two dialogs, this layout has both a cancel button and a confirm
                // button.
                Button close = (Button) subView.findViewById(R.id.cancelTypeBtn);
                final Button typeOkBtn = (Button) subView.findViewById(R.id.typeOkBtn);

                builder.setView(subView);
                final AlertDialog dialog = builder.create();
                dialog.show();

                // The cancel button only closes the dialog and leaves the stored theme as it was.
                close.setOnClickListener(new DismissListener(SettingsFragment.this, dialog));

                // ThemeOkListener reads darkTheme when the button is clicked, not now, so the
                // user's final selection is the one that gets applied.
                typeOkBtn.setOnClickListener(new ThemeOkListener(SettingsFragment.this,darkTheme,dialog));
                return true;
            }
        });

        // This entry and the four after it each open one app activity with an explicit intent and
        // pass no extras.
        Preference notemove = (Preference) findPreference("note_move");
        notemove.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(getActivity(), MoveNoteActivity.class));
                return true;
            }
        });

        Preference notebackup = (Preference) findPreference("note_backup");
        notebackup.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(getActivity(), NoteBackupActivity.class));
                return true;
            }
        });

        Preference contact = (Preference) findPreference("contact_us");
        contact.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(getActivity(), Contact.class));
                return true;
            }
        });

        Preference term_pp = (Preference) findPreference("terms_pp");
        term_pp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(getActivity(), TermsActivity.class));
                return true;
            }
        });

        Preference pref_about = (Preference) findPreference("pref_about");
        pref_about.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(getActivity(), About.class));
                return true;
            }
        });
    }
}
