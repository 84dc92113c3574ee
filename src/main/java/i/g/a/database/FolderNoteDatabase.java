/*
 * Keeps notes that belong to folders in the FolderNote table, each row tagged with its folder's id
 * in Folder_Id. getAllNotes and getNote hand out cursors, and each update method rewrites one
 * column of the note found by Id. PersonalNotebookDatabase.deleteFolder opens this helper to
 * remove a folder's notes by Folder_Id.
 */
package i.g.a.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class FolderNoteDatabase extends SQLiteOpenHelper
{
    public Context context;

    public FolderNoteDatabase(Context context)
    {
        super(context, "personalnotefolder.db",null, 8);
        this.context = context;
    }

    /**
     * Returns every row with all columns, Folder_Id included, with no filter by folder. The caller
     * closes the cursor.
     */
    public Cursor getAllNotes()
    {
        SQLiteDatabase db_r = this.getReadableDatabase();

        Cursor c = db_r.rawQuery("Select * from FolderNote",null);
        return c;
    }

    public Cursor getNote(String id)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        // Index order is Id 0, Title 1, Body 2, DateTime 3, Lock 4, Audio 5, Text_Color 6,
        // Background_Picture 7, Background_Color 8. Folder_Id is left out.
        Cursor c = db.query("FolderNote", new String[] { "Id","Title","Body","DateTime" ,"Lock" ,"Audio","Text_Color","Background_Picture","Background_Color"}, "Id=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        return c;
    }



    /**
     * Stores lock in Lock as given. True is returned even when no row has this id, because the
     * update count is not checked.
     */
    public Boolean updatePassword(String id,String lock)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        // New value for one column
        ContentValues values = new ContentValues();
        values.put("Lock", lock);
        long row = db.update("FolderNote", values,"Id = ?", new String[]{String.valueOf(id)});

        return true;
    }


    /**
     * Same single-column update as updatePassword, here for Background_Picture.
     */
    public Boolean updateBackgroundPicture(String id,String picture)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("Background_Picture", picture);
        long row = db.update("FolderNote", values,"Id = ?", new String[]{String.valueOf(id)});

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
        long row = db.update("FolderNote", values,"Id = ?", new String[]{String.valueOf(id)});

        return true;
    }

    /**
     * Writes only Audio and returns true whatever the number of rows changed.
     */
    public Boolean updateAudio(String id,String audio)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Audio", audio);
        long row = db.update("FolderNote", values,"Id = ?", new String[]{String.valueOf(id)});

        return true;
    }


    @Override
    public void onCreate(SQLiteDatabase db)
    {
        try
        {
            // The table is made on first open at version 8. onUpgrade is empty, so a file that
            // already exists is not changed when the version rises.
            db.execSQL("CREATE TABLE FolderNote (Id INTEGER PRIMARY KEY AUTOINCREMENT, Title VARCHAR(255) ,Body VARCHAR(255),DateTime VARCHAR(255),Lock VARCHAR(255),Audio VARCHAR(255),Text_Color VARCHAR(255),Background_Picture VARCHAR(255),Background_Color VARCHAR(255),Folder_Id VARCHAR(255));");

        }
        catch (Exception e)
        {
            Toast.makeText(context, "Exception : " + e, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
