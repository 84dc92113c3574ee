package app.ui.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calvivio.personalnotebook.R;

/**
 * One swatch of ColorAdapter (color_item): the view whose background shows the colour.
 */
public class ColorViewHolder extends RecyclerView.ViewHolder {
    public View colorLayout;

    public ColorViewHolder(View itemView) {
        super(itemView);
        colorLayout = itemView.findViewById(R.id.colorLayout);
    }
}
