package app.ui.holder.folder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvivio.personalnotebook.R;

/**
 * One folder row of MoveNoteListAdapter (view_note_item).
 */
public class MoveNoteViewHolder extends RecyclerView.ViewHolder {
    public CardView cardView;
    public TextView titleText, bodyText, dateText;
    public ImageView folderIcon, lockIcon;

    public MoveNoteViewHolder(View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.cardView);
        titleText = itemView.findViewById(R.id.titleText);
        bodyText = itemView.findViewById(R.id.bodyText);
        dateText = itemView.findViewById(R.id.dateText);
        folderIcon = itemView.findViewById(R.id.folderIcon);
        lockIcon = itemView.findViewById(R.id.lockIcon);
    }
}
