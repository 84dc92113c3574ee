/*
 * Lists notes and folder entries as targets for moving a single note, noteToMove. Each card's
 * listener gets its bind position and does the move itself by reading this adapter's public
 * fields: the database helpers, notes, noteToMove and settings. The constructor never sets
 * settings, yet the listener calls its refresh() after a successful move, so the caller has to
 * assign it first.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calvivio.personalnotebook.R;

import app.callback.RefreshCallback;
import i.g.a.database.FolderNoteDatabase;
import i.g.a.database.PersonalNotebookDatabase;
import app.model.Note;
import app.ui.holder.folder.MoveNoteViewHolder;
import app.util.AppHelper;

import java.util.ArrayList;

public class MoveNoteListAdapter extends RecyclerView.Adapter  {
    public Context context;
    public ArrayList<Note> notes;
    public Note noteToMove;
    public PersonalNotebookDatabase noteDbHelper;
    public FolderNoteDatabase folderDbHelper;
    /**
     * Set by the caller, not here; MoveNoteClickListener calls refresh() on it after a successful
     * move.
     */
    public RefreshCallback settings;

    public MoveNoteListAdapter(Context context, ArrayList<Note>notes, Note noteToMove){
        this.context=context;
        this.notes=notes;
        this.noteToMove = noteToMove;
        // Each adapter opens its own helpers: one for deleting the source note, one for inserting
        // into the folder table.
        noteDbHelper=new PersonalNotebookDatabase(context);
        folderDbHelper=new FolderNoteDatabase(context);
    }

    //this method is used for creating views and returning them
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MoveNoteViewHolder holder;
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.view_note_item, parent, false);
        holder = new MoveNoteViewHolder(view);
        return holder;
    }

    //this method is used for providing values to views
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MoveNoteViewHolder viewHolder=(MoveNoteViewHolder) holder;
        try{
            // Guards the list reads below; with zero items RecyclerView does not bind anyway,
            // since getItemCount returns 0.
            if(notes.size()>0) {
                //set notes to the view
                viewHolder.titleText.setText(notes.get(position).title.trim());
                String Body = notes.get(position).body.trim();
                // Lock state is never shown in this picker, so the icon stays hidden on every row.
                viewHolder.lockIcon.setVisibility(View.INVISIBLE);
                // A body of "FOLDER" marks a folder entry; its date is a millisecond string,
                // parsed and shown as dd-MM-yyyy.
                if(Body.equals("FOLDER")){
                    viewHolder.bodyText.setText("Folder");
                    viewHolder.folderIcon.setVisibility(View.VISIBLE);
                    viewHolder.dateText.setText(AppHelper.formatDate(Long.parseLong(notes.get(position).date),"dd-MM-yyyy"));
                }
                else viewHolder.folderIcon.setVisibility(View.GONE);
                //set item click listener to the view
                viewHolder.cardView.setOnClickListener(new MoveNoteClickListener(this, position));
            }
        }
        catch (Exception e){
            // A null title or body, or a non-numeric folder date, lands here; the row is left
            // partly bound.
            e.printStackTrace();
        }
    }

    //return notes length
    @Override
    public int getItemCount() {
        return notes.size();
    }
}
