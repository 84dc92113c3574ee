/*
 * On a tap, opens FolderNoteViewActivity for the folder note at the captured position, passing its
 * id in the intent.
 */
package app.notes.adapter.folder;

import android.content.Intent;
import android.view.View;

import com.calvivio.personalnotebook.Activity.Folder.FolderNoteViewActivity;

public class FolderClickListener implements View.OnClickListener {
    public final FolderNoteListAdapter adapter;
    public final int position;

    public FolderClickListener(FolderNoteListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent folderIntent = new Intent(adapter.context, FolderNoteViewActivity.class);
        folderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        folderIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The position indexes adapter.folders, which is the filtered list after a search, so it
        // points to the row as it was shown. The key is "Id".
        folderIntent.putExtra("Id", adapter.folders.get(position).id);
        adapter.context.startActivity(folderIntent);
    }
}
