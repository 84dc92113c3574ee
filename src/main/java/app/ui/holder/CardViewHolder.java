package app.ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvivio.personalnotebook.R;

/**
 * One note of the old notebook list (FolderListAdapter, item): a card showing the title.
 */
public class CardViewHolder extends RecyclerView.ViewHolder {
    public CardView cardView;
    public TextView titleText;

    public CardViewHolder(View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.cardView);
        titleText = itemView.findViewById(R.id.titleText);
    }
}
