/*
 * Robolectric tests that seed the bin database and open MainActivity on its second pager page.
 * They then drive the bin fragment's list through search, restore, single delete and delete-all,
 * checking toasts, adapter counts and the rows left in the two database files. openBinTab must run
 * first because it sets main and bin, which row and search read. row lays the list out before each
 * lookup, and rows reads a database file by name, apart from the app's own helpers.
 */
package app.notebook.ui2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvivio.personalnotebook.Activity.MainActivity;
import com.calvivio.personalnotebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.ui.holder.NoteBinViewHolder;
import i.g.a.database.NotebookBinDatabase;

/** The Recycler Bin tab of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class RecycleBinJobTest {

    MainActivity main;
    RecycleBinFragment bin;

    /**
     * Rows are inserted before the activity is built so the fragment finds them when it first
     * loads. The fixed Date keeps the strings returned by rows predictable.
     */
    void openBinTab(String... titles) {
        SQLiteDatabase db = new NotebookBinDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (String title : titles) {
            ContentValues values = new ContentValues();
            values.put("Title", title); values.put("Body", "body " + title); values.put("Date", "01-02-2024");
            db.insert("note", null, values);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 1 is the bin tab; idling lets the pager create the fragment before getItem(1) is
        // read.
        main.viewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        bin = (RecycleBinFragment) main.pagerAdapter.getItem(1);
    }

    NoteBinViewHolder row(int position) {
        RecyclerView list = bin.recyclerView;
        // A RecyclerView binds no holders until it is measured and laid out, so without this
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return (NoteBinViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    String rows(String db) {
        // Each row becomes Title|Body|Date followed by ';', e.g. "apple|body apple|01-02-2024;";
        // an empty table gives "".
        Cursor c = RuntimeEnvironment.getApplication().openOrCreateDatabase(db, Context.MODE_PRIVATE, null).rawQuery("SELECT Title || '|' || Body || '|' || Date FROM note", null);
        StringBuilder out = new StringBuilder();
        while (c.moveToNext()) out.append(c.getString(0)).append(';');
        return out.toString();
    }

    void search(String query, int expected) throws InterruptedException {
        SearchView searchView = (SearchView) shadowOf(main).getOptionsMenu().findItem(R.id.searchId).getActionView();
        searchView.setQuery(query, false);
        // Polls at most 300 times, 10 ms apart (about 3 s), stopping as soon as the count matches;
        // a timeout does not fail here, the later asserts do.
        for (int i = 0; i < 300 && bin.adapter.getItemCount() != expected; i++) {
            Thread.sleep(10); // the filter runs on its own thread and posts its result
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void binListsSearchesRestoresDeletesAndEmpties() throws Exception {
        openBinTab("apple", "banana", "cherry");
        // Rows show in reverse insertion order: cherry, inserted last, is row 0 and apple is row
        // 2.
        assertEquals("cherry body cherry apple", row(0).titleText.getText() + " " + row(0).bodyText.getText() + " " + row(2).titleText.getText());

        // Only "banana" contains "an", so "AN" leaves one row, which shows the match ignores case.
        search("AN", 1);
        assertEquals("banana", row(0).titleText.getText().toString());
        row(0).restoreText.performClick();
        assertEquals("banana restore", ShadowToast.getTextOfLatestToast());
        assertEquals("banana|body banana|01-02-2024;", rows("personalnotebook.db"));

        // After the restore, row 0 is cherry, so the list no longer holds only the filtered match.
        assertEquals("cherry", row(0).titleText.getText().toString());
        row(0).deleteText.performClick();
        // The positive button confirms the delete; idling runs the work it posts before the toast
        // is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("The file cherry was deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("apple|body apple|01-02-2024;", rows("notebookbin.db"));
        assertEquals(1, bin.adapter.getItemCount());

        // deleteAll clears the bin table and the adapter with no confirm dialog to answer.
        shadowOf(main).clickMenuItem(R.id.deleteAll);
        assertEquals("", rows("notebookbin.db"));
        assertEquals(0, bin.adapter.getItemCount());
    }

    @Test
    public void emptyBinAndCancelledDeleteKeepEverything() {
        openBinTab("kept");
        row(0).deleteText.performClick();
        // The negative button cancels, so the row must survive.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("kept|body kept|01-02-2024;", rows("notebookbin.db"));

        shadowOf(main).clickMenuItem(R.id.deleteAll);
        // The first deleteAll empties the bin; the toast is reset so the next read comes only from
        // the second call, made on an already empty bin.
        ShadowToast.reset();
        shadowOf(main).clickMenuItem(R.id.deleteAll);
        assertEquals("Bin empty", ShadowToast.getTextOfLatestToast());
        // Both files must be empty; restore never ran, so nothing reached the main notebook.
        assertEquals("", rows("notebookbin.db") + rows("personalnotebook.db"));
    }
}
