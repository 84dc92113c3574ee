/*
 * Tests the note-writing flow end to end under Robolectric. The first test opens the main screen's
 * speed dial and follows the started intent into CreateActivity. There it types a title and body,
 * appends a speech result, starts a recording, saves, and checks the stored row. The other tests
 * cover recording twice, a partly denied permission answer, a missing speech recognizer, an empty
 * save, and saving by the back key. Rows are read back through MoveToFolderJobTest.rows, whose
 * output the assertions expect as fields joined by "|" with each row ended by ";".
 */
package com.calvivio.personalnotebook.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivio.personalnotebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.regex.Pattern;

import app.notebook.ui2.MoveToFolderJobTest;
import i.g.a.database.PersonalNotebookDatabase;

/** The "New Note" button opens CreateActivity, which saves the note into `note`. */
@RunWith(RobolectricTestRunner.class)
public class WriteNoteJobTest {
    /**
     * The test's application serves three roles: its shadow grants permissions, its package
     * manager registers the recognizer, and it is the context for opening
     * PersonalNotebookDatabase.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void newNoteIsSavedWithDateTimeWordCountSpeechAndAudio() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs any work MainActivity posted during setup, so the dial's children exist
        // before they are searched.
        ShadowLooper.idleMainLooper();
        ViewGroup dial = main.findViewById(R.id.fab_speed_dial);
        // The dial's child at index 1 is clicked before the label is looked up. The lookup goes by
        // visible text through withText, not by id.
        dial.getChildAt(1).performClick();
        withText(dial, "New Note").performClick();
        // Robolectric records a started activity instead of launching it. This intent is reused
        // below to build CreateActivity as the launch would.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateActivity.class.getName(), intent.getComponent().getClassName());

        // All entries of CreateActivity.PERMISSIONS are granted first, so the record item starts
        // recording at once. The second test shows that a missing grant makes it ask instead.
        shadowOf(app).grantPermissions(CreateActivity.PERMISSIONS);
        // Registers an activity that answers ACTION_RECOGNIZE_SPEECH. Without it, the speech item
        // only shows the "doesn't support speech input" toast, as in the third test.
        ComponentName recognizer = new ComponentName("com.example.speech", "com.example.speech.Recognize");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(recognizer);
        IntentFilter filter = new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // CATEGORY_DEFAULT is added because implicit intents passed to startActivity only match
        // filters that carry the default category.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(recognizer, filter);
        CreateActivity create = Robolectric.buildActivity(CreateActivity.class, intent).setup().get();
        create.titleInput.setText("Shopping");
        create.bodyInput.setText("milk and eggs");
        // Only the body is counted: "milk and eggs" gives 3, while counting "Shopping" too would
        // give 4.
        assertEquals("Words: 3", create.wordCountView.getText().toString());

        shadowOf(create).clickMenuItem(R.id.getSpeech);
        // The recognizer's intent is answered with RESULT_OK and EXTRA_RESULTS ["bread"]. The body
        // becomes "milk and eggs bread", so the count rises to 4 and the saved body matches the
        // pattern below.
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList("bread"))));
        assertEquals("Words: 4", create.wordCountView.getText().toString());

        shadowOf(create).clickMenuItem(R.id.btnRecordStart);
        assertEquals("Recording started...", ShadowToast.getTextOfLatestToast());
        // The recording goes under "Personal NoteBook/Audio" in external storage, and the
        // directory must exist after the click.
        File audioDir = new File(Environment.getExternalStorageDirectory(), "Personal NoteBook/Audio");
        assertEquals(audioDir, new File(create.audioPath).getParentFile());
        assertTrue(audioDir.isDirectory());
        shadowOf(create).clickMenuItem(R.id.save);

        // Dates are stored as dd-MM-yyyy, for example "05-06-2024". The time must match two
        // digits, a colon, two digits, a space and one more token, such as "09:15 AM".
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        String row = MoveToFolderJobTest.rows(new PersonalNotebookDatabase(app), "SELECT Title, Body, Date, Time, Audio FROM note");
        // Pattern.quote keeps the dots and slashes in the audio path from being read as regex
        // syntax.
        assertTrue(row, row.matches("Shopping\\|milk and eggs bread\\|" + today + "\\|\\d\\d:\\d\\d \\S+\\|" + Pattern.quote(create.audioPath) + ";"));
        assertEquals("Shopping is save", ShadowToast.getTextOfLatestToast());
        // Saving starts MainActivity and finishes CreateActivity, so the user returns to the list.
        assertEquals(MainActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
        assertTrue(create.isFinishing());
    }

    @Test
    public void recordingAgainUsesANewRecorderAndAMissingMicrophoneGrantIsRefused() {
        // Only the first two permissions are granted, so clicking record requests permissions
        // instead of recording.
        shadowOf(app).grantPermissions(CreateActivity.PERMISSIONS[0], CreateActivity.PERMISSIONS[1]);
        CreateActivity create = Robolectric.buildActivity(CreateActivity.class).setup().get();
        shadowOf(create).clickMenuItem(R.id.btnRecordStart);
        ShadowActivity.PermissionsRequest asked = shadowOf(create).getLastRequestedPermission();
        // The answer is delivered by hand with request code 1 and the third permission denied. The
        // toast proves the denial is reported, and assertSame proves no new request was made.
        create.onRequestPermissionsResult(1, CreateActivity.PERMISSIONS, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertSame(asked, shadowOf(create).getLastRequestedPermission());

        shadowOf(app).grantPermissions(CreateActivity.PERMISSIONS);
        create = Robolectric.buildActivity(CreateActivity.class).setup().get();
        shadowOf(create).clickMenuItem(R.id.btnRecordStart);
        // The first recorder is kept so its state can be checked after stop and restart.
        // create.recorder then points to a different MediaRecorder, which is the one recording.
        MediaRecorder first = create.recorder;
        shadowOf(create).clickMenuItem(R.id.btnRecordStart); // stop
        shadowOf(create).clickMenuItem(R.id.btnRecordStart); // record again
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(first).getState());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(create.recorder).getState());
    }

    @Test
    public void emptyTitleTakesTheBodyStartAndNothingTypedIsRefused() {
        // No recognizer is registered and no permission is granted in this test, so the speech
        // item can only show the unsupported-device toast.
        CreateActivity create = Robolectric.buildActivity(CreateActivity.class).setup().get();
        shadowOf(create).clickMenuItem(R.id.getSpeech);
        assertEquals("Sorry! Your device doesn't support speech input", ShadowToast.getTextOfLatestToast());
        // With both title and body empty, saving is refused and the activity stays open.
        shadowOf(create).clickMenuItem(R.id.save);
        assertEquals("Please write something!", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        // With an empty title, the title is cut from the body start: "Remember the keys" gives
        // "Rememb", its first six characters.
        create.bodyInput.setText("Remember the keys");
        shadowOf(create).clickMenuItem(R.id.save);

        create = Robolectric.buildActivity(CreateActivity.class).setup().get();
        create.bodyInput.setText("tea");
        // Pressing back also saves. "tea" is shorter than six characters, so the whole body
        // becomes the title.
        create.onBackPressed();
        // ORDER BY Id returns the two rows in insert order, matching the expected string.
        assertEquals("Rememb|Remember the keys;tea|tea;",
                MoveToFolderJobTest.rows(new PersonalNotebookDatabase(app), "SELECT Title, Body FROM note ORDER BY Id"));
    }

    /**
     * Searches depth-first, children in order, and returns the first TextView (Buttons included)
     * whose text equals the given text exactly. It returns null when nothing matches.
     */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof test in the loop condition makes a leaf view end the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
