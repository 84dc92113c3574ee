/*
 * Shows one old note, found by id in EnglishWritingDatabase, in three text views and as the screen
 * title. The menu offers edit, which passes the id to CreateActivity under "updateTitleOld", and
 * delete, which asks for confirmation in a dialog whose buttons are listener classes given this
 * activity. Back and the home arrow return to MainActivity.
 */
package com.calvivio.personalnotebook.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;


import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import com.calvivio.personalnotebook.R;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.notebook.ui.DeleteNoteListener;
import app.notebook.ui.ViewDismissListener;
import i.g.a.database.EnglishWritingDatabase;
import i.g.a.database.NotebookBinDatabase;
import i.g.a.database.PersonalNotebookDatabase;

public class ViewActivity extends AppCompatActivity {

    public NotebookBinDatabase noteDbHelper;
    public EnglishWritingDatabase noteDb;

    public TextView titleView;
    public TextView bodyView;
    public TextView dateView;

    public String noteTitle, noteBody, noteDate, noteId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){

            Window window = this.getWindow();
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));

        }

        noteDbHelper = new NotebookBinDatabase(this);
        new PersonalNotebookDatabase(this);
        noteDb = new EnglishWritingDatabase(this);

        titleView = findViewById(R.id.display);
        bodyView = findViewById(R.id.display1);
        dateView = findViewById(R.id.date);

        // The launching intent must carry extras; a missing bundle throws here.
        noteId = this.getIntent().getExtras().getString("id");
        Cursor c = noteDb.getNote(noteId);

        // Each matching row overwrites the views, so the last row wins. With no rows the views
        // keep their layout text and noteTitle stays null.
        if (c!=null){

            while (c.moveToNext()){

                noteTitle = c.getString(1);
                noteBody = c.getString(2);
                noteDate = c.getString(3);

                titleView.setText(noteTitle);
                bodyView.setText(noteBody);
                dateView.setText(noteDate);

                setTitle(noteTitle);

            }
            c.close();

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.old_view_menu, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The item checks are separate ifs, and super is called for every item afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        // The note id travels under "updateTitleOld", and finishing means back from CreateActivity
        // does not return to this view.
        if (item.getItemId() == R.id.edit){

            Intent editIntent = new Intent(this, CreateActivity.class);
            editIntent.putExtra("updateTitleOld", noteId);
            startActivity(editIntent);
            finish();

        }

        if (item.getItemId() == R.id.delete){

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Move to Trash");
            builder.setMessage("Are you sure you want to move folder " + noteTitle + "to Trash?");
            builder.setIcon(R.drawable.ic_delete_forever_black_24dp);
            // Cancelable means a touch outside or back closes the dialog without calling either
            // listener.
            builder.setCancelable(true);
            builder.setPositiveButton("Yes",
                    new DeleteNoteListener(this));
            builder.setNegativeButton("No",
                    new ViewDismissListener(this));
            builder.show();

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Back always opens a fresh MainActivity and finishes this screen.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();

    }

}
