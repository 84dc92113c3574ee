package app.movenote;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import com.calvivio.personalnotebook.Activity.MoveNote.MoveNoteActivity;

import i.c.e.i_2;
import app.util.AppHelper;
import i.g.a.database.FolderNoteDatabase;
import i.g.a.database.PersonalNotebookDatabase;
import app.model.Note;
import app.model.folder.FolderNote;
import app.model.push.PushRequest;
import app.model.push.PushTarget;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads every note and folder note from the local databases and sends both lists to the stored
 * second phone id in one request.
 */
public final class MoveNoteListener implements View.OnClickListener {
    public final MoveNoteActivity activity;

    public MoveNoteListener(MoveNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String message;
        MoveNoteActivity activity = this.activity;
        // The missing-id check comes before the network check, so with both problems only "Phone
        // id not found" is shown.
        if (AppHelper.getSecondPhoneId(activity) == null) {
            message = "Phone id not found";
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!AppHelper.isNetworkConnected(activity)) {
            message = "Please check your internet connection";
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.moveHelper = new PushTarget(AppHelper.getSecondPhoneId(activity));
        activity.noteList = new ArrayList<>();
        PersonalNotebookDatabase dbHelper = new PersonalNotebookDatabase(activity);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Columns are read by position 0 to 9, so this depends on the column order of the note
        // table. Adding or reordering a column shifts every field after it.
        Cursor cursor = db.rawQuery("SELECT * FROM note", null);
        // With a null cursor noteList stays empty, and that counts toward the "Note empty" check
        // below.
        if (cursor != null) {
            activity.noteList.clear();

            while (cursor.moveToNext()) {
                String note_id = cursor.getString(0);
                String note_title = cursor.getString(1);
                String note_body = cursor.getString(2);
                String note_color = cursor.getString(3);
                String note_date = cursor.getString(4);
                String note_time = cursor.getString(5);
                String note_time_mills = cursor.getString(6);
                String note_alarm_date = cursor.getString(7);
                String note_alarm_time = cursor.getString(8);
                String note_alarm_mills = cursor.getString(9);

                // field names are the serialized keys, so they stay as they are
                Note note = new Note();
                note.b = note_id;
                note.c = note_title;
                note.d = note_body;
                note.e = note_color;
                note.f = note_date;
                note.g = note_time;
                note.h = note_time_mills;
                note.i = note_alarm_date;
                note.j = note_alarm_time;
                note.k = note_alarm_mills;

                activity.noteList.add(note);
            }
        }


        activity.folderList = new ArrayList<>();
        FolderNoteDatabase folderNoteDatabase = new FolderNoteDatabase(activity);
        // Folder notes use the same ten-column positional layout. They map onto FolderNote fields
        // a to j, one letter earlier than Note.
        Cursor cursorFolder = folderNoteDatabase.getAllNotes();
        if (cursorFolder != null) {
            activity.folderList.clear();

            while (cursorFolder.moveToNext()) {
                String note_id = cursorFolder.getString(0);
                String note_title = cursorFolder.getString(1);
                String note_body = cursorFolder.getString(2);
                String note_color = cursorFolder.getString(3);
                String note_date = cursorFolder.getString(4);
                String note_time = cursorFolder.getString(5);
                String note_time_mills = cursorFolder.getString(6);
                String note_alarm_date = cursorFolder.getString(7);
                String note_alarm_time = cursorFolder.getString(8);
                String note_alarm_mills = cursorFolder.getString(9);

                FolderNote note = new FolderNote();
                note.a = note_id;
                note.b = note_title;
                note.c = note_body;
                note.d = note_color;
                note.e = note_date;
                note.f = note_time;
                note.g = note_time_mills;
                note.h = note_alarm_date;
                note.i = note_alarm_time;
                note.j = note_alarm_mills;
                activity.folderList.add(note);
            }
        }


        // Both strings are built before the empty check, so this work runs even when nothing is
        // sent.
        String allNotes = new i_2().f(activity.noteList);
        String allFolders = new i_2().f(activity.folderList);


        // The request goes out if either list has entries. The other list is then sent as well,
        // even when it is empty.
        if (activity.noteList.size() == 0 && activity.folderList.size() == 0) {
            message = "Note empty";
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        } else {
            // MoveNoteCallback dismisses this dialog on both success and failure.
            activity.progressDialog.show();
            HashMap<String, String> data = new HashMap<>();
            // The payload keys are fixed strings. Whatever reads this payload has to use the same
            // names.
            data.put("name", "Personal Notebook Move");
            data.put("Move_Note", allNotes);
            data.put("Move_Folder", allFolders);

            PushTarget target = activity.moveHelper;
            PushRequest moveNoteRequest = new PushRequest(target.to, data);
            // MoveNoteCallback receives the outcome of this request.
            activity.noteApi.moveNotes(moveNoteRequest).B(new MoveNoteCallback(activity));
        }
    }
}
