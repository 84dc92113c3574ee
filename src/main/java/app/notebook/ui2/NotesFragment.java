/*
 * Shows the notes and folders of the PersonalNotebookDatabase note table, largest id first. It
 * adds search, a speed-dial button for new notes and folders, context actions to move or delete,
 * and launcher shortcuts. loadNotes is the single reload path. It runs after the first layout, on
 * every swipe, on each resume, after a context delete and from refresh. Each run builds a new list
 * and a new NoteListAdapter, then republishes the dynamic shortcuts. A row whose body is FOLDER is
 * treated as a folder, and one with a non-null lock as locked.
 */
package app.notebook.ui2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.NoteListAdapter;
import app.callback.RefreshCallback;
import i.g.a.database.PersonalNotebookDatabase;
import app.model.Note;
import app.ui.attach.FolderListFragment;
import app.util.AppHelper;

import com.calvivio.personalnotebook.Activity.CreateActivity;
import com.calvivio.personalnotebook.Activity.Folder.CreateFolderActivity;
import com.calvivio.personalnotebook.Activity.Folder.FolderListActivity;
import com.calvivio.personalnotebook.Activity.NoteViewActivity;
import com.calvivio.personalnotebook.Activity.SettingsActivity;
import com.calvivio.personalnotebook.R;

import androidx.recyclerview.widget.DefaultItemAnimator;

import io.github.yavski.fabspeeddial.FabSpeedDial;
import io.github.yavski.fabspeeddial.SimpleMenuListenerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotesFragment extends Fragment implements RefreshCallback {
    public Context context;
    public PersonalNotebookDatabase dbHelper;
    public ArrayList<Note> notes;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public View rootView;
    public NoteListAdapter adapter;
    public FabSpeedDial speedDial;
    /**
     * A new picker is created in each onCreateView. The move action shows it, and refresh asks it
     * to reload its folders.
     */
    public FolderListFragment folderPicker;
    /**
     * Rebuilt on every loadNotes run on API 25 and up.
     */
    public List<ShortcutInfo> shortcuts;
    public static final int DEFAULT_FLAGS = 0;

    // 121: move to a folder, 122: delete
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // The menu item's group id is used as a position in the adapter's displayedNotes, the list
        // as currently filtered by search. It must therefore match the position shown when the
        // menu was opened.
        switch(menuItem.getItemId())
        {
            case 121: {
                if (adapter.displayedNotes.get(menuItem.getGroupId()).body.equals("FOLDER")) {
                    Toast.makeText(context, "Folder can't move", 0).show();
                    // Refusing to move a folder returns false, so the item counts as not handled.
                    // A locked note still returns true after its toast.
                    return false;
                }
                else if (adapter.displayedNotes.get(menuItem.getGroupId()).lock == null) {
                    // Only an unlocked, non-folder note reaches the picker. The picker is given
                    // the note, and this fragment as folderListener, whose refresh reloads both
                    // lists.
                    folderPicker.show(getActivity().getSupportFragmentManager(), folderPicker.getTag());
                    folderPicker.selectedNote = adapter.displayedNotes.get(menuItem.getGroupId());
                    folderPicker.folderListener = this;
                }
                else {
                    Toast.makeText(context, "Note is lock, can't move", 0).show();
                }
                break;
            }
            case 122: {
                NoteListAdapter noteListAdapter = adapter;
                Note note = noteListAdapter.displayedNotes.get(menuItem.getGroupId());
                // Any non-null lock value, even an empty one, blocks the delete.
                if (note.lock == null) {
                    if (note.body.equals("FOLDER")) {
                        Toast.makeText(noteListAdapter.context, "Folder can't delete.", 0).show();
                    }
                    else {
                        // A copy of title, body and date goes to the bin through folderDbHelper before
                        // the delete, and stays even if deleteNote does not report exactly one
                        // row.
                        noteListAdapter.folderDbHelper.insertNote(note.title, note.body, note.date, null);
                        // deleteNote reports the number of removed rows. Only exactly one removed
                        // row triggers the adapter notice and the Delete toast.
                        if (noteListAdapter.noteDbHelper.deleteNote(note.id) == 1) {
                            noteListAdapter.notifyDataSetChanged();
                            Toast.makeText(noteListAdapter.context, "Delete ", 0).show();
                        }
                    }
                }
                else {
                    Toast.makeText(noteListAdapter.context, "Note is lock, can't delete.", 0).show();
                }
                // Reloads from the table in every case, even after a refusal, so the list matches
                // the database.
                loadNotes();
                break;
            }
            default: {
                // Other ids are left to other handlers by returning false.
                return false;
            }
        }
        return true;
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.notebook_fragment, viewGroup, false);
        this.folderPicker = new FolderListFragment();
        (this.refreshLayout = (SwipeRefreshLayout)this.rootView.findViewById(R.id.swipeRefreshLayout)).setColorSchemeResources(R.color.colorAccent);
        this.speedDial = (FabSpeedDial)this.rootView.findViewById(R.id.fab_speed_dial);
        (this.recyclerView = (RecyclerView)this.rootView.findViewById(R.id.recyclerView)).setHasFixedSize(true);
        // AppHelper.getViewController picks the layout: true gives a two-column vertical grid,
        // false a single column.
        if (AppHelper.getViewController(this.context)) {
            this.recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 2, GridLayoutManager.VERTICAL, false));
        }
        else {
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        }
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.speedDial.setMenuListener(new SimpleMenuListenerAdapter() {
            @Override
            public boolean onMenuItemSelected(final MenuItem menuItem) {
                // Items are matched by their title text, so a title changed in the menu resource
                // stops that item from opening anything.
                if (menuItem.getTitle().equals("New Folder")) {
                    final Intent intent = new Intent(NotesFragment.this.context, CreateFolderActivity.class);
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(268435456);
                    NotesFragment.this.startActivity(intent);
                }
                if (menuItem.getTitle().equals("New Note")) {
                    final Intent intent2 = new Intent(NotesFragment.this.context, CreateActivity.class);
                    intent2.addFlags(268435456);
                    NotesFragment.this.startActivity(intent2);
                }
                return false;
            }
        });
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                NotesFragment.this.loadNotes();
            }
        });
        // The first load is posted so it runs after the view is attached and recyclerView has its
        // layout manager.
        this.refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                NotesFragment.this.loadNotes();
            }
        });
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume reads the table again, so notes created or changed in the
        // activities started from here appear on return.
        this.loadNotes();
    }

    /**
     * Every row of the note table becomes a Note, the list is sorted with NoteIdComparator, and a
     * new NoteListAdapter replaces the old one before the shortcuts are rebuilt.
     */
    public final void loadNotes() {
        this.notes = new ArrayList<Note>();
        // Columns are read by position, so the note table must keep this order: id, title, body,
        // date, time, lock, audio, picture, text colour, font size, background colour.
        final Cursor rawQuery = this.dbHelper.getReadableDatabase().rawQuery("SELECT * FROM note", null);
        if (rawQuery != null) {
            this.notes.clear();
            while (rawQuery.moveToNext()) {
                final String string = rawQuery.getString(0);
                final String string2 = rawQuery.getString(1);
                final String string3 = rawQuery.getString(2);
                final String string4 = rawQuery.getString(3);
                final String string5 = rawQuery.getString(4);
                final String string6 = rawQuery.getString(5);
                final String string7 = rawQuery.getString(6);
                final String string8 = rawQuery.getString(7);
                final String string9 = rawQuery.getString(8);
                final String string10 = rawQuery.getString(9);
                final Note note = new Note();
                note.id = string;
                // An empty title is shown as Personal notebook.
                if (!string2.isEmpty()) {
                    note.title = string2;
                }
                else {
                    note.title = "Personal notebook";
                }
                note.body = string3;
                note.date = string4;
                note.time = string5;
                note.lock = string6;
                note.audio = string7;
                note.picture = string8;
                note.textColor = string9;
                note.frontSize = string10;
                // Column 10 is read straight into the note, which makes eleven columns read per
                // row.
                note.backgroundColor = rawQuery.getString(10);
                this.notes.add(note);
            }
            rawQuery.close();
        }
        // Sorting happens before the adapter and the shortcuts are built, so both see the largest
        // ids first.
        Collections.sort(this.notes, NoteIdComparator.INSTANCE);
        this.adapter = new NoteListAdapter(this.context, this.notes);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        this.refreshLayout.setRefreshing(false);
        try {
            // Dynamic launcher shortcuts and ShortcutManager exist from API 25, so older devices
            // skip this block.
            if (Build.VERSION.SDK_INT >= 25) {
                final ShortcutManager shortcutManager = this.context.getSystemService(ShortcutManager.class);
                this.shortcuts = new ArrayList<ShortcutInfo>();
                // The fixed create shortcut has the id "id" and always comes first in the list. It
                // opens CreateActivity with the new-task flag.
                final ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(this.context, "id").setLongLabel("Create Note.").setShortLabel("Create New Note.").setIcon(Icon.createWithResource(this.context, R.mipmap.icon_round)).setIntent(new Intent(this.context, CreateActivity.class).addFlags(268435456).setAction("android.intent.action.VIEW")).build();
                this.shortcuts.add(shortcutInfo);
                // at most three entries from the list get a shortcut
                if (this.notes.size() > 0 && this.notes != null) {
                    // n walks the sorted list and n2 counts the note shortcuts added. With five
                    // notes, entries 0, 1 and 2 are added, n2 reaches 3 and the loop stops, so
                    // four shortcuts are published counting the create one.
                    int n = 0;
                    int n2 = 0;
                    while (n < this.notes.size()) {
                        ++n2;
                        Intent intent;
                        if (this.notes.get(n).body.equals("FOLDER")) {
                            // For a folder, its id and title are also stored through AppHelper
                            // before its shortcut is made. This happens once for each folder among
                            // the entries reached.
                            AppHelper.setActivity(this.context, this.notes.get(n).id);
                            AppHelper.setActivityFolderName(this.context, this.notes.get(n).title);
                            intent = new Intent(this.context, FolderListActivity.class);
                        }
                        else {
                            intent = new Intent(this.context, NoteViewActivity.class);
                        }
                        intent.setAction("android.intent.action.VIEW");
                        intent.setFlags(268435456);
                        intent.setFlags(32768);
                        // The target activity receives the note or folder id as the Id extra.
                        intent.putExtra("Id", this.notes.get(n).id);
                        // Ids follow list position, so a reload reuses the same slots; the label
                        // is the title.
                        this.shortcuts.add(new ShortcutInfo.Builder(this.context, "_id" + n).setLongLabel(this.notes.get(n).title).setShortLabel(this.notes.get(n).title).setIcon(Icon.createWithResource(this.context, R.mipmap.icon_round)).setIntent(intent).build());
                        if (n2 == 3) {
                            break;
                        }
                        ++n;
                    }
                }
                // setDynamicShortcuts replaces the whole published set, so shortcuts for notes
                // that drop out of the first three are removed.
                shortcutManager.setDynamicShortcuts(this.shortcuts);
            }
        }
        catch (Exception ex) {
            // A failure here only prints the stack trace; the list above is already shown.
            ex.printStackTrace();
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
        // context is set by onAttach, which runs before onCreate.
        this.dbHelper = new PersonalNotebookDatabase(this.context);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.main_menu, menu);
        // The search box filters the adapter made by the latest loadNotes as the text changes, and
        // an empty query is passed on as an empty string.
        final SearchView searchView = (SearchView)menu.findItem(R.id.searchId).getActionView();
        searchView.setQueryHint("Search");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(final String s) {
                if (TextUtils.isEmpty(s)) {
                    NotesFragment.this.adapter.getFilter().filter("");
                }
                else {
                    NotesFragment.this.adapter.getFilter().filter(s);
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(final String s) {
                // Submitting does nothing extra, since filtering already happens while typing.
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.settings) {
            final Intent intent = new Intent(this.getContext(), SettingsActivity.class);
            // 32768 is Intent.FLAG_ACTIVITY_CLEAR_TASK.
            intent.setFlags(32768);
            this.startActivity(intent);
        }
        // Returns false for every item, settings included.
        return false;
    }

    @Override
    public void refresh() {
        // RefreshCallback hook. It reloads this list and has the picker reload its folders, so
        // both read their tables again.
        loadNotes();
        folderPicker.reloadFolders();
    }
}
