/*
 * Holds notes with a title, body and date in a single table of its own database file. getNote
 * hands out a cursor over one row and deleteNote removes a row, both by Id.
 */
package i.g.a.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class EnglishWritingDatabase extends SQLiteOpenHelper
{
    public Context context;



    public EnglishWritingDatabase(Context context)
    {
        super(context, "englishwritingbook.db",null, 2);
        this.context = context;
    }

    /**
     * Returns a cursor with Id, Title, Body and Date at indexes 0 to 3, positioned before the
     * first row. The caller must move it and close it.
     */
    public Cursor getNote(String id)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.query("note", new String[] { "Id","Title","Body","Date" }, "Id=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        return c;
    }

    /**
     * Returns the number of rows deleted, 0 when the id is absent.
     */
    public int deleteNote(String id)
    {

        SQLiteDatabase database = this.getWritableDatabase();
        int result = database.delete("note", "Id=?", new String[] { String.valueOf(id) });
        return result;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        try
        {
            // Runs once, when the file is first opened. A failure is only shown as a toast, and
            // the table is then missing for later calls.
            db.execSQL("CREATE TABLE note (Id INTEGER PRIMARY KEY AUTOINCREMENT, Title VARCHAR(255) ,Body VARCHAR(255),Date VARCHAR(255));");
        }
        catch (Exception e)
        {
            Toast.makeText(context, "Exception : " + e, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Empty, so a version change alters nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
