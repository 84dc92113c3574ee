/*
 * Handles a delete click on an attachment row by passing the record id, as a String, and the bound
 * position to the adapter's helper callback.
 */
package app.adapter;

import android.view.View;

public class AttachmentClickListener implements View.OnClickListener {
    public final AttachmentAdapter adapter;
    public final int position;

    public AttachmentClickListener(AttachmentAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v){
       adapter.helper.onPicked(String.valueOf(adapter.attachments.get(position).id),position);
    }
}
