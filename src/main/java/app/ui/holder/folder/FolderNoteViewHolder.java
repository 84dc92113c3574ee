package app.ui.holder.folder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvivio.personalnotebook.R;

/**
 * One row of FolderNoteListAdapter (view_note_item or note_grid_item): a note inside a folder.
 */
public class FolderNoteViewHolder extends RecyclerView.ViewHolder {
    public CardView cardView;
    public TextView titleText, bodyText, dateText, markView;
    public ImageView lockIcon;

    public FolderNoteViewHolder(View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.cardView);
        titleText = itemView.findViewById(R.id.titleText);
        bodyText = itemView.findViewById(R.id.bodyText);
        dateText = itemView.findViewById(R.id.dateText);
        markView = itemView.findViewById(R.id.markView);
        lockIcon = itemView.findViewById(R.id.lockIcon);
    }
}
