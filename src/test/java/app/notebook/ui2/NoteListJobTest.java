/*
 * Fills personalnotebook's note table directly, starts MainActivity and reads back what the list,
 * search box and launcher shortcuts show. The static helpers (seed, start, holder) are shared with
 * MoveToFolderJobTest, which depends on the ids and order set up here.
 */
package app.notebook.ui2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.widget.SearchView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvivio.personalnotebook.Activity.MainActivity;
import com.calvivio.personalnotebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.ui.holder.NoteViewHolder;
import app.util.AppHelper;
import i.g.a.database.PersonalNotebookDatabase;

/** The "Note Book" tab lists notes and folders newest first, searches by title, shows a grid on request. */
@RunWith(RobolectricTestRunner.class)
public class NoteListJobTest {
    /**
     * A folder row stores epoch milliseconds as its date, where notes store dd-MM-yyyy text. The
     * list shows it formatted like a note date.
     */
    static final long FOLDER_TIME = 1700000000000L;
    private final Context context = RuntimeEnvironment.getApplication();

    /** Ids 1-4: Alpha, folder Trips, locked Secret, Beta. */
    static void seed(Context context) {
        note(context, "Alpha", "first body", "01-01-2024", null);
        note(context, "Trips", "FOLDER", String.valueOf(FOLDER_TIME), null);
        note(context, "Secret", "hidden words", "03-01-2024", "1234");
        note(context, "Beta", "second body", "04-01-2024", null);
    }

    static void note(Context context, String title, String body, String date, String lock) {
        ContentValues values = new ContentValues();
        values.put("Title", title);
        values.put("Body", body);
        values.put("Date", date);
        // A null lock leaves the Lock column NULL, which the list treats as unlocked.
        values.put("Lock", lock);
        new PersonalNotebookDatabase(context).getWritableDatabase().insert("note", null, values);
    }

    static MainActivity start() {
        // setup() takes the activity through create, start and resume. Idling the main looper then
        // runs the work those steps posted, so the list is filled before returning.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // A detached RecyclerView has no holders until measured and laid out, and
        // findViewHolderForAdapterPosition returns null without this.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    static String row(RecyclerView list, int position) {
        NoteViewHolder holder = (NoteViewHolder) holder(list, position);
        return holder.titleText.getText() + "|" + holder.bodyText.getText() + "|" + holder.dateText.getText();
    }

    @Test
    public void notesAndFoldersNewestFirstSearchedByTitleWithShortcuts() throws Exception {
        seed(context);
        MainActivity main = start();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertEquals(4, list.getAdapter().getItemCount());
        // Ids 4, 3, 2 and 1 appear in that order, newest first.
        assertEquals("Beta|second body|04-01-2024", row(list, 0));
        // The locked note's body is masked, not shown.
        assertEquals("Secret|***********|03-01-2024", row(list, 1));
        // The stored "FOLDER" body is shown as "Folder", and the millisecond date is formatted.
        assertEquals("Trips|Folder|" + AppHelper.formatDate(FOLDER_TIME, "dd-MM-yyyy"), row(list, 2));
        assertEquals("Alpha|first body|01-01-2024", row(list, 3));

        SearchView search = (SearchView) shadowOf(main).getOptionsMenu().findItem(R.id.searchId).getActionView();
        // Passing false changes the query without submitting it. "alp" still matches the title
        // "Alpha", so the match ignores case.
        search.setQuery("alp", false);
        // The filtered result arrives asynchronously, so this polls up to 100 times at 20 ms,
        // about two seconds, idling the looper each time.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() != 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Alpha|first body|01-01-2024", row(list, 0));

        Map<String, ShortcutInfo> shortcuts = new HashMap<>();
        for (ShortcutInfo shortcut : context.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            shortcuts.put(shortcut.getId(), shortcut);
        }
        // Four shortcuts: "Create New Note." under "id", plus entries whose _idN suffix follows
        // list position N.
        assertEquals(4, shortcuts.size());
        assertEquals("Create New Note.", shortcuts.get("id").getShortLabel().toString());
        // _id0 is position 0, Beta, and passes its id "4" as a string extra.
        assertEquals("4", shortcuts.get("_id0").getIntent().getStringExtra("Id"));
        assertTrue(shortcuts.get("_id0").getIntent().getComponent().getClassName().endsWith(".NoteViewActivity"));
        // _id2 is position 2, the Trips folder, so it opens the folder list, not the note viewer.
        assertTrue(shortcuts.get("_id2").getIntent().getComponent().getClassName().endsWith(".FolderListActivity"));
    }

    @Test
    public void gridViewSettingShowsTwoColumns() {
        // The grid flag is stored before the activity starts, since the layout manager is chosen
        // when the list is built.
        AppHelper.setViewController(context, true);
        note(context, "Alpha", "first body", "01-01-2024", null);
        RecyclerView list = start().findViewById(R.id.recyclerView);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("Alpha|first body|01-01-2024", row(list, 0));
    }
}
