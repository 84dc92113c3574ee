/*
 * Shows a list of colour swatches, one per TokenMessage, and parses each token as a colour string
 * for the row background. A click on a swatch goes to a ColorClickListener, which reads the
 * adapter's listener and colour list when the click fires.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calvivio.personalnotebook.R;

import java.util.List;

import app.callback.MarkerCallback;
import app.model.TokenMessage;
import app.ui.holder.ColorViewHolder;

public class ColorAdapter extends RecyclerView.Adapter {
    public Context context;
    public MarkerCallback listener;
    public List<TokenMessage> colors;

    public ColorAdapter(Context context, List<TokenMessage> colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View    itemView = LayoutInflater.from(context).inflate(R.layout.color_item, parent, false);
        return new ColorViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
        try {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws on text
            // it cannot parse. The catch then skips attaching the click listener for that row.
            colorViewHolder.colorLayout.setBackgroundColor(Color.parseColor(colors.get(position).token));
            colorViewHolder.colorLayout.setOnClickListener(new ColorClickListener(this,position));
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

}
