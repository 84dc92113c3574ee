/*
 * Shows the notes of one folder from the FolderNote table in a refreshable, searchable list, and
 * offers adding a note, renaming the folder and deleting it. onCreate takes folderId from the
 * intent's "Id" extra or, when that is missing, from the id kept by AppHelper. When the intent
 * supplies an id, the folder's name is read from the "note" table and both are saved to AppHelper
 * for later screens. loadNotes reads the FolderNote rows with that Folder_Id, sorts them with
 * FolderComparator and installs a new adapter, which the search box then filters. Adding a note,
 * editing the folder and going back each start another activity and finish this one.
 */
package com.calvivio.personalnotebook.Activity.Folder;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.SearchView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvivio.personalnotebook.Activity.MainActivity;
import com.calvivio.personalnotebook.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.core.content.ContextCompat;

import app.util.AppHelper;
import app.noteview.folder.FolderBackListener;
import app.noteview.folder.FolderCancelListener;
import app.noteview.folder.FolderComparator;
import app.notes.adapter.folder.FolderNoteListAdapter;
import app.model.folder.FolderNote;
import i.g.a.database.FolderNoteDatabase;
import i.g.a.database.PersonalNotebookDatabase;

import java.util.ArrayList;
import java.util.Collections;

public class FolderListActivity extends AppCompatActivity {

    /**
     * Rebuilt by each loadNotes call and handed to a new adapter.
     */
    public ArrayList<FolderNote> folderNotes;
    public FolderNoteListAdapter adapter;
    /**
     * Opened for writing at once in onCreate and later replaced by a fresh instance; loadNotes
     * reads through the later one.
     */
    public FolderNoteDatabase noteHelper;
    public PersonalNotebookDatabase folderHelper;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public FloatingActionButton addButton;

    /**
     * The Folder_Id value the listed notes must match; it is also passed on to note creation and
     * folder editing.
     */
    public String folderId;
    /**
     * Shown as the title and in the delete prompt; it stays null when neither AppHelper nor the
     * folder row supplies a name.
     */
    public String folderName ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_list);


        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            Window window = this.getWindow();
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        noteHelper = new FolderNoteDatabase(this);
        noteHelper.getWritableDatabase();

        if (getIntent() != null) {
            // The intent's "Id" extra gives the folder. A value stored by AppHelper.getActivity,
            // checked below, is used only when the intent has none.
            folderId = getIntent().getStringExtra("Id");

            // The title and folderName come from the AppHelper store, or below from the intent's folder.
            if (AppHelper.getActivityFolderName(this) != null) {
                setTitle(AppHelper.getActivityFolderName(this));
                folderName = AppHelper.getActivityFolderName(this);
            }else{
                setTitle("Folder NoteBook");
            }


        }
        // Just one branch runs. Without an intent id the stored id is used and the title set above
        // stays. With one, the folder row is looked up and, when found, its name replaces the
        // title and both values are stored in AppHelper.
        if (folderId == null && AppHelper.getActivity(this) != null) {
            folderId = AppHelper.getActivity(this);
        } else if (folderId != null) {
            Cursor folder = new PersonalNotebookDatabase(this).getNote(folderId);
            if (folder.moveToFirst()) {
                // Column 1 of the row returned by getNote is read as the folder's name.
                folderName = folder.getString(1);
                setTitle(folderName);
                AppHelper.setActivity(this, folderId);
                AppHelper.setActivityFolderName(this, folderName);
            }
            folder.close();
        }


        noteHelper = new FolderNoteDatabase(this);
        folderHelper = new PersonalNotebookDatabase(this);

        addButton = (FloatingActionButton) findViewById(R.id.fab);
        // The new note screen gets folderId under "folder_id"; this list is finished and is
        // started again by that screen after saving or going back.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FolderListActivity.this, FolderNoteCreateActivity.class);
                intent.putExtra("folder_id", folderId);
                startActivity(intent);
                finish();
            }
        });
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        // A true value from AppHelper.getViewController gives a two-column grid, false a single
        // vertical list.
        if (AppHelper.getViewController(this)) {
            recyclerView.setLayoutManager(new
                    GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        } else {
            recyclerView.setLayoutManager(new
                    LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        }

        recyclerView.setItemAnimator(new DefaultItemAnimator());


        // A pull-to-refresh reloads everything from the database rather than updating the current
        // list.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNotes(FolderListActivity.this);
            }
        });

        // Posting the first load to the layout's queue runs it on the main thread after onCreate
        // returns; loadNotes ends by turning the refresh indicator off.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                loadNotes(FolderListActivity.this);
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        // Passing both the id and the current name makes CreateFolderActivity open in rename mode.
        if (item.getItemId() == R.id.edit) {
            Intent intent = new Intent(this, CreateFolderActivity.class);
            intent.putExtra("folderId", folderId);
            intent.putExtra("folderName", folderName);
            startActivity(intent);
            finish();
        }

        if (item.getItemId() == R.id.delete) {

            // Ask for confirmation before deleting the folder and its notes
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Delete Folder");
            String message = "Are you sure you want to permanently delete " + folderName + "?\n" + "NB : your folder content also delete permanently!";
            dialog.setMessage(message);
            dialog.setIcon(R.drawable.ic_delete_forever_black_24dp);
            dialog.setCancelable(true);
            // Button clicks go to FolderBackListener for Yes and FolderCancelListener for No, each
            // built with this activity; cancelling the dialog does nothing here.
            FolderBackListener yesListener = new FolderBackListener(this);
            dialog.setPositiveButton("Yes", yesListener);
            FolderCancelListener noListener = new FolderCancelListener(this);
            dialog.setNegativeButton("No", noListener);

            dialog.show();

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Static and given the activity, so the refresh listener and the posted runnable can call it.
     * Each call replaces folderNotes, the adapter and the list contents, and it runs on the
     * calling thread, the main thread for both callers here. With no matching rows it still
     * installs an adapter over an empty list and stops the refresh indicator.
     */
    public static void loadNotes(FolderListActivity activity) {

        activity.folderNotes = new ArrayList<>();
        SQLiteDatabase db = activity.noteHelper.getReadableDatabase();
        // String.valueOf turns a null folderId into the text "null", which is then bound as the
        // Folder_Id to match.
        Cursor cursor = db.rawQuery("Select * from FolderNote where Folder_Id = ?", new String[]{String.valueOf(activity.folderId)});

        if (cursor.getCount() > 0) {
            activity.folderNotes.clear();
            while (cursor.moveToNext()) {

                // Columns are read by position from "Select *", so these indices follow the
                // table's column order: Id, Title, Body, DateTime, Lock, Audio, text colour,
                // background picture, background colour, Folder_Id.
                String id = cursor.getString(0);
                String title = cursor.getString(1);
                String body = cursor.getString(2);
                String date = cursor.getString(3);
                String lock = cursor.getString(4);
                String audio = cursor.getString(5);
                String txtColor = cursor.getString(6);
                String backImage = cursor.getString(7);
                String backColor = cursor.getString(8);
                String folderId = cursor.getString(9);

                FolderNote folderNote = new FolderNote();
                folderNote.id = id;
                // The Title column is expected to be non-null; an empty one is shown as "Personal
                // notebook".
                if (!title.isEmpty())
                folderNote.title = title;
                else
                    folderNote.title = "Personal notebook";

                folderNote.body = body;
                folderNote.date = date;
                folderNote.lock = lock;
                folderNote.audio = audio;
                folderNote.textColor = txtColor;
                folderNote.backgroundPicture = backImage;
                folderNote.backgroundColor = backColor;
                folderNote.folderId = folderId;
                activity.folderNotes.add(folderNote);
            }
        }
        cursor.close();
        // Sorting happens before the adapter is built, so the adapter receives the list in
        // FolderComparator's order.
        Collections.sort(activity.folderNotes, new FolderComparator(activity));
        activity.adapter = new FolderNoteListAdapter(activity, activity.folderNotes);
        activity.recyclerView.setAdapter(activity.adapter);
        activity.adapter.notifyDataSetChanged();
        activity.swipeRefresh.setRefreshing(false);

    }
    @Override
    public void onBackPressed() {
        // Clearing the stored folder id keeps it from overriding the intent the next time a folder
        // note is created.
        AppHelper.setActivity(this, null);
        // Back goes to MainActivity and finishes, instead of returning to whatever screen started
        // this one.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.folder_main_menu, menu);

        // Every change of the query text refilters through the adapter's Filter, with "" for an
        // empty query; returning false keeps the SearchView's default handling.
        SearchView searchView = (SearchView) menu.findItem(R.id.searchId).getActionView();
        searchView.setQueryHint("Search");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (TextUtils.isEmpty(newText)) {
                    adapter.getFilter().filter("");

                } else {
                    adapter.getFilter().filter(newText);
                }
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }
}
