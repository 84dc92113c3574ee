/*
 * Tests for SettingsActivity's preference list. startSettings opens the list from MainActivity's
 * settings menu item and must run first. click finds a preference by key, taps it and returns
 * whatever activity that started. choose also answers the dialog the tap opens; when that answer
 * restarts the screen, it rebuilds settings from the restart intent so later taps reach the new
 * instance. Saved choices are read back through AppHelper, i.c.a.b.g.b.a.a and AppCompatDelegate's
 * night mode.
 */
package app.notebook.ui2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.calvivio.personalnotebook.Activity.About;
import com.calvivio.personalnotebook.Activity.Contact;
import com.calvivio.personalnotebook.Activity.MainActivity;
import com.calvivio.personalnotebook.Activity.SettingsActivity;
import com.calvivio.personalnotebook.Activity.TermsActivity;
import com.calvivio.personalnotebook.Activity.WriteNoteJobTest;
import com.calvivio.personalnotebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.AppHelper;

/** The settings menu item opens SettingsActivity, whose entries save choices or open their screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private SettingsActivity settings;

    /** Taps the preference with this key; returns the activity it started, if any. */
    private Intent click(String key) {
        // The screen uses framework preferences, so rows live in the ListView android.R.id.list
        // inside the fragment hosted in settingsContainer.
        ListView list = settings.getFragmentManager().findFragmentById(R.id.settingsContainer).getView().findViewById(android.R.id.list);
        // Every item with a matching key is tapped; with no match nothing is clicked and the
        // result is whatever start is already queued, or null.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
                list.performItemClick(null, i, 0);
            }
        }
        // Idling runs the work the tap posted before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only starts made
        // since the previous read.
        return shadowOf(settings).getNextStartedActivity();
    }

    /** Taps the preference, checks the radio (if any) in its dialog, presses the button; returns the restart intent. */
    private Intent choose(String key, int radio, int button) {
        click(key);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A radio id of 0 means the dialog has nothing to check before its button is pressed.
        if (radio != 0) {
            ((RadioButton) dialog.findViewById(radio)).setChecked(true);
        }
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Every button tested here must close its dialog.
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(settings).getNextStartedActivity();
        // A non-null intent means the screen restarted itself; building from it keeps settings
        // pointing at the live instance.
        if (next != null) {
            settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        }
        return next;
    }

    private void startSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clickMenuItem(R.id.settings);
        // The menu tap only queues an intent, so the settings screen is built from that intent.
        settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsEntriesSaveChoicesAndOpenTheirScreens() {
        startSettings();
        Intent invite = click("invite_friend");
        assertEquals(Intent.ACTION_CHOOSER, invite.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT, and its text is checked there.
        Intent send = invite.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Accept my invite"));
        ComponentName store = new ComponentName("com.example.store", "com.example.store.Details");
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(store, market);
        assertEquals("market://details?id=org.example.diary", click("rates").getData().toString());

        // The view choice saves without a restart (null) and stores true for the grid choice.
        assertNull(choose("choose_view", R.id.gridViewRadio, R.id.viewBtn));
        assertTrue(AppHelper.getViewController(context));
        // The lock type entry has no radio to check and only shows a toast.
        choose("choose_lock_type", 0, R.id.lockTypeBtn);
        assertEquals("Under Construction", ShadowToast.getTextOfLatestToast());
        // The theme choice restarts the screen, stores a value and switches night mode to YES.
        assertNotNull(choose("theme_type", R.id.darkThemeRadio, R.id.typeOkBtn));
        assertTrue(i.c.a.b.g.b.a.a(context));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        assertTrue(click("note_move").getComponent().getClassName().endsWith(".MoveNoteActivity"));
        assertTrue(click("note_backup").getComponent().getClassName().endsWith(".NoteBackupActivity"));
        // Three parallel arrays: index i pairs a preference key with the activity it must start
        // and a string resource that activity must show.
        String[] keys = {"contact_us", "terms_pp", "pref_about"};
        Class<?>[] screens = {Contact.class, TermsActivity.class, About.class};
        int[] texts = {R.string.contact_text, R.string.terms_text, R.string.about_text};
        for (int i = 0; i < keys.length; i++) {
            Intent intent = click(keys[i]);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // asSubclass lets the Class<?> entries be passed to buildActivity; each screen is
            // built from the intent the tap started.
            AppCompatActivity screen = Robolectric.buildActivity(screens[i].asSubclass(AppCompatActivity.class), intent).setup().get();
            assertNotNull(WriteNoteJobTest.withText(screen.getWindow().getDecorView(), screen.getString(texts[i])));
        }
    }

    @Test
    public void themeCancelSavesNothingAndBackReturnsToMain() {
        startSettings();
        // Cancel returns no restart and saves nothing, even with the dark radio checked.
        assertNull(choose("theme_type", R.id.darkThemeRadio, R.id.cancelTypeBtn));
        assertFalse(i.c.a.b.g.b.a.a(context));
        choose("theme_type", R.id.lightThemeRadio, R.id.typeOkBtn);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // Back starts MainActivity and finishes the settings screen.
        settings.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
