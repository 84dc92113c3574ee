package app.adapter;

import android.content.Intent;
import android.view.View;

import app.util.AppHelper;
import com.calvivio.personalnotebook.Activity.Folder.FolderListActivity;
import com.calvivio.personalnotebook.Activity.NoteViewActivity;

/**
 * Opens a list entry. A body of "FOLDER" marks a folder, whose id and title are stored through
 * AppHelper before FolderListActivity opens. Any other entry opens NoteViewActivity.
 */
public class NoteItemClickListener implements View.OnClickListener{
    public final NoteListAdapter adapter;
    public final int position;

    public NoteItemClickListener(NoteListAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // equals is called on body, so an entry with a null body throws here.
        if (adapter.displayedNotes.get(position).body.equals("FOLDER")){
            AppHelper.setActivityName(adapter.context, "FolderListActivity");
            AppHelper.setActivity(adapter.context, adapter.displayedNotes.get(position).id);
            AppHelper.setActivityFolderName(adapter.context, adapter.displayedNotes.get(position).title);
            intent = new Intent(adapter.context, FolderListActivity.class);
        }else {
            AppHelper.setActivityName(adapter.context, "NoteViewActivity");
            intent = new Intent(adapter.context, NoteViewActivity.class);
        }
        adapter.intent = intent;
        adapter.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The id is sent as "Id" for both kinds of entry.
        adapter.intent.putExtra("Id", adapter.displayedNotes.get(position).id);
        adapter.context.startActivity(adapter.intent);
    }
}
