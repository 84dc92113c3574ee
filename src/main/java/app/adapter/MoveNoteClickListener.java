/*
 * On a tap, copies the adapter's noteToMove into a new FolderNote row whose Folder_Id comes from
 * the tapped entry in the adapter's notes list. It deletes the original note only when that insert
 * succeeds, then refreshes the list and the adapter's settings callback. A toast reports the
 * outcome either way.
 */
package app.adapter;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

public class MoveNoteClickListener implements View.OnClickListener {
    public final MoveNoteListAdapter adapter;
    public final int position;

    public MoveNoteClickListener(MoveNoteListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SQLiteDatabase folderDB = adapter.folderDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Title", adapter.noteToMove.title != null ? adapter.noteToMove.title : null);
        values.put("Body", adapter.noteToMove.body != null ? adapter.noteToMove.body : null);
        // The moved copy gets the current time in milliseconds as text, not the note's original
        // date.
        values.put("DateTime", String.valueOf(System.currentTimeMillis()));
        // The copy is stored with no lock, whatever the original had.
        values.put("Lock", (String)null);
        values.put("Audio", adapter.noteToMove.audio != null ? adapter.noteToMove.audio : null);
        values.put("Text_Color", adapter.noteToMove.textColor != null ? adapter.noteToMove.textColor : null);
        values.put("Background_Picture", adapter.noteToMove.picture != null ? adapter.noteToMove.picture : null);
        values.put("Background_Color", adapter.noteToMove.backgroundColor != null ? adapter.noteToMove.backgroundColor : null);
        values.put("Folder_Id", adapter.notes.get(position).id);
        // SQLiteDatabase.insert returns -1 on failure, so any other value is the new row id.
        long inserted = folderDB.insert("FolderNote", null, values);
        String message;
        if(inserted > -1) {
            // The delete runs only after a successful insert, so a failed move leaves the note
            // where it was.
            adapter.noteDbHelper.deleteNote(adapter.noteToMove.id);
            adapter.notifyDataSetChanged();
            adapter.settings.refresh();
            message = adapter.noteToMove.title + " is move to " + adapter.notes.get(position).title + " folder";
        } else message = "Note move failed, try again.";
        Toast.makeText(adapter.context, message, Toast.LENGTH_SHORT).show();
    }
}
