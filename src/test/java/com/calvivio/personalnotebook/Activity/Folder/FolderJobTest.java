/*
 * Tests that follow folders from the main list through their notes. A folder is a row in
 * PersonalNotebookDatabase's note table whose Body is "FOLDER", and its row id is stored as text
 * in the Folder_Id of rows in FolderNoteDatabase's FolderNote table. folder and folderNote seed
 * these rows. openFolder and tapRow tap rows as a user would, and lastStarted returns the intent
 * each screen started; the tests build the next activity from it. one reads back a single stored
 * value, and idle pumps the main looper with short sleeps so the search filter's background thread
 * can post its result.
 */
package com.calvivio.personalnotebook.Activity.Folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvivio.personalnotebook.Activity.MainActivity;
import com.calvivio.personalnotebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import app.model.folder.FolderNote;
import app.notebook.ui2.NotesFragment;
import app.noteview.folder.FolderComparator;
import i.g.a.database.FolderNoteDatabase;
import i.g.a.database.NotebookBinDatabase;
import i.g.a.database.PersonalNotebookDatabase;

/** Folders from the main list's "New Folder" button through their notes. */
@RunWith(RobolectricTestRunner.class)
public class FolderJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void newFolderButtonSavesAFolderRow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Tapping child 1 opens the dial; child 0 holds its item buttons, matched by their text.
        ViewGroup dial = main.findViewById(R.id.fab_speed_dial);
        dial.getChildAt(1).performClick();
        ViewGroup items = (ViewGroup) dial.getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((Button) items.getChildAt(i)).getText().toString().equals("New Folder")) items.getChildAt(i).performClick();
        }
        Intent next = lastStarted();
        assertEquals(CreateFolderActivity.class.getName(), next.getComponent().getClassName());

        CreateFolderActivity create = Robolectric.buildActivity(CreateFolderActivity.class, next).setup().get();
        // The surrounding spaces must be trimmed: " Trips " is saved as "Trips".
        create.folderNameInput.setText(" Trips ");
        create.onOptionsItemSelected(new RoboMenuItem(R.id.folder_save));
        assertEquals("Trips is save", ShadowToast.getTextOfLatestToast());
        assertEquals("Trips|FOLDER", one(new PersonalNotebookDatabase(app), "SELECT Title||'|'||Body FROM note"));
        assertTrue(create.isFinishing());
        assertEquals(MainActivity.class.getName(), lastStarted().getComponent().getClassName());
    }

    @Test
    public void eachFolderShortcutOpensItsOwnFolder() {
        // Work is inserted after Trips, and it is the folder behind shortcut id "_id0".
        folderNote("Rome", "forum", folder("Trips"), null);
        long workId = folder("Work");
        folderNote("Plan", "q3", workId, null);
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        ShortcutInfo work = null;
        // If no shortcut has that id, work stays null and the next line throws.
        for (ShortcutInfo s : app.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            if (s.getId().equals("_id0")) work = s;
        }
        assertEquals("Work", work.getShortLabel().toString());
        // The shortcut's own intent opens the folder list for Work alone.
        FolderListActivity list = Robolectric.buildActivity(FolderListActivity.class, work.getIntent()).setup().get();
        idle();
        assertEquals("Work", list.getTitle().toString());
        assertEquals("Work", list.folderName);
        assertEquals("Plan", titles(list.recyclerView));

        // The stored folder is the last one listed (Trips); a note added here still goes to Work.
        list.addButton.performClick();
        FolderNoteCreateActivity create = Robolectric.buildActivity(FolderNoteCreateActivity.class, lastStarted()).setup().get();
        create.titleInput.setText("Agenda");
        create.bodyInput.setText("budget");
        create.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        // Folder_Id is stored as text, so it is compared with workId as a string.
        assertEquals(String.valueOf(workId), one(new FolderNoteDatabase(app), "SELECT Folder_Id FROM FolderNote WHERE Title='Agenda'"));
        // Saving starts the folder list again, still for Work.
        list = Robolectric.buildActivity(FolderListActivity.class, lastStarted()).setup().get();
        assertEquals("Work", list.getTitle().toString());
        FolderNoteViewActivity view = Robolectric.buildActivity(FolderNoteViewActivity.class, tapRow(list.recyclerView, 0)).setup().get();
        // Back from a note starts the Work list again, which now holds both notes.
        view.onBackPressed();
        list = Robolectric.buildActivity(FolderListActivity.class, lastStarted()).setup().get();
        assertEquals("Work", list.getTitle().toString());
        // Agenda was saved last, so it is listed first.
        assertEquals("Agenda,Plan", titles(list.recyclerView));
    }

    @Test
    public void tappedFolderListsOnlyItsNotesNewestFirstAndSearchFiltersByTitle() {
        long folder = folder("Trips");
        folderNote("Paris", "louvre", folder, null);
        folderNote("Rome", "forum", folder, null);
        // This note points at an id no seeded folder has and must never show in Trips.
        folderNote("Elsewhere", "x", folder + 100, null);
        FolderListActivity list = openFolder("Trips");
        assertEquals("Trips", list.getTitle().toString());
        // Rome was inserted after Paris, so it has the higher id and comes first.
        assertEquals("Rome,Paris", titles(list.recyclerView));

        SearchView search = searchView(list);
        // "pAR" matches Paris only, ignoring case; clearing the query brings back the full list.
        search.setQuery("pAR", false);
        idle();
        assertEquals("Paris", titles(list.recyclerView));
        search.setQuery("", false);
        idle();
        assertEquals("Rome,Paris", titles(list.recyclerView));
    }

    @Test
    public void folderIsRenamedAndDeletedWithItsNotes() {
        long folder = folder("Trips");
        long other = folder("Work");
        folderNote("Paris", "louvre", folder, null);
        folderNote("Memo", "call", other, null);
        FolderListActivity list = openFolder("Trips");

        // Edit opens CreateFolderActivity with the current name filled in.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.edit));
        CreateFolderActivity rename = Robolectric.buildActivity(CreateFolderActivity.class, lastStarted()).setup().get();
        assertEquals("Trips", rename.folderNameInput.getText().toString());
        rename.folderNameInput.setText("Journeys");
        rename.onOptionsItemSelected(new RoboMenuItem(R.id.folder_save));
        // count(*) over Id=folder being 1 shows the rename updated the folder's row instead of
        // adding one.
        assertEquals("Journeys|FOLDER|1", one(new PersonalNotebookDatabase(app), "SELECT Title||'|'||Body||'|'||count(*) FROM note WHERE Id=" + folder));

        list.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Work", one(new PersonalNotebookDatabase(app), "SELECT group_concat(Title) FROM note"));
        assertEquals("Memo", one(new FolderNoteDatabase(app), "SELECT group_concat(Title) FROM FolderNote"));
        // After the delete, the last screen started is MainActivity.
        assertEquals(MainActivity.class.getName(), lastStarted().getComponent().getClassName());
    }

    @Test
    public void newFolderNoteIsSavedWithTheFolderId() {
        long folder = folder("Trips");
        FolderListActivity list = openFolder("Trips");
        list.addButton.performClick();
        Intent next = lastStarted();
        assertEquals(FolderNoteCreateActivity.class.getName(), next.getComponent().getClassName());

        FolderNoteCreateActivity create = Robolectric.buildActivity(FolderNoteCreateActivity.class, next).setup().get();
        // No title is given, so it is taken from the body: the first six characters of "Shopping
        // list" give "Shoppi".
        create.bodyInput.setText("Shopping list");
        create.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        // Only a saved row has DateTime set, so this reads the row the save wrote.
        assertEquals("Shoppi|Shopping list|" + folder, one(new FolderNoteDatabase(app), "SELECT Title||'|'||Body||'|'||Folder_Id FROM FolderNote WHERE DateTime IS NOT NULL"));
        Intent back = lastStarted();
        assertEquals(FolderListActivity.class.getName(), back.getComponent().getClassName());
        // The return intent carries the folder id as a String extra named "Id".
        assertEquals(String.valueOf(folder), back.getStringExtra("Id"));
    }

    @Test
    public void tappedFolderNoteIsShownAndMovedToTheBin() {
        folderNote("Paris", "louvre", folder("Trips"), null);
        FolderListActivity list = openFolder("Trips");
        FolderNoteViewActivity view = Robolectric.buildActivity(FolderNoteViewActivity.class, tapRow(list.recyclerView, 0)).setup().get();
        idle();
        assertEquals("Paris", view.displayTitle.getText().toString());
        assertEquals("louvre", view.displayText.getText().toString());
        // An unlocked note opens with its content visible and no password dialog.
        assertEquals(View.VISIBLE, view.noteView.getVisibility());

        // Confirming the delete moves the note into the bin database and starts the folder list
        // again.
        view.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("0", one(new FolderNoteDatabase(app), "SELECT count(*) FROM FolderNote"));
        assertEquals("Paris|louvre", one(new NotebookBinDatabase(app), "SELECT Title||'|'||Body FROM note"));
        assertEquals(FolderListActivity.class.getName(), lastStarted().getComponent().getClassName());
    }

    @Test
    public void folderNoteEditedFromItsScreenKeepsItsRowAndFolder() {
        long folder = folder("Trips");
        folderNote("Paris", "louvre", folder, null);
        FolderNoteViewActivity view = Robolectric.buildActivity(FolderNoteViewActivity.class, tapRow(openFolder("Trips").recyclerView, 0)).setup().get();
        view.onOptionsItemSelected(new RoboMenuItem(R.id.edit));
        FolderNoteCreateActivity edit = Robolectric.buildActivity(FolderNoteCreateActivity.class, lastStarted()).setup().get();
        assertEquals("louvre", edit.bodyInput.getText().toString());
        edit.bodyInput.setText("louvre, orsay");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        // A count of 1 shows the edit rewrote the note's row and kept its title and folder.
        assertEquals("1|Paris|louvre, orsay|" + folder, one(new FolderNoteDatabase(app), "SELECT count(*)||'|'||Title||'|'||Body||'|'||Folder_Id FROM FolderNote"));
        assertEquals(String.valueOf(folder), lastStarted().getStringExtra("Id"));
    }

    @Test
    public void emptyNamesAndNotesAreNotSaved() {
        // A name of only spaces is refused: nothing is written and the screen stays open.
        CreateFolderActivity create = Robolectric.buildActivity(CreateFolderActivity.class).setup().get();
        create.folderNameInput.setText("   ");
        create.onOptionsItemSelected(new RoboMenuItem(R.id.folder_save));
        assertFalse(create.isFinishing());
        assertEquals("0", one(new PersonalNotebookDatabase(app), "SELECT count(*) FROM note"));

        FolderNoteCreateActivity note = Robolectric.buildActivity(FolderNoteCreateActivity.class,
                new Intent(app, FolderNoteCreateActivity.class).putExtra("folder_id", "1")).setup().get();
        note.titleInput.setText("  ");
        note.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        assertEquals("Please write something!", ShadowToast.getTextOfLatestToast());
        assertFalse(note.isFinishing());
        assertEquals("0", one(new FolderNoteDatabase(app), "SELECT count(*) FROM FolderNote"));
    }

    @Test
    public void searchWithoutMatchShowsNothingAndLockedNoteNeedsItsPassword() {
        long folder = folder("Trips");
        folderNote("Paris", "louvre", folder, "1234");
        FolderListActivity list = openFolder("Trips");
        RecyclerView.ViewHolder row = list.recyclerView.findViewHolderForAdapterPosition(0);
        // A locked note's body is masked in the list.
        assertEquals("***********", ((TextView) row.itemView.findViewById(R.id.bodyText)).getText().toString());
        searchView(list).setQuery("zzz", false);
        idle();
        assertEquals(0, list.recyclerView.getAdapter().getItemCount());

        // "1" is the locked note's id, since it is the first row in the FolderNote table.
        Intent open = new Intent(app, FolderNoteViewActivity.class).putExtra("Id", "1");
        FolderNoteViewActivity view = Robolectric.buildActivity(FolderNoteViewActivity.class, open).setup().get();
        // A locked note's content stays hidden until the password dialog is answered.
        assertEquals(View.GONE, view.noteView.getVisibility());
        AlertDialog unlock = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView password = unlock.findViewById(R.id.unlockPassword);
        password.setText("0000");
        unlock.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view.noteView.getVisibility());
        // A wrong password keeps the content hidden and closes the screen.
        assertTrue(view.isFinishing());

        view = Robolectric.buildActivity(FolderNoteViewActivity.class, open).setup().get();
        unlock = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) unlock.findViewById(R.id.unlockPassword)).setText("1234");
        unlock.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, view.noteView.getVisibility());
    }

    @Test
    public void folderNotesSortNewestFirstInAnyOrder() {
        ArrayList<FolderNote> notes = new ArrayList<>();
        // Ids are 1 to 100 as strings, shuffled with a fixed seed so every run sees the same
        // order.
        for (int i = 1; i <= 100; i++) {
            notes.add(new FolderNote());
            notes.get(i - 1).id = String.valueOf(i);
        }
        Collections.shuffle(notes, new Random(7));
        Collections.sort(notes, new FolderComparator(null));
        // The comparator must order ids as numbers, highest first: "100" comes before "99", which
        // a string comparison would put last.
        for (int i = 0; i < 100; i++) assertEquals(String.valueOf(100 - i), notes.get(i).id);
    }

    @Test
    public void folderNoteRecordsAgainOnANewRecorderAndAMissingMicrophoneGrantIsRefused() {
        Intent intent = new Intent(app, FolderNoteCreateActivity.class).putExtra("folder_id", "1");
        String[] perms = FolderNoteCreateActivity.permissions;
        // Only the first two permissions are granted; the result below denies the third.
        shadowOf(app).grantPermissions(perms[0], perms[1]);
        FolderNoteCreateActivity create = Robolectric.buildActivity(FolderNoteCreateActivity.class, intent).setup().get();
        create.onOptionsItemSelected(new RoboMenuItem(R.id.btnRecordStart));
        ShadowActivity.PermissionsRequest asked = shadowOf(create).getLastRequestedPermission();
        // Any denied entry gives the toast, and assertSame proves no second permission request was
        // made.
        create.onRequestPermissionsResult(1, perms, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertSame(asked, shadowOf(create).getLastRequestedPermission());

        shadowOf(app).grantPermissions(perms);
        create = Robolectric.buildActivity(FolderNoteCreateActivity.class, intent).setup().get();
        create.onOptionsItemSelected(new RoboMenuItem(R.id.btnRecordStart));
        // Three taps on the same item: start, stop, start again. The first recorder must end
        // released while a new one records.
        MediaRecorder first = create.recorder;
        create.onOptionsItemSelected(new RoboMenuItem(R.id.btnRecordStart)); // stop
        create.onOptionsItemSelected(new RoboMenuItem(R.id.btnRecordStart)); // record again
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(first).getState());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(create.recorder).getState());
    }

    @Test
    public void leavingReleasesTheFolderNoteAudioAndFailuresAreReported() throws Exception {
        shadowOf(app).grantPermissions(FolderNoteCreateActivity.permissions);
        File voice = new File(app.getFilesDir(), "voice.3gp");
        Files.write(voice.toPath(), new byte[] {1});
        // Gives the shadow player a 5000 ms entry for this path so it can be prepared and played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        long folder = folder("Trips");
        folderNote("Voice", "v", folder, null);
        // The second note has a slash in its title and, after the update below, an audio path to a
        // file that does not exist.
        folderNote("a/b", "x", folder, null);
        try (FolderNoteDatabase db = new FolderNoteDatabase(app)) {
            // The CASE gives row 1 the real voice file and every other row the missing gone.3gp.
            db.getWritableDatabase().execSQL("UPDATE FolderNote SET Audio = CASE Id WHEN 1 THEN ? ELSE ? END",
                    new Object[] {voice.getPath(), app.getFilesDir() + "/gone.3gp"});
        }
        ActivityController<FolderNoteViewActivity> playing = Robolectric.buildActivity(FolderNoteViewActivity.class,
                new Intent(app, FolderNoteViewActivity.class).putExtra("Id", "1")).setup();
        playing.get().fabPlay.performClick();
        MediaPlayer player = playing.get().mediaPlayer;
        playing.get().onBackPressed();
        // Taking the activity through to destroy must leave its player in the END state.
        playing.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        FolderNoteViewActivity view = Robolectric.buildActivity(FolderNoteViewActivity.class,
                new Intent(app, FolderNoteViewActivity.class).putExtra("Id", "2")).setup().get();
        view.fabPlay.performClick();
        assertEquals("Audio can't be played", ShadowToast.getTextOfLatestToast());
        view.fabPlay.performClick(); // tries again rather than pausing a player that never started
        // Both failed plays leave no player set.
        assertNull(view.mediaPlayer);
        view.onOptionsItemSelected(new RoboMenuItem(R.id.export));
        assertEquals("File not saved", ShadowToast.getTextOfLatestToast());
    }

    private long folder(String name) {
        ContentValues cv = new ContentValues();
        cv.put("Title", name);
        cv.put("Body", "FOLDER");
        cv.put("Date", String.valueOf(System.currentTimeMillis()));
        // insert returns the new row id, which is the folder id the notes use; try-with-resources
        // closes the helper.
        try (PersonalNotebookDatabase db = new PersonalNotebookDatabase(app)) {
            return db.getWritableDatabase().insert("note", null, cv);
        }
    }

    private void folderNote(String title, String body, long folder, String lock) {
        ContentValues cv = new ContentValues();
        cv.put("Title", title);
        cv.put("Body", body);
        cv.put("DateTime", String.valueOf(System.currentTimeMillis()));
        // A null lock leaves the note unlocked; a string value is the password the view screen
        // asks for.
        cv.put("Lock", lock);
        cv.put("Folder_Id", String.valueOf(folder));
        try (FolderNoteDatabase db = new FolderNoteDatabase(app)) {
            db.getWritableDatabase().insert("FolderNote", null, cv);
        }
    }

    /** Opens the main screen and taps the named folder in its list, as a user does. */
    private FolderListActivity openFolder(String name) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        NotesFragment notes = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NotesFragment) notes = (NotesFragment) f;
        }
        int i = 0;
        while (!name.equals(notes.adapter.displayedNotes.get(i).title)) i++;
        FolderListActivity list = Robolectric.buildActivity(FolderListActivity.class, tapRow(notes.recyclerView, i)).setup().get();
        idle();
        // The new list is laid out so its rows can be read or tapped at once.
        layout(list.recyclerView);
        return list;
    }

    private Intent tapRow(RecyclerView rv, int position) {
        layout(rv);
        // The click listener sits on the row's cardView, not on the row itself.
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cardView).performClick();
        return lastStarted();
    }

    private SearchView searchView(FolderListActivity list) {
        // The options menu is built by hand to get the SearchView from the search item.
        MenuBuilder menu = new MenuBuilder(list);
        list.onCreateOptionsMenu(menu);
        return (SearchView) menu.findItem(R.id.searchId).getActionView();
    }

    private String titles(RecyclerView rv) {
        layout(rv);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            TextView title = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.titleText);
            // Titles are joined with commas in list order, e.g. "Rome,Paris"; an empty list gives
            // "".
            out.append(i > 0 ? "," : "").append(title.getText());
        }
        return out.toString();
    }

    private static void layout(RecyclerView rv) {
        // Exact 480 by 4000 bounds give room to bind every row the tests create.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
    }

    private Intent lastStarted() {
        Intent last = null;
        // Drains every queued start and keeps the last one; returns null when nothing was started.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) last = i;
        return last;
    }

    /**
     * Returns the first column of the first row and always closes the helper; a query with no rows
     * makes getString throw.
     */
    private static String one(android.database.sqlite.SQLiteOpenHelper db, String sql) {
        try (Cursor c = db.getReadableDatabase().rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getString(0);
        } finally {
            db.close();
        }
    }

    /** Lets posted work and the search filter's background thread finish. */
    private static void idle() {
        // Twenty rounds of idling with a 10 ms sleep (about 200 ms) give the filter thread time to
        // post, and the final idle runs what it posted.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
