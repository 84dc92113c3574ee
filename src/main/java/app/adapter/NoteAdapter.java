/*
 * Builds its lists from the bin database as soon as it is constructed and registers itself as that
 * database's listener. Rows use a grid or a list layout depending on AppHelper.getViewController.
 * Each bound row gets restore and delete listeners that hold the record itself, and both listeners
 * call loadNotes after a change to rebuild notes and allNotes together. NoteFilter narrows notes
 * by title and reads allNotes as its source.
 */
package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.calvivio.personalnotebook.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.callback.ExtraMarker;
import app.model.FolderRecord;
import app.ui.holder.NoteBinViewHolder;
import app.util.AppHelper;
import i.g.a.database.NotebookBinDatabase;
import i.g.a.database.PersonalNotebookDatabase;

/**
 * Lists records from the bin database, with restore and delete actions. notes is the displayed
 * list (sorted or filtered), and allNotes keeps the same newest-first order as the filter's source.
 */
public class NoteAdapter extends RecyclerView.Adapter implements ExtraMarker,Filterable {
    /**
     * The main notebook database; RestoreNoteListener inserts restored records into its note
     * table.
     */
    public PersonalNotebookDatabase dbHelper;
    /**
     * The bin database that loadNotes reads; the restore and delete listeners call its deleteNote.
     */
    public NotebookBinDatabase noteStore;
    public Context context;
    /**
     * publishResults replaces this with the filter's result list, so after filtering it may be a
     * different object from the one created here.
     */
    public ArrayList<FolderRecord> notes = new ArrayList<>();
    public ArrayList<FolderRecord> allNotes = new ArrayList<>();
    /**
     * Created on the first getFilter call and reused after that.
     */
    public NoteFilter filter;

    public NoteAdapter(Context c){
        this.context = c;
        dbHelper = new PersonalNotebookDatabase(context);
        noteStore = new NotebookBinDatabase(context);
        noteStore.listener = NoteAdapter.this;
        loadNotes();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NoteBinViewHolder holder;
        // The setting is read each time a holder is created, so holders made before a change keep
        // their old layout until they are recreated.
        if(AppHelper.getViewController(context)) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.grid_bin_view_item, parent, false);
            holder = new NoteBinViewHolder(itemView);
        }
        else{
            View itemView = LayoutInflater.from(context).inflate(R.layout.bin_view_item, parent, false);
            holder = new NoteBinViewHolder(itemView);
        }
        return  holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoteBinViewHolder noteViewHolder = (NoteBinViewHolder) holder;
        try {

        if (notes.size() > 0) {
            FolderRecord note = notes.get(position);
            noteViewHolder.titleText.setText(note.title);
            noteViewHolder.bodyText.setText(note.body);
            noteViewHolder.dateText.setText(note.date);
            // Listeners capture the FolderRecord, not the position, so they act on the same record
            // even if the list is reordered or filtered before the click.
            noteViewHolder.restoreText.setOnClickListener(new RestoreNoteListener(this, note));
            noteViewHolder.deleteText.setOnClickListener(new DeleteNoteListener(this, note));
        }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
       return notes.size();
    }
    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever sorting or filtering moves a record.
        return position;
    }

    public final void loadNotes() {
        SQLiteDatabase db = noteStore.getReadableDatabase();
        // Columns are read by index: 0 id, 1 title, 2 body, 3 date. Column 4 is read and
        // discarded.
        Cursor cursor = db.rawQuery("SELECT * FROM note",null);

        // Both lists are emptied first, so repeated calls after a restore or delete do not
        // duplicate rows.
        notes.clear();
        allNotes.clear();
        while (cursor.moveToNext()){
            String nid = cursor.getString(0);
            String ntitle = cursor.getString(1);
            String nbody = cursor.getString(2);
            String ndate = cursor.getString(3);
            cursor.getString(4);

            FolderRecord note = new FolderRecord();
            note.id = nid;
            note.title = ntitle;
            note.body = nbody;
            note.date = ndate;

            notes.add(note);
            allNotes.add(note);
        }
        cursor.close();
        // newest (highest id) first
        Collections.sort(notes, new Comparator() {
            @Override
            public int compare(Object o, Object o2) {
                // Ids are compared as numbers with the arguments swapped. So ids "3", "10" and "7"
                // sort to 10, 7, 3, where descending string order would give 7, 3, 10. An id that
                // is not an integer makes parseInt throw.
                return Integer.compare(Integer.parseInt(((FolderRecord)o2).id), Integer.parseInt(((FolderRecord)o).id));
            }
        });
        // the filter's source takes the same order, so a search (or the empty query the restored
        // SearchView sends on every menu rebuild) keeps newest first
        allNotes = new ArrayList<>(notes);

        // Redraws every row, since the whole list may have changed.
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        if (filter == null){
            filter = new NoteFilter();
        }
        return filter;
    }

    public class NoteFilter extends Filter{

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Android's Filter runs this on a worker thread, then passes the result to
            // publishResults on the main thread.
            FilterResults fr = new FilterResults();
            if (constraint != null){
                // Both the query and each title are upper-cased, so matching ignores case; for
                // example, "shop" matches a title "Shopping List". An empty query matches every
                // title, because any string contains the empty string.
                constraint = constraint.toString().toUpperCase();
                ArrayList<FolderRecord> filteredNotes = new ArrayList<>();
                for (int i=0;i<allNotes.size();i++){
                    if (allNotes.get(i).title.toUpperCase().contains(constraint)){
                        // Matches are copied into new records, so the filtered list holds objects
                        // separate from those in allNotes.
                        FolderRecord note = new FolderRecord();
                        note.id = allNotes.get(i).id;
                        note.title = allNotes.get(i).title;
                        note.body = allNotes.get(i).body;
                        note.date = allNotes.get(i).date;

                        filteredNotes.add(note);
                    }
                }
                fr.count = filteredNotes.size();
                fr.values = filteredNotes;
            }else{
                // With a null constraint, the displayed list becomes the allNotes object itself,
                // in newest-first order.
                fr.count = allNotes.size();
                fr.values = allNotes;
            }
            return fr;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {

            // The displayed list is swapped for the result and every row is redrawn. The cast
            // holds because performFiltering only stores ArrayList values.
            notes = (ArrayList<FolderRecord>) results.values;
            notifyDataSetChanged();
        }
    }
}
