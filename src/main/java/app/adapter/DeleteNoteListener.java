/*
 * Confirms and then permanently deletes one bin record. A click opens a cancelable dialog, and Yes
 * removes the record through the adapter's bin database. Only when exactly one row is reported
 * deleted does it reload the adapter's lists and show a toast naming the file.
 */
package app.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.calvivio.personalnotebook.R;

import app.model.FolderRecord;

public class DeleteNoteListener implements View.OnClickListener {
    public final NoteAdapter adapter;
    public final FolderRecord note;

    public DeleteNoteListener(NoteAdapter adapter, FolderRecord note) {
        this.adapter = adapter;
        this.note = note;
    }

    @Override
    public final void onClick(View v) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setTitle("Delete File")
            .setMessage("Are you sure you want to permanently delete this file?")
            .setIcon(R.drawable.ic_delete_forever_black_24dp)
            .setCancelable(true).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                String noteTitle = note.title;
                int result = adapter.noteStore.deleteNote(note.id);
                // A result other than 1, such as 0 when no row has that id, leaves the list
                // unchanged and shows nothing.
                if (result == 1) {
                    adapter.loadNotes();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(adapter.context, "The file " + noteTitle + " was deleted", Toast.LENGTH_SHORT).show();
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }
}
