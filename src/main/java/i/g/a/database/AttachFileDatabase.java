/*
 * Stores files attached to notes in a table of its own database file, one row per attachment with
 * note id, path, type and name. The helper creates its tables on first open. insertAttachFile adds
 * a row and returns its id, and deleteAttachFile removes a row by its id. hasAttachFileTable
 * checks that table creation succeeded.
 */
package i.g.a.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class AttachFileDatabase extends SQLiteOpenHelper {
    public Context context;

    public AttachFileDatabase(Context context) {
        super(context, "personalnotebook_attach_file.db", null, 1);
        this.context = context;
    }

    /**
     * Reads sqlite_master, so the result is true only when note_attach_file exists. The table can
     * be missing if onCreate threw, since that exception is only shown as a toast.
     */
    public boolean hasAttachFileTable() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='note_attach_file'", null);
        if (c.getCount() > 0) {
            c.close();
            return true;
        }
        c.close();
        return false;
    }


    /**
     * Returns the number of rows removed, 0 when no row has this id.
     */
    public int deleteAttachFile(String id) {
        SQLiteDatabase database = this.getWritableDatabase();
        int result = database.delete("note_attach_file", " id=?", new String[]{id});
        return result;
    }


    /**
     * Returns the new row id, or -1 when the insert fails, as SQLiteDatabase.insert does. noteId
     * goes into a VARCHAR column, so SQLite stores it as text.
     */
    public long insertAttachFile(int noteId, String path, String type, String name) {
        // Gets the data repository in write mode
        SQLiteDatabase database = this.getWritableDatabase();

        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put("note_id", noteId);
        values.put("file_path", path);
        values.put("file_type", type);
        values.put("file_name", name);
        // Insert the new row, returning the primary key value of the new row
        long newRowId;
        newRowId = database.insert("note_attach_file", null, values);
        return newRowId;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE note_attach_file (id INTEGER PRIMARY KEY AUTOINCREMENT, note_id VARCHAR(255), file_path VARCHAR(255), file_type VARCHAR(255), file_name VARCHAR(255));");
            // folder_note_attach_file gets the same columns, but no method of this class reads or
            // writes it.
            db.execSQL("CREATE TABLE folder_note_attach_file (id INTEGER PRIMARY KEY AUTOINCREMENT, note_id VARCHAR(255), file_path VARCHAR(255), file_type VARCHAR(255), file_name VARCHAR(255));");
        } catch (Exception e) {
            Toast.makeText(context, "Exception : " + e, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Empty, so raising the version passed to the constructor changes no table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
