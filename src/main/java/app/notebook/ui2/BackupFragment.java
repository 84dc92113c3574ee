/*
 * Lists the notes of the EnglishWritingDatabase note table and exports them to an Excel .xls file
 * in external storage. The static loadNotes builds the list. It runs once after layout and again
 * on every swipe refresh, and it fills the notes field that the export reuses. The export menu
 * item either asks for write-storage permission or, when that is already held, calls
 * onRequestPermissionsResult itself with a granted result. Both paths therefore end in the same
 * export code, keyed by request code 1001.
 */
package app.notebook.ui2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.FolderListAdapter;
import i.g.a.database.EnglishWritingDatabase;
import app.model.BackupNote;

import com.calvivio.personalnotebook.Activity.SettingsActivity;
import com.calvivio.personalnotebook.R;

import jxl.Workbook;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class BackupFragment extends Fragment {
    /**
     * Set in onAttach, which runs before onCreate, so the database helper built there gets a live
     * context.
     */
    public Context context;
    public EnglishWritingDatabase dbHelper;
    /**
     * Stays null until loadNotes first runs. The export clears and refills this same list, so
     * loadNotes must have run before an export.
     */
    public ArrayList<BackupNote> notes;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public View rootView;
    public FolderListAdapter adapter;
    /**
     * Worked out once, when the fragment object is built: the external storage root plus /Personal
     * NoteBook/Backup, the folder the export writes into.
     */
    public String backupPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Personal NoteBook/Backup";

    @Override
    public void onRequestPermissionsResult(final int n, final String[] array, final int[] array2) {
        // Only request code 1001 with a first result of 0, the value of
        // PackageManager.PERMISSION_GRANTED, starts an export. A denial or an empty result array
        // does nothing.
        if (n == 1001 && array2.length > 0 && array2[0] == 0) {
            // The notes are read again from the table rather than taken from the shown list, so
            // the export includes rows added since the last refresh.
            final Cursor rawQuery = this.dbHelper.getReadableDatabase().rawQuery("SELECT * FROM note", null);
            this.notes.clear();
            while (rawQuery.moveToNext()) {
                final String string = rawQuery.getString(0);
                final String string2 = rawQuery.getString(1);
                final String string3 = rawQuery.getString(2);
                final String string4 = rawQuery.getString(3);
                // Only the first four columns are taken, in table order, and passed to BackupNote
                // as they come.
                this.notes.add(new BackupNote(string, string2, string3, string4));
            }
            rawQuery.close();
            // Permission is checked a second time. If it is still missing, a new request with code
            // 1001 goes out through the activity and nothing is written on this pass.
            if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this.getActivity(), new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1001);
            }
            else {
                Toast toast;
                // With no rows, only the Note is empty toast is shown; a duration of 0 is
                // Toast.LENGTH_SHORT.
                if (this.notes.size() == 0) {
                    toast = Toast.makeText(this.context, "Note is empty", 0);
                }
                else {
                    final Calendar instance = Calendar.getInstance();
                    new SimpleDateFormat("dd-MM-yyyy").format(instance.getTime());
                    final File file = new File(this.backupPath);
                    // mkdirs also creates any missing parent folders. Its result is not checked,
                    // so a failure only shows up when the file stream cannot be opened below.
                    if (!file.isDirectory()) {
                        file.mkdirs();
                    }
                    try {
                        // writes title, body and date of every note into an .xls sheet
                        final File file2 = new File(file, "Personal Notebook Old.xls");
                        final WorkbookSettings settings = new WorkbookSettings();
                        settings.setLocale(new Locale("en", "EN"));
                        // The file name is fixed and FileOutputStream opens without append, so
                        // each export replaces the file written the time before.
                        final FileOutputStream stream = new FileOutputStream(file2);
                        final WritableWorkbook workbook = Workbook.createWorkbook(stream, settings);
                        final WritableSheet sheet = workbook.createSheet("personal_notebook", 0);
                        // Row 0 holds the headers; a jxl Label takes the column first, then the
                        // row.
                        sheet.addCell(new Label(0, 0, "Title"));
                        sheet.addCell(new Label(1, 0, "Body"));
                        sheet.addCell(new Label(2, 0, "Date"));
                        // Note i goes to row i + 1, below the header. With three notes, rows 1 to
                        // 3 are filled and row 0 keeps the headers.
                        for (int i = 0; i <= this.notes.size() - 1; ++i) {
                            sheet.addCell(new Label(0, i + 1, this.notes.get(i).title));
                            sheet.addCell(new Label(1, i + 1, this.notes.get(i).body));
                            sheet.addCell(new Label(2, i + 1, this.notes.get(i).date));
                        }
                        // write sends the whole workbook to the stream and close finishes it. A
                        // throw from either skips the success toast and goes to the catch.
                        workbook.write();
                        workbook.close();
                        Toast.makeText(this.context, "Data Backup successfully", 0).show();
                        return;
                    }
                    catch (Exception ex) {
                        // Any failure, from opening the file to adding a cell, lands here, and the
                        // exception message is shown instead through the show call below.
                        toast = Toast.makeText(this.context, ex.getMessage(), Toast.LENGTH_SHORT);
                    }
                }
                toast.show();
            }
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setHasOptionsMenu(true);
        this.dbHelper = new EnglishWritingDatabase(this.context);
        // Opens the database right away, creating it if needed, instead of waiting for the first
        // query.
        this.dbHelper.getWritableDatabase();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.old_menu, menu);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.old_note_fragment, viewGroup, false);
        (this.refreshLayout = (SwipeRefreshLayout)this.rootView.findViewById(R.id.swipeRefreshLayout)).setColorSchemeResources(R.color.colorAccent);
        (this.recyclerView = (RecyclerView)this.rootView.findViewById(R.id.recyclerView)).setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each swipe rebuilds the list and the adapter from the table, then stops the
                // spinner.
                BackupFragment.loadNotes(BackupFragment.this);
            }
        });
        // Posting runs the first load after the view is attached, so recyclerView and
        // refreshLayout are already set when loadNotes uses them.
        this.refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                BackupFragment.loadNotes(BackupFragment.this);
            }
        });
        return this.rootView;
    }

    /**
     * Static and handed the fragment. It replaces notes with a fresh list of every row of the note
     * table, gives that list to a new FolderListAdapter and sets the adapter on the list. Because
     * notes is a new object each time, an adapter made earlier keeps the old list.
     */
    public static void loadNotes(final BackupFragment backupFragment) {
        backupFragment.notes = new ArrayList<BackupNote>();
        final Cursor rawQuery = backupFragment.dbHelper.getReadableDatabase().rawQuery("SELECT * FROM note", null);
        if (rawQuery != null) {
            backupFragment.notes.clear();
            while (rawQuery.moveToNext()) {
                final String string = rawQuery.getString(0);
                final String string2 = rawQuery.getString(1);
                final String string3 = rawQuery.getString(2);
                final String string4 = rawQuery.getString(3);
                backupFragment.notes.add(new BackupNote(string, string2, string3, string4));
            }
            rawQuery.close();
        }
        backupFragment.adapter = new FolderListAdapter(backupFragment.context, backupFragment.notes);
        backupFragment.recyclerView.setAdapter(backupFragment.adapter);
        backupFragment.adapter.notifyDataSetChanged();
        backupFragment.refreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.settings) {
            this.startActivity(new Intent(this.getContext(), SettingsActivity.class));
        }
        // The export item asks for storage from the fragment, so onRequestPermissionsResult above
        // gets code 1001; when the permission is already granted the same export runs at once.
        if (menuItem.getItemId() == R.id.exportId) {
            if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1001);
            }
            else {
                this.onRequestPermissionsResult(1001, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });
            }
        }
        // Returns false for every item, the settings and export items included.
        return false;
    }
}
