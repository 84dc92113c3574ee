/*
 * Saves the chosen swatch colour as a note's background and reopens the note screen that called
 * the colour picker. If a note_background row exists, it is updated; otherwise one is inserted. An
 * intent to NoteViewActivity or FolderNoteViewActivity then carries the colour and note id, and
 * the picker activity finishes.
 */
package app.adapter;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import app.callback.MarkerCallback;

import com.calvivio.personalnotebook.Activity.ColorsActivity;
import com.calvivio.personalnotebook.Activity.Folder.FolderNoteViewActivity;
import com.calvivio.personalnotebook.Activity.NoteViewActivity;

public class ColorClickListener implements View.OnClickListener {
    public final ColorAdapter adapter;
    public final int position;

    public ColorClickListener(ColorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        ColorAdapter adapter = this.adapter;
        MarkerCallback listener = adapter.listener;
        String color = adapter.colors.get(this.position).token;
        // The adapter's listener must be a ColorsActivity.ColorCallback. Its activity field
        // supplies the database, the note id and the caller name.
        ColorsActivity activity = ((ColorsActivity.ColorCallback) listener).activity;
        if (activity.database.hasBackground(activity.noteId)) {
           activity.database.updateBackgroundColor(activity.noteId, color);
        } else {
            SQLiteOpenHelper dbHelper = activity.database;
            String noteId = activity.noteId;
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("Background_Colors", color);
            values.put("Note_Id", noteId);
            // A null nullColumnHack is accepted here because values holds two columns.
            database.insert("note_background",(String) null, values);
        }


        // For any caller name other than these two, resultIntent keeps whatever it held before.
        if (activity.callerActivity.equals("note_activity")) {
            activity.resultIntent = new Intent(activity, NoteViewActivity.class);
        } else if (activity.callerActivity.equals("folder_activity")) {
            activity.resultIntent = new Intent(activity, FolderNoteViewActivity.class);
        }
        activity.resultIntent.putExtra("MyColor", color);
        activity.resultIntent.putExtra("Id", activity.noteId);
        activity.startActivity(activity.resultIntent);
        // Finishing removes the picker from the back stack, so Back does not return to it.
        activity.finish();
    }
}
