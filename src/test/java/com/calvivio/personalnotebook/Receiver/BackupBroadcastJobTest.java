/*
 * Tests the daily backup. Each test starts MainActivity, checks that exactly one alarm repeating
 * every day is scheduled, fires it, and inspects the posted notifications and the JSON file under
 * external storage. With storage permission and rows in both databases, the file holds arrays
 * "PNote" and "FNote". Without permission, or with no notes, a notification explains why and no
 * file is written.
 */
package com.calvivio.personalnotebook.Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import com.calvivio.personalnotebook.Activity.MainActivity;

import i.g.a.database.FolderNoteDatabase;
import i.g.a.database.PersonalNotebookDatabase;

/** The daily alarm that MainActivity sets, fired into AlarmBroadcastReceiver. */
@RunWith(RobolectricTestRunner.class)
public class BackupBroadcastJobTest {

    final Application app = RuntimeEnvironment.getApplication();
    final File json = new File(Environment.getExternalStorageDirectory(), "Personal NoteBook/Backup/personal_notebook_backup.json");

    /** Starts the app, which (again) sets its one daily alarm, and fires that alarm. */
    List<Notification> broadcast() {
        // The activity is built only so that it schedules the alarm.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Asserting a size of 1 on every launch shows that starting the app again replaces the
        // alarm instead of adding a second.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        alarms.fireAlarm(alarm);
        // Idling runs the work the receiver posted, so its notification is there to read.
        ShadowLooper.idleMainLooper();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    String texts(List<Notification> posted) {
        String all = "";
        // The messages are read from the big-text style and joined with newlines for assertion
        // messages.
        for (Notification n : posted) all += shadowOf(n).getBigText() + "\n";
        return all;
    }

    @Test
    public void broadcastWritesTheBackupAndPostsANotification() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContentValues noteValues = new ContentValues();
        noteValues.put("Title", "shopping"); noteValues.put("Body", "milk"); noteValues.put("Date", "05-06-2024"); noteValues.put("Time", "09:15 AM");
        new PersonalNotebookDatabase(app).getWritableDatabase().insert("note", null, noteValues);
        ContentValues folderNoteValues = new ContentValues();
        // Folder_Id is stored from the string "3" and comes back in the backup as "folderId".
        folderNoteValues.put("Title", "in folder"); folderNoteValues.put("Body", "fb"); folderNoteValues.put("DateTime", "05-06-2024"); folderNoteValues.put("Folder_Id", "3");
        new FolderNoteDatabase(app).getWritableDatabase().insert("FolderNote", null, folderNoteValues);

        List<Notification> posted = broadcast();
        JSONObject backup = new JSONObject(new String(Files.readAllBytes(json.toPath()), "UTF-8"));
        JSONObject note = backup.getJSONArray("PNote").getJSONObject(0), folderNote = backup.getJSONArray("FNote").getJSONObject(0);
        assertEquals("shopping milk 09:15 AM", note.getString("title") + " " + note.getString("body") + " " + note.getString("time"));
        assertEquals("in folder 3", folderNote.getString("title") + " " + folderNote.getString("folderId"));
        assertEquals(1, posted.size());
        assertEquals("Personal NoteBook Backup", shadowOf(posted.get(0)).getContentTitle());
    }

    @Test
    public void missingPermissionOrNoNotesIsExplainedInANotificationAndNotCalledDone() {
        // No permission is granted yet, so the backup is refused with a permission notice.
        List<Notification> posted = broadcast();
        assertEquals(1, posted.size());
        assertTrue(texts(posted), texts(posted).contains("Please give me storage permission for taking backup"));
        assertFalse(json.exists());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Notifications accumulate across both firings, so the total is 2 and the second explains
        // that there are no notes.
        posted = broadcast();
        assertEquals(2, posted.size());
        assertTrue(texts(posted), texts(posted).contains("Note is empty, can't take backup"));
        // A refusal for empty notes writes no file, just as the missing permission did.
        assertFalse(json.exists());
    }
}
