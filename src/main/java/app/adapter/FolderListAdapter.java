package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calvivio.personalnotebook.R;

import app.model.BackupNote;
import app.ui.holder.CardViewHolder;

import java.util.ArrayList;

/**
 * Shows one card per BackupNote with only its title. Tapping a card opens it through
 * NoteClickListener.
 */
public class FolderListAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<BackupNote> folders;

    public FolderListAdapter(Context context, ArrayList<BackupNote>folders){
        this.context=context;
        this.folders=folders;
    }

    //this method is used for creating views and returning them
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one.
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
        CardViewHolder holder = new CardViewHolder(view);
        return  holder;
    }

    //this method is used for providing values to views
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardViewHolder viewHolder=(CardViewHolder)holder;
        // Exceptions while binding are caught and logged, so a bad row keeps whatever its holder
        // last showed.
        try{
            if(folders.size()>0) {
                BackupNote folder = folders.get(position);
                //set notes to the view
                viewHolder.titleText.setText(folder.title);
                //set item click listener to the view
                viewHolder.cardView.setOnClickListener(new NoteClickListener(this, folder));
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    //return notes length
    @Override
    public int getItemCount() {
        return folders.size();
    }
}
