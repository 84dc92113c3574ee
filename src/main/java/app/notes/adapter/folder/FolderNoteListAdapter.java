/*
 * Shows folder notes as cards in a grid or list layout, chosen by AppHelper.getViewController.
 * Locked entries have their bodies masked, and a title search is built in. folders and allFolders
 * start as the same list; a search fills folders with a new list of copies taken from allFolders,
 * so the full set stays available. Each card's listener gets this adapter and the row position,
 * and reads the id from folders.
 */
package app.notes.adapter.folder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.calvivio.personalnotebook.R;

import app.model.folder.FolderNote;
import app.ui.holder.folder.FolderNoteViewHolder;
import app.util.AppHelper;

import java.util.ArrayList;

public class FolderNoteListAdapter extends RecyclerView.Adapter implements Filterable {
    public Context context;
    public FolderNoteFilter filter;
    /**
     * folders is drawn and counted; allFolders is what searches scan.
     */
    public ArrayList<FolderNote> folders, allFolders;

    public FolderNoteListAdapter(Context context, ArrayList<FolderNote>folders){
        this.context=context;
        this.folders=folders;
        this.allFolders=folders;
    }

    //this method is used for creating views and returning them
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FolderNoteViewHolder holder;
        View view;
        // Both branches create the same holder type with different layouts, so both layouts need
        // the holder's view ids.
        if(AppHelper.getViewController(context)) {
            view = LayoutInflater.from(context).inflate(R.layout.note_grid_item, parent, false);
            holder=new FolderNoteViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.view_note_item, parent, false);
            holder=new FolderNoteViewHolder(view);
        }
        return holder;
    }

    //this method is used for providing values to views
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderNoteViewHolder viewHolder=(FolderNoteViewHolder) holder;
        try{
            // Guards the list reads; getItemCount is already 0 for an empty list.
            if(folders.size()>0) {
                //set it's value into view
                String mark = String.valueOf(folders.get(position).title.charAt(0));
                viewHolder.markView.setText(mark.toUpperCase());
                viewHolder.markView.setVisibility(View.VISIBLE);
                viewHolder.titleText.setText(folders.get(position).title.trim());
                viewHolder.bodyText.setText(folders.get(position).body);
                // The date is milliseconds stored as text, parsed and shown as dd-MM-yyyy; a
                // non-numeric value throws here.
                viewHolder.dateText.setText(AppHelper.formatDate(Long.parseLong(folders.get(position).date),"dd-MM-yyyy"));
                //this section use for lock functionality
                if(folders.get(position).lock!=null){
                    viewHolder.lockIcon.setVisibility(View.VISIBLE);
                    viewHolder.bodyText.setText("***********");
                }
                else viewHolder.lockIcon.setVisibility(View.INVISIBLE);
                //set item click listener to the view
                viewHolder.cardView.setOnClickListener(new FolderClickListener(this,position));
            }
        }
        catch (Exception e){
            // On any exception, the error is printed and the row keeps whatever the recycled
            // holder showed.
            e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the id, so a given note's id changes when a search reorders the
        // rows.
        return position;
    }

    //this section use for filtering notes from user search text
    public class FolderNoteFilter extends Filter {
        @Override
        public Filter.FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Runs off the main thread and matches titles as case-insensitive substrings, since
            // both sides are uppercased.
            if (constraint != null) {
                String filter = constraint.toString().toUpperCase();
                ArrayList<FolderNote> filteredPlayerList = new ArrayList<FolderNote>();
                // Scanning allFolders lets a shorter query bring back rows that a longer one had
                // removed.
                for (int i = 0; i < allFolders.size(); i++) {
                    if (allFolders.get(i).title.toUpperCase().contains(filter)) {
                        FolderNote folder = new FolderNote();
                        folder.id = allFolders.get(i).id;
                        folder.title = allFolders.get(i).title;
                        folder.body = allFolders.get(i).body;
                        folder.date = allFolders.get(i).date;
                        folder.lock = allFolders.get(i).lock;
                        folder.audio = allFolders.get(i).audio;
                        folder.textColor = allFolders.get(i).textColor;
                        folder.backgroundPicture = allFolders.get(i).backgroundPicture;
                        folder.backgroundColor = allFolders.get(i).backgroundColor;
                        folder.folderId = allFolders.get(i).folderId;
                        filteredPlayerList.add(folder);
                    }
                }
                results.count = filteredPlayerList.size();
                results.values = filteredPlayerList;
            } else {
                // A null query keeps the current folders list, which may already be filtered.
                results.count = folders.size();
                results.values = folders;
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread; once folders is replaced, the count, binding and click
            // positions all follow the new list.
            folders = (ArrayList<FolderNote>) results.values;
            notifyDataSetChanged();
        }
    }

    //return notes length
    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public Filter getFilter() {
        // Built on first use and then reused for every search.
        if(filter==null)
        {
            filter=new FolderNoteFilter();
        }
        return filter;
    }
}
