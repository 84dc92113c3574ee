package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvivio.personalnotebook.R;

/**
 * One row of AttachmentAdapter: the file name, an image preview, the audio row and its play
 * button, and delete.
 */
public class AttachViewHolder extends RecyclerView.ViewHolder {
    public TextView typeLabel;
    public View deleteButton;
    public View imageLayout;
    public ImageView image;
    public View audioLayout;
    public View playButton;

    public AttachViewHolder(View itemView) {
        super(itemView);
        typeLabel = itemView.findViewById(R.id.typeLabel);
        deleteButton = itemView.findViewById(R.id.deleteButton);
        imageLayout = itemView.findViewById(R.id.imageLayout);
        image = itemView.findViewById(R.id.image);
        audioLayout = itemView.findViewById(R.id.audioLayout);
        playButton = itemView.findViewById(R.id.playButton);
    }
}
