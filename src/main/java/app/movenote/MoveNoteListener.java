/*
 * Sends every note and folder note stored on this device to the second phone whose id was saved
 * earlier. It first checks that a second phone id exists and that the network is up. It then reads
 * all rows of the note table and of the folder note table into the activity's noteList and
 * folderList, turns each list into JSON with Gson, and posts both strings in one PushRequest.
 * MoveNoteCallback closes the progress dialog opened before sending, whichever way the call ends.
 */
package app.movenote;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import com.calvivio.personalnotebook.Activity.MoveNote.MoveNoteActivity;

import com.google.gson.Gson;
import app.util.AppHelper;
import i.g.a.database.FolderNoteDatabase;
import i.g.a.database.PersonalNotebookDatabase;
import app.model.Note;
import app.model.folder.FolderNote;
import app.model.push.PushRequest;
import app.model.push.PushTarget;

import java.util.ArrayList;
import java.util.HashMap;

public final class MoveNoteListener implements View.OnClickListener {
    public final MoveNoteActivity activity;

    public MoveNoteListener(MoveNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String message;
        MoveNoteActivity activity = this.activity;
        // The phone id check comes before the network check, so without a saved id the user sees
        // that message even when offline.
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
        // The saved id becomes the PushTarget whose to field addresses the request below.
        activity.moveHelper = new PushTarget(AppHelper.getSecondPhoneId(activity));
        // A new list is built on every click, so a list left from an earlier click is not reused.
        activity.noteList = new ArrayList<>();
        PersonalNotebookDatabase dbHelper = new PersonalNotebookDatabase(activity);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM note", null);
        // A null cursor skips the loop and leaves noteList empty.
        if (cursor != null) {
            activity.noteList.clear();

            while (cursor.moveToNext()) {
                // The local names are older labels; the index is the column: 0 Id, 1 Title, 2 Body, 3 Date,
                // 4 Time, 5 Lock, 6 Audio, 7 Picture, 8 Text_Color, 9 Front_Size (Background_Color is not sent).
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
                note.id = note_id;
                note.title = note_title;
                note.body = note_body;
                note.date = note_color;
                note.time = note_date;
                note.lock = note_time;
                note.audio = note_time_mills;
                note.picture = note_alarm_date;
                note.textColor = note_alarm_time;
                note.frontSize = note_alarm_mills;

                activity.noteList.add(note);
            }
            cursor.close();
        }
        // Closes the notebook helper once its cursor has been read.
        dbHelper.close();


        activity.folderList = new ArrayList<>();
        FolderNoteDatabase folderNoteDatabase = new FolderNoteDatabase(activity);
        // Folder notes use the same ten-column positional layout. They map onto FolderNote fields
        // id to folderId, in the column order of the FolderNote table.
        Cursor cursorFolder = folderNoteDatabase.getAllNotes();
        // A null cursor skips the loop and leaves folderList empty.
        if (cursorFolder != null) {
            activity.folderList.clear();

            while (cursorFolder.moveToNext()) {
                // The local names are older labels; the index is the column: 0 Id, 1 Title, 2 Body,
                // 3 DateTime, 4 Lock, 5 Audio, 6 Text_Color, 7 Background_Picture, 8 Background_Color, 9 Folder_Id.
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
                note.id = note_id;
                note.title = note_title;
                note.body = note_body;
                note.date = note_color;
                note.lock = note_date;
                note.audio = note_time;
                note.textColor = note_time_mills;
                note.backgroundPicture = note_alarm_date;
                note.backgroundColor = note_alarm_time;
                note.folderId = note_alarm_mills;
                activity.folderList.add(note);
            }
            cursorFolder.close();
        }


        // Gson writes each list as a JSON array of its records. An empty list becomes [], and null
        // fields are left out under Gson's default settings.
        String allNotes = new Gson().toJson(activity.noteList);
        String allFolders = new Gson().toJson(activity.folderList);


        // Sending is skipped only when both lists are empty; if just one is empty, that side goes
        // out as an empty array.
        if (activity.noteList.size() == 0 && activity.folderList.size() == 0) {
            message = "Note empty";
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is shown before the call is queued, so it is open by the time
            // MoveNoteCallback dismisses it.
            activity.progressDialog.show();
            // Three string entries are sent: a fixed name, plus the two JSON arrays under
            // Move_Note and Move_Folder.
            HashMap<String, String> data = new HashMap<>();
            data.put("name", "Personal Notebook Move");
            data.put("Move_Note", allNotes);
            data.put("Move_Folder", allFolders);

            PushTarget target = activity.moveHelper;
            PushRequest moveNoteRequest = new PushRequest(target.to, data);
            // enqueue returns at once and runs the request in the background. Retrofit on Android
            // calls MoveNoteCallback's methods on the main thread, where the toasts are shown.
            activity.noteApi.moveNotes(moveNoteRequest).enqueue(new MoveNoteCallback(activity));
        }
    }
}
