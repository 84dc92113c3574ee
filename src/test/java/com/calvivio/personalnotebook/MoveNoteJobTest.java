/*
 * Tests moving notes between phones through a local FcmSendServer. Before each test, the server's
 * address and this phone's token are written to shared preferences. The first test goes from
 * Settings to MoveNoteActivity, enters a second phone id, and sends. It then replays the captured
 * message into MyNoteMoveService on emptied tables to check what the receiving phone stores. The
 * second test checks the order of refusals: no second phone id, then no notes, then no network.
 */
package com.calvivio.personalnotebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calvivio.personalnotebook.Activity.MoveNote.MoveNoteActivity;
import com.calvivio.personalnotebook.Activity.SettingsActivity;
import com.calvivio.personalnotebook.Service.MyNoteMoveService;
import com.notes.app.api.FcmClientHolder;

import fcm.FcmSendServer;
import i.g.a.database.FolderNoteDatabase;
import i.g.a.database.PersonalNotebookDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Notes and folder notes go through the FCM stand-in on 127.0.0.1 to MyNoteMoveService. */
@RunWith(RobolectricTestRunner.class)
public class MoveNoteJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance per test, so each test gets its own server.
     */
    private final FcmSendServer server = new FcmSendServer();

    @Before
    public void startFcmServer() throws Exception {
        // The port that start returns is the one written into "fcmUrl", so the app sends to this
        // server.
        int port = server.start(0);
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("fcmUrl", "http://127.0.0.1:" + port + "/").putString("myPhoneId", "my-token").commit();
        // This static field is set to null before each test, because each test's server listens on
        // its own port.
        FcmClientHolder.retrofit = null;
    }

    @After
    public void stopFcmServer() {
        server.stop();
    }

    @Test
    public void notesAndFolderNotesMoveToTheSecondPhone() throws Exception {
        SQLiteDatabase notes = new PersonalNotebookDatabase(app).getWritableDatabase();
        notes.insert("note", null, row("Title", "Shopping", "Body", "milk", "Date", "01-02-2024", "Time", "10:00 AM"));
        // insert returns the new row id. That id links the "Work" row, marked by Body "FOLDER", to
        // the FolderNote row through Folder_Id.
        long folderId = notes.insert("note", null, row("Title", "Work", "Body", "FOLDER", "Date", "02-02-2024", "Time", "11:00 AM"));
        new FolderNoteDatabase(app).getWritableDatabase().insert("FolderNote", null,
                row("Title", "Plan", "Body", "step one", "DateTime", "02-02-2024", "Folder_Id", String.valueOf(folderId)));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The settings screen is a framework PreferenceFragment in settingsContainer. Its
        // "note_move" listener is invoked directly instead of through a click.
        Preference move = ((PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settingsContainer)).findPreference("note_move");
        move.getOnPreferenceClickListener().onPreferenceClick(move);
        Intent next = shadowOf(settings).getNextStartedActivity();
        MoveNoteActivity activity = Robolectric.buildActivity(MoveNoteActivity.class, next).setup().get();

        activity.findViewById(R.id.add_device_id).performClick();
        // The latest dialog is the one opened by the add-device button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.secondPhoneId)).setText("second-token");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the update posted after the dialog's OK reach the id view.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("second-token", ((TextView) activity.findViewById(R.id.secondPhoneIdView)).getText().toString());

        activity.findViewById(R.id.copyMyId).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("my-token", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.move_note_second_phone).performClick();
        // The send finishes asynchronously. The loop waits up to 10 seconds, sleeping 20 ms and
        // idling the main looper each round so posted callbacks run, until the progress dialog
        // closes. On timeout it falls through to the toast assertion.
        for (long end = System.currentTimeMillis() + 10000; activity.progressDialog.isShowing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("All note are successfully move", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> messages = server.takeMessages("second-token");
        // All notes and folder notes travel in one message addressed to the second phone's token.
        assertEquals(1, messages.size());

        // the second phone: empty tables, the message delivered as Firebase delivers it
        notes.delete("note", null, null);
        SQLiteDatabase folderNotes = new FolderNoteDatabase(app).getWritableDatabase();
        folderNotes.delete("FolderNote", null, null);
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT");
        // Each data entry of the message becomes a string extra on the event intent.
        for (Map.Entry<String, String> entry : messages.get(0).entrySet()) {
            event.putExtra(entry.getKey(), entry.getValue());
        }
        // startCommand uses flags 0 and startId 1, then idling runs whatever the service posted.
        Robolectric.buildService(MyNoteMoveService.class, event).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        // The folder row is restored with the same Title and Body "FOLDER".
        assertTrue(notes.rawQuery("SELECT Id FROM note WHERE Title = ? AND Body = ?", new String[]{"Work", "FOLDER"}).moveToFirst());
        Cursor note = notes.rawQuery("SELECT Body, Date, Time FROM note WHERE Title = ?", new String[]{"Shopping"});
        assertTrue(note.moveToFirst());
        // An ordinary note keeps its own date and time, unlike the folder note below, which gets
        // today's date.
        assertEquals("milk|01-02-2024|10:00 AM", note.getString(0) + "|" + note.getString(1) + "|" + note.getString(2));
        // a received folder note becomes an ordinary note dated now
        Cursor folderNote = notes.rawQuery("SELECT Body, Date FROM note WHERE Title = ?", new String[]{"Plan"});
        assertTrue(folderNote.moveToFirst());
        assertEquals("step one|" + new SimpleDateFormat("dd-MM-yyyy").format(new Date()), folderNote.getString(0) + "|" + folderNote.getString(1));
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Only one notification is posted for the whole move.
        assertEquals(1, posted.size());
        assertEquals("All note move done", shadowOf(posted.get(0)).getContentText().toString());
    }

    @Test
    public void moveIsRefusedWithoutPhoneIdNotesOrNetwork() {
        // No intent and no "secondPhoneId" are given, so the first click has no phone id to send
        // to.
        MoveNoteActivity activity = Robolectric.buildActivity(MoveNoteActivity.class).setup().get();

        activity.findViewById(R.id.move_note_second_phone).performClick();
        assertEquals("Phone id not found", ShadowToast.getTextOfLatestToast());

        // The second phone id is set directly in preferences under "secondPhoneId", bypassing the
        // dialog.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("secondPhoneId", "second-token").commit();
        activity.findViewById(R.id.move_note_second_phone).performClick();
        // The note table is still empty here, so the next refusal is "Note empty".
        assertEquals("Note empty", ShadowToast.getTextOfLatestToast());

        new PersonalNotebookDatabase(app).getWritableDatabase().insert("note", null, row("Title", "Shopping", "Body", "milk"));
        // Every known network is marked disconnected so only the connection check can refuse.
        for (NetworkInfo network : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        activity.findViewById(R.id.move_note_second_phone).performClick();
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());

        // No refusal opened the progress dialog, and the server received nothing.
        assertFalse(activity.progressDialog.isShowing());
        assertTrue(server.takeMessages("second-token").isEmpty());
    }

    /**
     * Reads the arguments as alternating column and value. An odd count throws
     * ArrayIndexOutOfBoundsException at the last key.
     */
    private static ContentValues row(String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        return values;
    }
}
