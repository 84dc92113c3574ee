/*
 * Shows notes as cards, in a grid or a list layout depending on AppHelper.getViewController.
 * Locked notes have their bodies masked and folder entries are marked. A Filter searches titles.
 * displayedNotes and allNotes start as the same list; each search builds a new list of copies from
 * allNotes and swaps it into displayedNotes, so allNotes keeps the full set for later searches.
 * Tapping a card hands this adapter and the row position to NoteItemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.calvivio.personalnotebook.R;

import i.g.a.database.NotebookBinDatabase;
import i.g.a.database.PersonalNotebookDatabase;
import app.model.Note;
import app.ui.holder.NoteViewHolder;
import app.util.AppHelper;

import java.util.ArrayList;

public class NoteListAdapter extends RecyclerView.Adapter implements Filterable {
    public Context context;
    public NoteFilter filter;
    /**
     * displayedNotes is what is drawn and counted; allNotes is the source every search scans.
     */
    public ArrayList<Note> displayedNotes, allNotes;
    public PersonalNotebookDatabase noteDbHelper;
    public NotebookBinDatabase folderDbHelper;
    public Intent intent;

    public NoteListAdapter(Context context, ArrayList<Note>displayedNotes){
        this.context=context;
        this.displayedNotes=displayedNotes;
        this.allNotes = displayedNotes;
        noteDbHelper=new PersonalNotebookDatabase(context);
        folderDbHelper=new NotebookBinDatabase(context);
    }

    //this method is used for creating views and returning them
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NoteViewHolder holder;
        View view;
        // Both branches build the same holder type and differ only in layout, so the two layouts
        // need matching view ids.
        if(AppHelper.getViewController(context)) {
            view = LayoutInflater.from(context).inflate(R.layout.note_grid_item, parent, false);
            holder=new NoteViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.view_note_item, parent, false);
            holder=new NoteViewHolder(view);
        }
        return holder;
    }

    //this method is used for providing values to views
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoteViewHolder viewHolder=(NoteViewHolder)holder;
        try{
            // Guards the list reads; getItemCount already returns 0 for an empty list.
            if(displayedNotes.size()>0) {
                //set notes to the view
                viewHolder.titleText.setText(displayedNotes.get(position).title.trim());
                String Body = displayedNotes.get(position).body.trim();
                // For ordinary notes, the mark is the first character of the untrimmed title,
                // uppercased, so "recipes" shows "R". An empty title throws here and is caught
                // below.
                if(!Body.equals("FOLDER")){
                    String mark = String.valueOf(displayedNotes.get(position).title.charAt(0));
                    viewHolder.markView.setText(mark.toUpperCase());
                    viewHolder.markView.setVisibility(View.VISIBLE);
                    viewHolder.bodyText.setText(Body);
                    // Note dates are shown as stored, while folder dates below are formatted.
                    viewHolder.dateText.setText(displayedNotes.get(position).date);
                }
                else viewHolder.markView.setVisibility(View.GONE);
                if(Body.equals("FOLDER")){
                    viewHolder.bodyText.setText("Folder");
                    viewHolder.folderIcon.setVisibility(View.VISIBLE);
                    // Folder dates are milliseconds stored as text, parsed with Long.parseLong and
                    // formatted as dd-MM-yyyy.
                    viewHolder.dateText.setText(AppHelper.formatDate(Long.parseLong(displayedNotes.get(position).date),"dd-MM-yyyy"));
                }
                else viewHolder.folderIcon.setVisibility(View.GONE);
                //this section use for lock functionality
                if(displayedNotes.get(position).lock!=null){
                    viewHolder.lockIcon.setVisibility(View.VISIBLE);
                    viewHolder.bodyText.setText("***********");
                }
                else viewHolder.lockIcon.setVisibility(View.INVISIBLE);
                //set item click listener to the view
                viewHolder.cardView.setOnClickListener(new NoteItemClickListener(this,position));
            }
        }
        catch (Exception e){
            // Exceptions such as a null title or an unparsable folder date are printed, and the
            // row keeps whatever it showed before.
            e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not the note's id, so the same note gets a different id
        // after a search reorders rows.
        return position;
    }

    //this section use for filtering notes from user search text
    public class NoteFilter extends Filter {
        @Override
        public Filter.FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null) {
                String filter = constraint.toString().toUpperCase();
                ArrayList<Note> filteredPlayerList = new ArrayList<Note>();
                // Scanning allNotes rather than displayedNotes lets a shorter query widen the
                // results again after a longer one.
                for (int i = 0; i < allNotes.size(); i++) {
                    if (allNotes.get(i).title.toUpperCase().contains(filter)) {
                        // Each match is a field-by-field copy, so the result list holds new Note
                        // objects, not the originals.
                        Note note = new Note();
                        note.id = allNotes.get(i).id;
                        note.title = allNotes.get(i).title;
                        note.body = allNotes.get(i).body;
                        note.date = allNotes.get(i).date;
                        note.time = allNotes.get(i).time;
                        note.lock = allNotes.get(i).lock;
                        note.audio = allNotes.get(i).audio;
                        note.picture = allNotes.get(i).picture;
                        note.textColor = allNotes.get(i).textColor;
                        note.frontSize = allNotes.get(i).frontSize;
                        note.backgroundColor = allNotes.get(i).backgroundColor;
                        filteredPlayerList.add(note);
                    }
                }
                results.count = filteredPlayerList.size();
                results.values = filteredPlayerList;
            } else {
                // A null query returns the current displayedNotes, which may itself already be a
                // filtered list.
                results.count = displayedNotes.size();
                results.values = displayedNotes;
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread; swapping the reference and redrawing makes counts and
            // binding use the new list.
            displayedNotes = (ArrayList<Note>) results.values;
            notifyDataSetChanged();
        }
    }

    //return notes length
    @Override
    public int getItemCount() {
        return displayedNotes.size();
    }

    @Override
    public Filter getFilter() {
        // Created on first use and then reused for every later search.
        if(filter==null)
        {
            filter=new NoteFilter();
        }
        return filter;
    }
}
