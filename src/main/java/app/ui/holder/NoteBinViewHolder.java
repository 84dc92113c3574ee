package app.ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvivio.personalnotebook.R;

/**
 * One row of the recycler bin (NoteAdapter, bin_view_item or grid_bin_view_item): title, body,
 * date and the restore and delete actions.
 */
public class NoteBinViewHolder extends RecyclerView.ViewHolder {
    public CardView cardView;
    public TextView titleText, bodyText, dateText, restoreText, deleteText;

    public NoteBinViewHolder(View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.cardView);
        titleText = itemView.findViewById(R.id.titleText);
        bodyText = itemView.findViewById(R.id.bodyText);
        dateText = itemView.findViewById(R.id.dateText);
        restoreText = itemView.findViewById(R.id.restoreText);
        deleteText = itemView.findViewById(R.id.deleteText);
    }
}
