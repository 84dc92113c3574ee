/*
 * Sends a long press on an attachment's audio layout to the adapter's helper callback with the
 * record id as a String and the bound position.
 */
package app.adapter;

import android.view.View;

public class AttachmentLongClickListener implements View.OnLongClickListener {
    public final AttachmentAdapter adapter;
    public final int position;

    public AttachmentLongClickListener(AttachmentAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.helper.onPicked(String.valueOf(adapter.attachments.get(position).id),position);
        // Returning false reports the long press as not consumed.
        return false;
    }
}
