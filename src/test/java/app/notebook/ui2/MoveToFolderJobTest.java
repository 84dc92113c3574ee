/*
 * Drives the note list's long-press menu through MainActivity and checks the three databases after
 * each choice. It relies on NoteListJobTest's seed and on its newest-first order, Beta, Secret,
 * Trips, Alpha, to pick rows by position.
 */
package app.notebook.ui2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.calvivio.personalnotebook.Activity.MainActivity;
import com.calvivio.personalnotebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.holder.NoteViewHolder;
import app.ui.holder.folder.MoveNoteViewHolder;
import i.g.a.database.FolderNoteDatabase;
import i.g.a.database.NotebookBinDatabase;
import i.g.a.database.PersonalNotebookDatabase;

/** A note's long-press menu moves it into a folder (121) or deletes it to the bin (122). */
@RunWith(RobolectricTestRunner.class)
public class MoveToFolderJobTest {
    /**
     * Each test seeds its own rows into this application's databases through the helpers.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Long-presses the row at position and chooses entry 0 ("Move to folder") or 1 ("Delete"). */
    static void choose(RecyclerView list, int position, int entry) {
        ((NoteViewHolder) NoteListJobTest.holder(list, position)).cardView.performLongClick();
        // Picks an item from the menu dialog that the long press just opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        // Runs whatever the click posted to the main thread before any assertion reads results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Flattens a query result to text. Columns are joined with "|" and every row ends with ";", so
     * ids 2 and 3 give "2;3;" and no rows give "". A NULL column appears as the word null.
     */
    public static String rows(SQLiteOpenHelper db, String sql) {
        Cursor c = db.getReadableDatabase().rawQuery(sql, null);
        StringBuilder out = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                out.append(i == 0 ? "" : "|").append(c.getString(i));
            }
            out.append(';');
        }
        c.close();
        return out.toString();
    }

    @Test
    public void noteMovesIntoTheChosenFolderAndDeleteGoesToTheBin() {
        NoteListJobTest.seed(context);
        MainActivity main = NoteListJobTest.start();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Position 0 is Beta, the newest note, and entry 0 opens the folder picker.
        choose(list, 0, 0);
        // The picker belongs to the first fragment on MainActivity's support fragment manager.
        RecyclerView folders = ((NotesFragment) main.getSupportFragmentManager().getFragments().get(0)).folderPicker.recyclerView;
        MoveNoteViewHolder folder = (MoveNoteViewHolder) NoteListJobTest.holder(folders, 0);
        // Only one picker row appears, Trips, even though four rows are seeded.
        assertEquals(1, folders.getAdapter().getItemCount());
        assertEquals("Trips", folder.titleText.getText().toString());
        folder.cardView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Beta is move to Trips folder", ShadowToast.getTextOfLatestToast());
        // Folder_Id 2 is Trips' id from the seed, and only title and body are copied, not the
        // date.
        assertEquals("Beta|second body|2;", rows(new FolderNoteDatabase(context), "SELECT Title, Body, Folder_Id FROM FolderNote"));
        // Beta, id 4, is gone from the note table, so a move removes the original.
        assertEquals("1;2;3;", rows(new PersonalNotebookDatabase(context), "SELECT Id FROM note ORDER BY Id"));

        assertEquals(3, list.getAdapter().getItemCount());
        // After Beta leaves, the list is Secret, Trips, Alpha, so position 2 is Alpha and entry 1
        // deletes it.
        choose(list, 2, 1);
        assertEquals("Delete ", ShadowToast.getTextOfLatestToast());
        // The bin keeps Alpha's title, body and original date text.
        assertEquals("Alpha|first body|01-01-2024;", rows(new NotebookBinDatabase(context), "SELECT Title, Body, Date FROM note"));
        assertEquals("2;3;", rows(new PersonalNotebookDatabase(context), "SELECT Id FROM note ORDER BY Id"));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void lockedNotesAndFoldersAreNeitherMovedNorDeleted() {
        NoteListJobTest.seed(context);
        RecyclerView list = NoteListJobTest.start().findViewById(R.id.recyclerView);
        // Position 1 is Secret, which carries a lock value, so both menu entries are refused.
        choose(list, 1, 0);
        assertEquals("Note is lock, can't move", ShadowToast.getTextOfLatestToast());
        choose(list, 1, 1);
        assertEquals("Note is lock, can't delete.", ShadowToast.getTextOfLatestToast());
        // Position 2 is the Trips folder row, which is also refused.
        choose(list, 2, 0);
        assertEquals("Folder can't move", ShadowToast.getTextOfLatestToast());
        choose(list, 2, 1);
        assertEquals("Folder can't delete.", ShadowToast.getTextOfLatestToast());
        // All four ids remain, and the folder and bin tables stay empty, so the refusals changed
        // no data.
        assertEquals("1;2;3;4;", rows(new PersonalNotebookDatabase(context), "SELECT Id FROM note ORDER BY Id"));
        assertEquals("", rows(new FolderNoteDatabase(context), "SELECT Id FROM FolderNote"));
        assertEquals("", rows(new NotebookBinDatabase(context), "SELECT Id FROM note"));
    }
}
