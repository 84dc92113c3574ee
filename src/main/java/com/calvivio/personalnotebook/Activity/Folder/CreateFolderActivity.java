/*
 * Lets the user name a new folder or rename an existing one, where a folder is a row of the "note"
 * table whose Body is "FOLDER". The intent's "folderId" and "folderName" extras pick the mode:
 * with no folderId, saveFolder inserts a row, and with one it changes that row's Title. The back
 * key, the up arrow and the save item all lead to saveFolder, which returns to MainActivity after
 * writing. An empty name on back leaves without writing, and on save does nothing.
 */
package com.calvivio.personalnotebook.Activity.Folder;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.calvivio.personalnotebook.Activity.MainActivity;
import com.calvivio.personalnotebook.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import i.g.a.database.PersonalNotebookDatabase;
import app.model.Attachment;

public class CreateFolderActivity extends AppCompatActivity {

    /**
     * Its trimmed text becomes the folder title.
     */
    public TextInputEditText folderNameInput;
    public PersonalNotebookDatabase dbHelper;
    /**
     * Null means create mode; otherwise it is the Id of the "note" row to rename, taken from the
     * intent.
     */
    public String folderId = null;
    public String folderName=null;

    /**
     * Rebuilt on each non-empty save: path holds the current time in milliseconds as text and name
     * holds the title.
     */
    public Attachment folder;

    @Override
    public void onBackPressed() {
        // Trimming makes a name made only of spaces count as empty, so nothing is written.
        if (folderNameInput.getText().toString().trim().isEmpty()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            saveFolder(folderNameInput.getText().toString().trim());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_folder);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            Window window = this.getWindow();
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        if (getIntent() != null) {
            folderId = getIntent().getStringExtra("folderId");
            folderName = getIntent().getStringExtra("folderName");
        }
        dbHelper = new PersonalNotebookDatabase(this);
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.rootView);
        folderNameInput = findViewById(R.id.folder_name_edt);

        // A passed folderName prefills the field for renaming; the "New Folder" title is set only
        // when none is passed.
        if (folderName != null) {
            folderNameInput.setText(folderName);
        } else
            setTitle("New Folder");



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.create_folder_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After onBackPressed the remaining checks and the superclass call still run.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        if (item.getItemId() == R.id.folder_save) {
            saveFolder(folderNameInput.getText().toString().trim());
        }

        if (item.getItemId() == R.id.getSpeech) {
        }

        if (item.getItemId() == R.id.btnRecordStart) {
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing for an empty title. Create mode inserts Title, Body "FOLDER", the creation
     * millis as Date and nulls for the other columns. insert returns -1 on failure, so the toast
     * reports it and the screen stays open. Rename mode changes only Title where Id equals
     * folderId and reports the update without checking how many rows changed.
     */
    public final void saveFolder(String title) {

        if (!title.isEmpty()) {
            folder = new Attachment();
            String time= String.valueOf(System.currentTimeMillis());
            folder.path =time ;
            folder.name = title;

            if (folderId == null) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("Title", folder.name);
                cv.put("Body", "FOLDER");
                cv.put("Date", folder.path);
                // The (String) casts select ContentValues.put(String, String), since a bare null
                // would match several put overloads.
                cv.put("Lock", (String)null);
                cv.put("Picture", (String)null);
                cv.put("Background_Color", (String)null);

                long isInserted = db.insert("note", null, cv);
                if (isInserted > -1)
                    Toast.makeText(this, title + " is save", Toast.LENGTH_SHORT).show();
                else {
                    Toast.makeText(this, title + " is not save", Toast.LENGTH_SHORT).show();
                    return;
                }

                // MainActivity is started and this screen finished, so back from the list does not
                // return here.
                Intent mainActivityIntent = new Intent(this, MainActivity.class);
                startActivity(mainActivityIntent);
                finish();
            } else {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("Title", title);
                db.update("note", cv, "Id = ?", new String[]{String.valueOf(folderId)});
                Toast.makeText(this, title + " is update", Toast.LENGTH_SHORT).show();


                Intent mainActivityIntent = new Intent(this, MainActivity.class);
                startActivity(mainActivityIntent);
                finish();
            }
        }

    }
}
