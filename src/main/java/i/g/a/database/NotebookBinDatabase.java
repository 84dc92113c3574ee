package i.g.a.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;
import app.adapter.NoteAdapter;
import app.callback.ExtraMarker;

/**
 * listener is cast to NoteAdapter, so any other ExtraMarker set here makes deleteNote throw
 * ClassCastException.
 */
public class NotebookBinDatabase extends SQLiteOpenHelper {
    public Context context;


    public ExtraMarker listener;

    public NotebookBinDatabase(Context context) {
        super(context, "notebookbin.db", null, 1);
        this.context = context;
    }

    /**
     * Returns the new row id widened to double; -1 means the insert failed.
     */
    public double insertNote(String title, String body, String date, String lock) {
        // Gets the data repository in write mode
        SQLiteDatabase database = this.getWritableDatabase();

        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put("Title", title);
        values.put("Body", body);
        values.put("Date", date);
        // The lock argument is not stored; Lock is always written as null
        values.put("Lock", (String) null);
        // Insert the new row, returning the primary key value of the new row
        long newRowId;
        newRowId = database.insert("note", null, values);

        if (listener != null) {
            NoteAdapter adapter = (NoteAdapter) listener;
        }

        return newRowId;
    }

    /**
     * The delete runs before the adapter reloads, so the removed note is no longer read back into
     * the list.
     */
    public int deleteNote(String id) {

        SQLiteDatabase database = this.getWritableDatabase();
        int result = database.delete("note", "Id=?", new String[]{String.valueOf(id)});

        // CALLBACK METHOD
        if (listener != null) {
            NoteAdapter adapter = (NoteAdapter) listener;
            adapter.loadNotes();
            adapter.notifyDataSetChanged();
        }

        return result;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Lock is kept in the schema even though insertNote always writes null there.
            db.execSQL("CREATE TABLE note (Id INTEGER PRIMARY KEY AUTOINCREMENT, Title VARCHAR(255) ,Body VARCHAR(255),Date VARCHAR(255),Lock VARCHAR(255));");
        } catch (Exception e) {
            Toast.makeText(context, "Exception : " + e, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
