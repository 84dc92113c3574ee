/*
 * Moves one record from the bin back into the main notebook. The record's title, body and date are
 * inserted into the note table with the current time. Only if that insert succeeds is the record
 * deleted from the bin, and a reported deletion of exactly one row then reloads the adapter and
 * shows a toast.
 */
package app.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import i.g.a.database.NotebookBinDatabase;
import app.model.FolderRecord;

public class RestoreNoteListener implements View.OnClickListener {
	public final NoteAdapter adapter;
	public final FolderRecord note;

	public RestoreNoteListener(NoteAdapter adapter, FolderRecord note) {
		this.adapter = adapter;
		this.note = note;
	}

  @Override
  public void onClick(View v) {
      Calendar c = Calendar.getInstance();
      // Formats a 12-hour time with an AM/PM marker, such as 02:05 PM, in the default locale.
      SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
      String noteTime = df.format(c.getTime());

      SQLiteOpenHelper dbHelper = adapter.dbHelper;
      FolderRecord note = RestoreNoteListener.this.note;
      String noteTitle = note.title;
      String noteBody = note.body;
      String noteDate = note.date;
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("Title", noteTitle);
      values.put("Body", noteBody);
      values.put("Date", noteDate);
      values.put("Time", noteTime);
      // SQLiteDatabase.insert returns the new row id, or -1 on failure, so any value above -1
      // means the row was added.
      double result = db.insert("note",null,values);
      if (result>-1){
          NotebookBinDatabase dbHelper2 = adapter.noteStore;
          String note_id = RestoreNoteListener.this.note.id;
          // Because deletion comes only after a successful insert, a failed insert leaves the
          // record in the bin.
          int result1 = dbHelper2.deleteNote(note_id);
          if (result1==1){
              adapter.loadNotes();
              adapter.notifyDataSetChanged();
              Context context = adapter.context;
              StringBuilder sb = new StringBuilder();

              sb.append(RestoreNoteListener.this.note.title);

              sb.append(" restore");
              // A duration of 0 is Toast.LENGTH_SHORT.
              Toast.makeText(context, (CharSequence)sb.toString(), 0).show();
          }
      }
  }
}
