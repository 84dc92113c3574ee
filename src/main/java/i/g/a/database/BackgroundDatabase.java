/*
 * Keeps one background colour per note in its own database file, keyed by the note id held as text
 * in Note_Id. hasBackground tells whether a row exists, getBackgroundColor reads the colour and
 * updateBackgroundColor changes it. None of these methods inserts a row; they only read or change
 * rows already present.
 */
package i.g.a.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class BackgroundDatabase extends SQLiteOpenHelper {
    public Context context;

    public BackgroundDatabase(Context context) {
        super(context, "personalnotebookbg.db", null, 4);
        this.context = context;
    }

    /**
     * Returns true when at least one row matches. The cursor is only counted, then closed.
     */
    public boolean hasBackground(String noteId) {

        boolean result = false;
        String str = "SELECT * FROM note_background where NOTE_ID=?";


        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(str, new String[]{noteId});
        if (cursor.getCount() > 0) {
            result = true;
        } else {
            result = false;
        }
        cursor.close();

        return result;

    }

    public String getBackgroundColor(String mNoteId) {
        SQLiteDatabase db = this.getReadableDatabase();
        String color = null;
        // Column 1 of this projection is Background_Colors, which the loop below reads.
        Cursor cursor = db.query("note_background", new String[]{"Id", "Background_Colors", "Note_Id"}, "Note_Id=?",
                new String[]{String.valueOf(mNoteId)}, null, null, null, null);


        if (cursor != null) {
            // Each matching row overwrites color, so with several rows for one note the last row
            // returned wins. With no match the result stays null.
            while (cursor.moveToNext()) {
                color = cursor.getString(1);

            }
            cursor.close();
        }

        return color;
    }

    /**
     * Changes every row whose Note_Id matches and returns true whatever the count, including 0
     * when the note has no row.
     */
    public Boolean updateBackgroundColor(String id, String backgroundColor) {
        SQLiteDatabase db = this.getWritableDatabase();


        // New value for one column
        ContentValues values = new ContentValues();
        values.put("Background_Colors", backgroundColor);
        long row = db.update("note_background", values, "Note_Id = ?", new String[]{String.valueOf(id)});

        return true;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Only Background_Colors and Note_Id are used by this class; the Other_ columns are
            // created but never read or written here.
            db.execSQL("CREATE TABLE note_background (Id INTEGER PRIMARY KEY AUTOINCREMENT, Background_Colors VARCHAR(255) ,Other_Two VARCHAR(255),Other_Three VARCHAR(255),Other_Four VARCHAR(255),Other_Five VARCHAR(255),Other_Six VARCHAR(255),Other_Seven VARCHAR(255),Other_Eight VARCHAR(255),Note_Id VARCHAR(255));");
        } catch (Exception e) {
            Toast.makeText(context, "Exception : " + e, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Empty, so moving from an older version leaves the table as it was first created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
