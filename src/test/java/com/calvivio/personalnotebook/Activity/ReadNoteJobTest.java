/*
 * Tests how NoteViewActivity shows a note and runs its menu: copy, speech, share, export, edit,
 * audio playback and delete to the bin. Its static helpers are shared by the lock and wallpaper
 * tests. note seeds a row, open builds the screen for it, row reads it back, and press fills and
 * confirms the latest dialog.
 */
package com.calvivio.personalnotebook.Activity;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.Manifest;
import android.content.*;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calvivio.personalnotebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import i.g.a.database.*;

/** A tapped note opens in NoteViewActivity with its text colour, audio and menu. */
@RunWith(RobolectricTestRunner.class)
public class ReadNoteJobTest {
    /** Inserts a note of columns (name, value, ...); returns its id. */
    static String note(String... columns) {
        // Arguments come in name/value pairs. An odd count throws at columns[i + 1].
        ContentValues values = new ContentValues();
        for (int i = 0; i < columns.length; i += 2) {
            values.put(columns[i], columns[i + 1]);
        }
        // Date and Time are fixed so the expected date text and export contents stay the same on
        // every run.
        values.put("Date", "01-02-2024");
        values.put("Time", "10:00 AM");
        // insert returns the new row id, which is passed on as the string the screen reads from
        // the "Id" extra.
        return String.valueOf(new PersonalNotebookDatabase(getApplication())
                .getWritableDatabase().insert("note", null, values));
    }

    static NoteViewActivity open(String id) {
        return Robolectric.buildActivity(NoteViewActivity.class, new Intent().putExtra("Id", id)).setup().get();
    }

    /**
     * The cursor is moved to its first row so callers can read a column straight away. For a
     * deleted note getCount is 0.
     */
    static Cursor row(String id) {
        Cursor c = new PersonalNotebookDatabase(getApplication()).getNote(id);
        c.moveToFirst();
        return c;
    }

    static void grant() {
        shadowOf(getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Types into the latest dialog's fields (id, text, ...) and presses the button. */
    static void press(int button, Object... fields) {
        // Field ids and texts alternate, and each id must name a TextView inside that dialog.
        // Idling afterwards runs the work posted by the click before any assertion.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < fields.length; i += 2) {
            ((TextView) dialog.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        dialog.getButton(button).performClick();
        idleMainLooper();
    }

    @Test
    public void showsNoteAndRunsItsMenu() throws Exception {
        grant();
        // This path is only stored, never created. It is enough to make sharing use the audio
        // type.
        String audio = Environment.getExternalStorageDirectory() + "/rec.3gp";
        // Text_Color is stored as the decimal string of the colour int.
        String id = note("Title", "Shop", "Body", "milk\neggs", "Text_Color", "" + Color.RED, "Audio", audio);

        NoteViewActivity activity = open(id);
        assertEquals("Shop", activity.titleView.getText().toString());
        assertEquals("milk\neggs", activity.contentView.getText().toString());
        // The date view joins Date and Time with a space.
        assertEquals("01-02-2024 10:00 AM", activity.dateView.getText().toString());
        assertEquals(Color.RED, activity.titleView.getCurrentTextColor());

        shadowOf(activity).clickMenuItem(R.id.copyClip);
        ClipData clip = activity.getSystemService(ClipboardManager.class).getPrimaryClip();
        // The copied text is title, date and body on separate lines, without the time.
        assertEquals("Shop\n01-02-2024\nmilk\neggs", clip.getItemAt(0).getText().toString());
        shadowOf(activity).clickMenuItem(R.id.speck);
        assertEquals("milk\neggs", shadowOf(activity.textToSpeech).getLastSpokenText());
        shadowOf(activity).clickMenuItem(R.id.share);
        // Share starts a chooser, so the send intent is unwrapped from EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", send.getType());
        assertEquals("Shop\nmilk\neggs", send.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).clickMenuItem(R.id.export);
        File txt = new File(Environment.getExternalStorageDirectory(), "Personal NoteBook/Shop.txt");
        // Export writes title + ".txt" with blank lines between title, date and body.
        assertEquals("Shop\n\n\n01-02-2024\n\n\nmilk\neggs", new String(Files.readAllBytes(txt.toPath())));
        shadowOf(activity).clickMenuItem(R.id.edit);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen receives the note id under "updateTitle".
        assertEquals(id, edit.getStringExtra("updateTitle"));
    }

    @Test
    public void audioPlaysSeeksAndIsDeleted() throws Exception {
        File audio = new File(getApplication().getFilesDir(), "voice.3gp");
        // A one-byte file makes the path exist, and ShadowMediaPlayer is told it lasts 5000 ms so
        // the player can prepare it.
        Files.write(audio.toPath(), new byte[]{1});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        String id = note("Title", "Voice", "Audio", audio.getPath());
        NoteViewActivity activity = open(id);
        activity.fabPlay.performClick();
        idleMainLooper();
        assertTrue(activity.mediaPlayer.isPlaying());
        // Simulates a user drag to 3000 ms, which the listener passes on as a seek.
        shadowOf(activity.seekBar).getOnSeekBarChangeListener().onProgressChanged(activity.seekBar, 3000, true);
        idleMainLooper();
        assertEquals(3000, activity.mediaPlayer.getCurrentPosition());
        // From 3000 ms, another 3000 ms passes the 5000 ms end. The completed player is released
        // and its field becomes null.
        idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertNull(activity.mediaPlayer);

        // A long press offers to delete the recording. Confirming removes the file, hides the
        // layout and clears the Audio column.
        activity.audioLayout.performLongClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(audio.exists());
        assertEquals(View.GONE, activity.audioLayout.getVisibility());
        assertNull(row(id).getString(6));
    }

    @Test
    public void missingAudioOrAnUnwritableExportIsReported() {
        grant();
        // The title "a/b" makes the export path Personal NoteBook/a/b.txt, inside a folder that
        // does not exist.
        NoteViewActivity activity = open(note("Title", "a/b", "Audio", getApplication().getFilesDir() + "/gone.3gp"));
        activity.fabPlay.performClick();
        assertEquals("Audio can't be played", ShadowToast.getTextOfLatestToast());
        // After the failed start there is still no player, so a second tap tries to play again.
        activity.fabPlay.performClick(); // tries again rather than pausing a player that never started
        assertNull(activity.mediaPlayer);
        shadowOf(activity).clickMenuItem(R.id.export);
        assertEquals("File not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportAsksPermissionAndDeleteMovesToBin() {
        // No permission is granted here, so export only requests it with code 103.
        String id = note("Title", "Plan");
        NoteViewActivity activity = open(id);
        shadowOf(activity).clickMenuItem(R.id.export);
        assertEquals(103, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(activity).clickMenuItem(R.id.delete);
        press(AlertDialog.BUTTON_POSITIVE);
        // Deleting removes the row from the note table and copies its title into the bin database.
        assertEquals(0, row(id).getCount());
        Cursor bin = new NotebookBinDatabase(activity).getReadableDatabase().rawQuery("SELECT Title FROM note", null);
        assertTrue(bin.moveToFirst());
        assertEquals("Plan", bin.getString(0));
    }
}
