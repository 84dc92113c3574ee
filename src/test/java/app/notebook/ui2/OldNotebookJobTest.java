/*
 * Covers the legacy tab that MainActivity adds as page 0 when englishwritingbook.db holds notes:
 * open, edit, delete and spreadsheet export. Saving an edit moves a note into personalnotebook.db,
 * and deleting moves it into notebookbin.db. Export writes an .xls file only after storage
 * permission is granted.
 */
package app.notebook.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calvivio.personalnotebook.Activity.CreateActivity;
import com.calvivio.personalnotebook.Activity.MainActivity;
import com.calvivio.personalnotebook.Activity.ViewActivity;
import com.calvivio.personalnotebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import jxl.Sheet;
import jxl.Workbook;

import app.ui.holder.CardViewHolder;
import i.g.a.database.EnglishWritingDatabase;

/** The Old Note Book tab, shown when englishwritingbook.db has notes. */
@RunWith(RobolectricTestRunner.class)
public class OldNotebookJobTest {

    /**
     * The path the export is expected to write and jxl is used to read back.
     */
    final File xls = new File(Environment.getExternalStorageDirectory(), "Personal NoteBook/Backup/Personal Notebook Old.xls");

    /**
     * Adds old notes with a fixed date, then starts MainActivity. With no titles it adds nothing
     * and shows what earlier steps of the same test left.
     */
    MainActivity openOldTab(String... titles) {
        SQLiteDatabase db = new EnglishWritingDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (String title : titles) {
            ContentValues values = new ContentValues();
            values.put("Title", title); values.put("Body", "old body " + title); values.put("Date", "03-04-2019");
            db.insert("note", null, values);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Opens any of the app's databases by file name and returns "Title|Body;" for each row of its
     * note table.
     */
    String rows(String db) {
        Cursor c = RuntimeEnvironment.getApplication().openOrCreateDatabase(db, Context.MODE_PRIVATE, null).rawQuery("SELECT Title, Body FROM note", null);
        StringBuilder out = new StringBuilder();
        while (c.moveToNext()) out.append(c.getString(0)).append('|').append(c.getString(1)).append(';');
        return out.toString();
    }

    /**
     * Page 0 is the old tab's BackupFragment. The list is laid out by hand so holders exist. The
     * returned intent is the one the card click started.
     */
    Intent tapCard(MainActivity main, int position) {
        RecyclerView list = ((BackupFragment) main.pagerAdapter.getItem(0)).recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        ((CardViewHolder) list.findViewHolderForAdapterPosition(position)).cardView.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void oldNotesAreListedViewedEditedDeletedAndExported() {
        MainActivity main = openOldTab("first", "second");
        // With old notes present the pager has three pages, the old tab first.
        assertEquals("Old Note Book", main.pagerAdapter.getPageTitle(0));
        assertEquals(3, main.pagerAdapter.getCount());

        // Opens the viewer with the exact intent the card produced.
        ViewActivity view = Robolectric.buildActivity(ViewActivity.class, tapCard(main, 0)).setup().get();
        assertEquals("first|old body first|03-04-2019", view.titleView.getText() + "|" + view.bodyView.getText() + "|" + view.dateView.getText());
        shadowOf(view).clickMenuItem(R.id.edit);
        // The edit menu item starts CreateActivity, prefilled from the old note.
        CreateActivity edit = Robolectric.buildActivity(CreateActivity.class, shadowOf(view).getNextStartedActivity()).setup().get();
        assertEquals("first", ((EditText) edit.findViewById(R.id.title_input)).getText().toString());
        edit.titleInput.setText("");
        edit.bodyInput.setText("");
        // Empty title and body are refused before anything is written.
        shadowOf(edit).clickMenuItem(R.id.save); // nothing to save: the old note stays
        assertEquals("Please write something!", ShadowToast.getTextOfLatestToast());
        assertEquals("first|old body first;second|old body second;", rows("englishwritingbook.db"));
        edit.titleInput.setText("first");
        edit.bodyInput.setText("old body first");
        // A real save moves the note: it appears in personalnotebook.db and leaves
        // englishwritingbook.db.
        shadowOf(edit).clickMenuItem(R.id.save);
        assertEquals("first|old body first;", rows("personalnotebook.db"));
        assertEquals("second|old body second;", rows("englishwritingbook.db"));

        // A fresh activity lists only "second", so it is now position 0.
        view = Robolectric.buildActivity(ViewActivity.class, tapCard(openOldTab(), 0)).setup().get();
        shadowOf(view).clickMenuItem(R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm click posts work, and idling runs it before the databases are read.
        ShadowLooper.idleMainLooper();
        assertEquals("Delete", ShadowToast.getTextOfLatestToast());
        assertEquals("", rows("englishwritingbook.db"));
        // Delete moves the old note into the bin, not just removing it.
        assertEquals("second|old body second;", rows("notebookbin.db"));
    }

    @Test
    public void exportAsksForStorageAndWritesTheSheetOnlyWhenGranted() throws Exception {
        MainActivity main = openOldTab("kept");
        shadowOf(main).clickMenuItem(R.id.exportId);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // A denied result must leave no file behind.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(xls.exists());

        // The "kept" row is still in englishwritingbook.db, so the new activity still shows the
        // old tab.
        main = openOldTab(); // one permission request per activity
        shadowOf(main).clickMenuItem(R.id.exportId);
        asked = shadowOf(main).getLastRequestedPermission();
        // The permission is granted in the shadow app as well, so any later check the export makes
        // sees it granted too.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("Data Backup successfully", ShadowToast.getTextOfLatestToast());
        Sheet sheet = Workbook.getWorkbook(xls).getSheet(0);
        // jxl addresses cells as column, row. Row 1 holds the note's title, body and date in
        // columns 0 to 2.
        assertEquals("kept|old body kept|03-04-2019", sheet.getCell(0, 1).getContents() + "|" + sheet.getCell(1, 1).getContents() + "|" + sheet.getCell(2, 1).getContents());
    }
}
