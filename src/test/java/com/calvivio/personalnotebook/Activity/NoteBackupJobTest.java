/*
 * Drives NoteBackupActivity's backup, restore, old-notes export and Google sign-in label against
 * real SQLite files and the emulated external storage. Each test seeds rows through raw inserts,
 * clicks the screen's buttons and checks the toasts and resulting files. The rows helper flattens
 * a table into one string, so a restore can be compared with its snapshot in a single assertion.
 */
package com.calvivio.personalnotebook.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import i.g.a.database.EnglishWritingDatabase;
import i.g.a.database.FolderNoteDatabase;
import i.g.a.database.PersonalNotebookDatabase;
import jxl.Sheet;
import jxl.Workbook;

/** Settings' backup screen NoteBackupActivity. */
@RunWith(RobolectricTestRunner.class)
public class NoteBackupJobTest {

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder where the screen writes its JSON backup and the old-notes spreadsheet.
     */
    final File dir = new File(Environment.getExternalStorageDirectory(), "Personal NoteBook/Backup");
    final File json = new File(dir, "personal_notebook_backup.json");
    /**
     * The note columns are used both to seed the row and to read it back. Id is included, so the
     * restore must keep the original ids.
     */
    static final String NOTE = "Id,Title,Body,Date,Time,Lock,Audio,Picture,Text_Color,Front_Size,Background_Color";
    /**
     * The folder-note list has no Id, so folder notes are compared by content only.
     */
    static final String FOLDER_NOTE = "Title,Body,DateTime,Lock,Audio,Text_Color,Background_Picture,Background_Color,Folder_Id";

    /**
     * Joins every cell of every row with a trailing "|", for example "title1|body1|". An empty
     * table gives "".
     */
    String rows(String db, String table, String columns) {
        StringBuilder out = new StringBuilder();
        Cursor c = app.openOrCreateDatabase(db, Context.MODE_PRIVATE, null).rawQuery("SELECT " + columns + " FROM " + table, null);
        while (c.moveToNext()) for (int i = 0; i < c.getColumnCount(); i++) out.append(c.getString(i)).append('|');
        return out.toString();
    }

    /**
     * Each column gets its lower-case name plus "1", for example Text_Color gets "text_color1". Id
     * is skipped so SQLite assigns it.
     */
    void insert(String db, String table, String columns) {
        ContentValues values = new ContentValues();
        for (String column : columns.split(",")) if (!column.equals("Id")) values.put(column, column.toLowerCase() + 1);
        app.openOrCreateDatabase(db, Context.MODE_PRIVATE, null).insert(table, null, values);
    }

    /**
     * The helper classes create the tables before the raw inserts. Opening the file by name alone
     * would give a database without them.
     */
    NoteBackupActivity seedAndOpen() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new PersonalNotebookDatabase(app).getWritableDatabase();
        new FolderNoteDatabase(app).getWritableDatabase();
        insert("personalnotebook.db", "note", NOTE);
        insert("personalnotefolder.db", "FolderNote", FOLDER_NOTE);
        // The row values come from the seeding above.
        return Robolectric.buildActivity(NoteBackupActivity.class).setup().get();
    }

    @Test
    public void backupWritesJsonAndRestoreReadsItBack() {
        NoteBackupActivity activity = seedAndOpen();
        // Snapshots are taken before backup so the restore can be checked cell for cell.
        String notes = rows("personalnotebook.db", "note", NOTE), folderNotes = rows("personalnotefolder.db", "FolderNote", FOLDER_NOTE);
        activity.backupButton.performClick();
        assertEquals("Data backup done.", ShadowToast.getTextOfLatestToast());

        // Both tables are emptied, so any rows found after the restore must come from the JSON
        // file.
        app.openOrCreateDatabase("personalnotebook.db", Context.MODE_PRIVATE, null).execSQL("delete from note");
        app.openOrCreateDatabase("personalnotefolder.db", Context.MODE_PRIVATE, null).execSQL("delete from FolderNote");
        activity.restoreButton.performClick();
        assertEquals("Note restore successful", ShadowToast.getTextOfLatestToast());
        assertEquals(notes, rows("personalnotebook.db", "note", NOTE));
        assertEquals(folderNotes, rows("personalnotefolder.db", "FolderNote", FOLDER_NOTE));
    }

    @Test
    public void oldNotesGoToAnXlsSheet() throws Exception {
        new EnglishWritingDatabase(app).getWritableDatabase();
        // The screen hides its old-backup option when there are no old notes, so this row is
        // seeded before the screen is built.
        insert("englishwritingbook.db", "note", "Title,Body,Date");
        NoteBackupActivity activity = seedAndOpen();
        activity.oldBackupButton.performClick();
        assertEquals("Old Data Backup successfully", ShadowToast.getTextOfLatestToast());
        Sheet sheet = Workbook.getWorkbook(new File(dir, "personal_notebook_old.xls")).getSheet(0);
        // jxl's getCell takes the column first and then the row. The seeded note is read from row
        // 1.
        assertEquals("title1|body1|date1", sheet.getCell(0, 1).getContents() + "|" + sheet.getCell(1, 1).getContents() + "|" + sheet.getCell(2, 1).getContents());
    }

    @Test
    public void googleSignInShowsTheAccountEmail() {
        NoteBackupActivity activity = Robolectric.buildActivity(NoteBackupActivity.class).setup().get();
        // Before any sign-in the label reads "Add Account".
        assertEquals("Add Account", activity.accountText.getText().toString());
        activity.driveAccountLayout.performClick();
        // Tapping the account layout starts the sign-in screen for a result, which the test then
        // answers by hand.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled result shows no toast.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent());
        ShadowLooper.idleMainLooper();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // An OK result without an account shows a toast and leaves the label unchanged.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent()); // no account: the error's toast
        ShadowLooper.idleMainLooper();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals("Add Account", activity.accountText.getText().toString());

        // An OK result carrying an account under "googleSignInAccount" sets the label to that
        // account's email.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount("42", "me@example.com")));
        ShadowLooper.idleMainLooper();
        assertEquals("me@example.com", activity.accountText.getText().toString());
    }

    @Test
    public void withoutPermissionOrNotesOrBackupFileNothingIsWritten() {
        // No permission is granted and nothing is seeded, so there are no notes and no backup
        // file.
        NoteBackupActivity activity = Robolectric.buildActivity(NoteBackupActivity.class).setup().get();
        assertEquals(View.GONE, activity.oldBackupLayout.getVisibility()); // no old notes
        activity.backupButton.performClick();
        // Without storage permission, backup only requests it with code 100 and writes nothing.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(json.exists());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission result is delivered by hand. With no notes, the backup stops at "Note is
        // empty".
        activity.onRequestPermissionsResult(100, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("Note is empty", ShadowToast.getTextOfLatestToast());
        assertFalse(json.exists());
        // Clearing the toasts means the next assertion sees only the restore's own toast.
        ShadowToast.reset();
        activity.restoreButton.performClick();
        // With no backup file the restore fails and the note table stays empty.
        assertEquals("Note restore failed", ShadowToast.getTextOfLatestToast());
        assertEquals("", rows("personalnotebook.db", "note", NOTE));
    }
}
