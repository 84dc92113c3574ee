/*
 * Opens ViewActivity for one BackupNote, passing that item's id in the intent.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.calvivio.personalnotebook.Activity.ViewActivity;

import app.model.BackupNote;

public class NoteClickListener implements View.OnClickListener {
    public final FolderListAdapter adapter;
    public final BackupNote folder;

    public NoteClickListener(FolderListAdapter adapter, BackupNote folder) {
        this.adapter = adapter;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        Intent viewIntent = new Intent(adapter.context, ViewActivity.class);
        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        viewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The key here is lowercase "id", while FolderClickListener passes "Id" for its own
        // screen.
        viewIntent.putExtra("id", folder.id);
        adapter.context.startActivity(viewIntent);
    }
}
