package app.ui.holder;

import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvivio.personalnotebook.R;

/**
 * One row of NoteListAdapter (view_note_item or note_grid_item). A long press on the card opens a
 * context menu whose group id is the row's adapter position; NotesFragment.onContextItemSelected
 * answers item 121 (move to folder) and 122 (delete).
 */
public class NoteViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
    public CardView cardView;
    public TextView titleText, bodyText, dateText, markView;
    public ImageView folderIcon, lockIcon;

    public NoteViewHolder(View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.cardView);
        titleText = itemView.findViewById(R.id.titleText);
        bodyText = itemView.findViewById(R.id.bodyText);
        dateText = itemView.findViewById(R.id.dateText);
        markView = itemView.findViewById(R.id.markView);
        folderIcon = itemView.findViewById(R.id.folderIcon);
        lockIcon = itemView.findViewById(R.id.lockIcon);
        cardView.setOnCreateContextMenuListener(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(getAdapterPosition(), 121, 0, "Move to folder");
        menu.add(getAdapterPosition(), 122, 1, "Delete");
    }
}
