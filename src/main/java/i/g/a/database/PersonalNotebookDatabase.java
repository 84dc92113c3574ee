/*
 * Keeps the main notes in the note table, with title, body, date, time, lock, audio, picture, text
 * colour and size per row. A row here can also act as a folder. deleteFolder removes that row by
 * Id together with the FolderNote rows of FolderNoteDatabase whose Folder_Id equals that Id. Reads
 * go through getNote cursors, and each update method rewrites a single column by Id.
 */
package i.g.a.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class PersonalNotebookDatabase extends SQLiteOpenHelper
{
    public Context context;

    public PersonalNotebookDatabase(Context context)
    {
        super(context, "personalnotebook.db",null, 4);
        this.context = context;
    }

    /**
     * Indexes run from Id 0 to Front_Size 9 in the listed order. Background_Color exists in the
     * table but is not returned. The caller closes the cursor.
     */
    public Cursor getNote(String id)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.query("note", new String[] { "Id","Title","Body","Date","Time" ,"Lock" , "Audio","Picture","Text_Color","Front_Size"}, "Id=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        return c;
    }

    /**
     * Removes only the note row. Unlike deleteFolder, it leaves any FolderNote rows whose
     * Folder_Id is this id.
     */
    public int deleteNote(String id)
    {
        SQLiteDatabase database = this.getWritableDatabase();
        int result = database.delete("note", "Id=?", new String[] { String.valueOf(id) });
        return result;
    }

    /**
     * Deletes the folder row of note with this id and the folder's notes, the FolderNote rows of
     * personalnotefolder.db whose Folder_Id is this id. Returns the folder rows removed, 0 when no
     * row has this id.
     */
    public int deleteFolder(String id)
    {
        // The folder's notes live in another database file, so the two deletes are not one
        // transaction. The notes are already gone if the delete of the folder row then fails.
        SQLiteDatabase folderNotes = new FolderNoteDatabase(context).getWritableDatabase();
        folderNotes.delete("FolderNote", "Folder_Id=?", new String[] { String.valueOf(id) });
        SQLiteDatabase database = this.getWritableDatabase();
        int result = database.delete("note", "Id=?", new String[] { String.valueOf(id) });
        return result;
    }

    /**
     * Writes lock into Lock as given. True comes back whatever the update count, even 0.
     */
    public Boolean updatePassword(String id,String lock)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        // New value for one column
        ContentValues values = new ContentValues();
        values.put("Lock", lock);
        long row = db.update("note", values,"Id = ?", new String[]{String.valueOf(id)});

        return true;
    }

    /**
     * Same single-column update, here for Picture.
     */
    public Boolean updatePicture(String id,String picture)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("Picture", picture);
        long row = db.update("note", values,"Id = ?", new String[]{String.valueOf(id)});

        return true;
    }


    /**
     * Writes only Text_Color; the other columns keep their values.
     */
    public Boolean updateTextColor(String id,String textColor)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Text_Color", textColor);
        long row = db.update("note", values,"Id = ?", new String[]{String.valueOf(id)});

        return true;
    }


    /**
     * Writes only Audio and returns true even when no row has this id.
     */
    public Boolean updateAudio(String id,String audio)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Audio", audio);
        long row = db.update("note", values,"Id = ?", new String[]{String.valueOf(id)});

        return true;
    }


    @Override
    public void onCreate(SQLiteDatabase db)
    {
        try
        {
            // Created once, on first open at version 4. A failure is only toasted, which leaves
            // the table missing for later calls.
            db.execSQL("CREATE TABLE note (Id INTEGER PRIMARY KEY AUTOINCREMENT, Title VARCHAR(255) ,Body VARCHAR(255),Date VARCHAR(255),Time VARCHAR(255),Lock VARCHAR(255),Audio VARCHAR(255),Picture VARCHAR(255),Text_Color VARCHAR(255),Front_Size VARCHAR(255),Background_Color VARCHAR(255));");
        }
        catch (Exception e)
        {
            Toast.makeText(context, "Exception : " + e, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Empty, so raising the version alters nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
