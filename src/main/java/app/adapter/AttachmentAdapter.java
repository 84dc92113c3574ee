/*
 * Shows a list of NoteRecord attachments, one row per record, inflated from attach_file_item_view.
 * For each row the body text decides which layouts show, the title is parsed as an image URI, and
 * the date becomes the label text. Clicks on the delete button and long presses on the audio
 * layout go through AttachmentClickListener or AttachmentLongClickListener to the shared helper
 * callback with the row's id and position. The play button gets a listener that does nothing.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calvivio.personalnotebook.R;

import java.util.List;

import app.callback.PickerCallback;
import app.model.NoteRecord;
import app.ui.holder.AttachViewHolder;

public class AttachmentAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * The list is stored as given, so later changes to the same list show up once the adapter is
     * notified.
     */
    public List<NoteRecord> attachments;
    public PickerCallback helper;

    public AttachmentAdapter(Context context, List<NoteRecord> attachments) {
        new Handler();
        this.context = context;
        this.attachments = attachments;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AttachViewHolder attachViewHolder = (AttachViewHolder) holder;
        try {
            if (attachments.size() > 0) {
                // The body is matched by substring. A value such as "audio/mpeg" shows the audio
                // layout and hides the image layout, and a body holding neither word hides both.
                String fileType = attachments.get(position).body;
                if(fileType.contains("audio")){
                    attachViewHolder.audioLayout.setVisibility(View.VISIBLE);
                }else{
                    attachViewHolder.audioLayout.setVisibility(View.GONE);
                }

                if(fileType.contains("image")){
                  attachViewHolder.imageLayout.setVisibility(View.VISIBLE);
                }
                else{
                    attachViewHolder.imageLayout.setVisibility(View.GONE);
                }

                if(fileType.contains("video")) {
                    Log.d("fileType","Video");
                }

                // The image URI is set on every row, whatever its type.
                attachViewHolder.image.setImageURI(Uri.parse(attachments.get(position).title));

                attachViewHolder.typeLabel.setText((attachments.get(position).date != null) ? attachments.get(position).date : "Unknown");
                // Listeners keep the bound position, so a click reads whatever record sits at that
                // index when the click happens.
                attachViewHolder.deleteButton.setOnClickListener(new AttachmentClickListener(this,position));
                attachViewHolder.audioLayout.setOnLongClickListener(new AttachmentLongClickListener(this,position));
                attachViewHolder.playButton.setOnClickListener(new EmptyClickListener(this));
            }
        } catch (Exception e) {
            // Any exception while binding, such as a null body, is printed and leaves the row
            // partly bound.
            e.printStackTrace();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.attach_file_item_view, parent, false);
        return new AttachViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }
}
