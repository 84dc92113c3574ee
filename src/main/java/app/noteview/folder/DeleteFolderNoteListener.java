/*
 * Confirms deletion of a folder note. Before removing the row, it inserts the note's title and
 * content, stamped with today's date, through the activity's folder database helper and deletes
 * any audio file. It then deletes the FolderNote row whose Id matches.
 */
package app.noteview.folder;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvivio.personalnotebook.Activity.Folder.FolderNoteViewActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DeleteFolderNoteListener implements DialogInterface.OnClickListener {

    public final FolderNoteViewActivity activity;

    public void onClick(DialogInterface dialogInterface, int which) {
        Calendar calendar = Calendar.getInstance();
        // The pattern gives day, abbreviated month name and four-digit year separated by hyphens,
        // in the default locale.
        String date = (new SimpleDateFormat("dd-MMM-yyyy")).format(calendar
            .getTime());

        activity.folderDb.insertNote(activity.noteTitle, activity.noteContent, date,
            null);
        if (activity.audioPath != null) {
            File file = new File(activity.audioPath);
            file.delete();
        }

        SQLiteOpenHelper noteDb = activity.noteDb;
        // The screen is left only when exactly one row was deleted; by then the copy and the audio
        // deletion have already happened either way.
        if (noteDb.getWritableDatabase()
            .delete("FolderNote", "Id=?", new String[]{String.valueOf(activity.noteId)}) == 1) {
            activity.onBackPressed();
        }

    }

    public DeleteFolderNoteListener(FolderNoteViewActivity activity) {
        this.activity = activity;
    }
}
