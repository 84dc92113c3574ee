/*
 * Shows a fixed palette of solid colours in a two-column grid for one note, and on back or Up
 * returns to whichever note screen opened it. onCreate reads the note id and a caller tag from
 * intent extras and keeps them in fields, so onBackPressed can build the return intent from them.
 * Swatch clicks go from ColorAdapter to ColorCallback, which holds a reference to this activity.
 * Both return paths send the same "MyColor" extra, so the receiving screen can tell it came back
 * from here.
 */
package com.calvivio.personalnotebook.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ColorAdapter;
import app.callback.MarkerCallback;
import i.g.a.database.BackgroundDatabase;
import app.model.TokenMessage;

import com.calvivio.personalnotebook.Activity.Folder.FolderNoteViewActivity;
import com.calvivio.personalnotebook.R;

import java.util.ArrayList;
import java.util.List;

public class ColorsActivity extends AppCompatActivity {
    public List<TokenMessage> colors;
    public RecyclerView recyclerView;
    public ColorAdapter adapter;
    /**
     * Taken from the "Id" extra and passed back unchanged under the same key when leaving.
     */
    public String noteId;
    /**
     * Taken from the "activity" extra; onBackPressed acts only on the values "note_activity" and
     * "folder_activity".
     */
    public String callerActivity;
    public Intent resultIntent;
    public BackgroundDatabase database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_colors);
        setTitle("Solid Colors");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        // The navigation bar is tinted only above API 22.
        if (Build.VERSION.SDK_INT > 22) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        database = new BackgroundDatabase(this);
        //getIntent
        if (getIntent() != null) {
            noteId = getIntent().getStringExtra("Id");
            callerActivity = getIntent().getStringExtra("activity");

        }
        //Declare List
        colors = new ArrayList<>();
        //RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // Two columns, so the 34 swatches added below fill 17 rows.
        recyclerView.setLayoutManager(new GridLayoutManager(ColorsActivity.this, 2));
        //Add colors in List
        colors.add(new TokenMessage("#1c506a"));
        colors.add(new TokenMessage("#919191"));
        colors.add(new TokenMessage("#0d0c09"));
        colors.add(new TokenMessage("#b5c3c5"));
        colors.add(new TokenMessage("#f3ede2"));
        colors.add(new TokenMessage("#ffffcc"));
        colors.add(new TokenMessage("#efebdf"));
        colors.add(new TokenMessage("#6699cc"));
        colors.add(new TokenMessage("#659eb8"));
        colors.add(new TokenMessage("#996666"));
        colors.add(new TokenMessage("#9a7f4e"));
        colors.add(new TokenMessage("#cc9966"));
        colors.add(new TokenMessage("#c9a25d"));
        colors.add(new TokenMessage("#003333"));

        colors.add(new TokenMessage("#141b23"));
        colors.add(new TokenMessage("#3b3b3b"));
        colors.add(new TokenMessage("#040303"));
        colors.add(new TokenMessage("#666666"));
        colors.add(new TokenMessage("#616161"));
        colors.add(new TokenMessage("#d8c39b"));
        colors.add(new TokenMessage("#a69471"));
        colors.add(new TokenMessage("#999933"));
        colors.add(new TokenMessage("#a68c4c"));
        colors.add(new TokenMessage("#9e9686"));
        colors.add(new TokenMessage("#c4943b"));
        colors.add(new TokenMessage("#336666"));
        colors.add(new TokenMessage("#495071"));
        colors.add(new TokenMessage("#2f354c"));

        colors.add(new TokenMessage("#0c0f19"));
        colors.add(new TokenMessage("#666600"));
        colors.add(new TokenMessage("#5d5115"));
        colors.add(new TokenMessage("#c0aa3d"));
        colors.add(new TokenMessage("#d4d4d2"));
        colors.add(new TokenMessage("#a7a5a1"));

        //Adapter
        adapter = new ColorAdapter(this, colors);
        recyclerView.setAdapter(adapter);
        // The listener is a public field assigned after the adapter is created and attached, not
        // passed to its constructor.
        adapter.listener = new ColorCallback(this);
    }

    /**
     * The callback the adapter hands its swatch clicks to; ColorClickListener reaches this screen
     * through activity.
     */
    public static class ColorCallback implements MarkerCallback {
        public ColorsActivity activity;

        public ColorCallback(ColorsActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public void onBackPressed() {
        // Where the screen goes depends on the caller tag. A tag matching neither branch makes the
        // back press do nothing, because super.onBackPressed is never called.
        if (callerActivity.equals("note_activity")) {
            Intent intent = new Intent(this, NoteViewActivity.class).putExtra("Id", noteId);
            intent.putExtra("MyColor", "s");
            startActivity(intent);
            // finish removes this screen, so the newly started note screen takes its place in the
            // stack.
            finish();
        } else if (callerActivity.equals("folder_activity")) {
            Intent intent = new Intent(this, FolderNoteViewActivity.class).putExtra("Id", noteId);
            intent.putExtra("MyColor", "s");
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up takes the same path as back, and the item is then still passed to super,
                // whose result is returned.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
