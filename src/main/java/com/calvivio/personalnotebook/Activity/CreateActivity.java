/*
 * Editor for creating a note or changing an existing one, with a live word count, speech-to-text
 * dictation and microphone recording attached to the note. onCreate may preload a note from either
 * of two databases. The "updateTitle" extra loads a row from noteStore and makes saveNote update
 * that row. The "updateTitleOld" extra loads an entry from noteDatabase, which is deleted once a
 * save finishes the screen. audioPath and recordStartTime carry the recording state shared by
 * startRecording, stopRecording and saveNote. One MediaRecorder is reused, then released and
 * recreated between takes, and both saving and a non-empty back press end at MainActivity.
 */
package com.calvivio.personalnotebook.Activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import i.g.a.database.EnglishWritingDatabase;
import i.g.a.database.PersonalNotebookDatabase;
import app.util.AppHelper;

import com.calvivio.personalnotebook.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class CreateActivity extends AppCompatActivity {
    /**
     * All three must be granted before startRecording touches the recorder. The request uses code
     * 1, which onRequestPermissionsResult checks before trying again.
     */
    public static String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    public EditText titleInput, bodyInput;
    public TextView dateTimeView, wordCountView;
    public EnglishWritingDatabase noteDatabase;
    public String oldTitle, updateTitle, noteId;
    public MediaRecorder recorder;
    public PersonalNotebookDatabase noteStore;
    /**
     * Still non-null after onCreate closes it when "updateTitle" loaded a note; saveNote only
     * tests it for null to choose an update over an insert.
     */
    public Cursor existingCursor = null;
    /**
     * The record menu item toggles this before calling startRecording or stopRecording, so it
     * flips even when recording does not actually begin.
     */
    public boolean recordingStopped = true;
    /**
     * Non-zero only between a successful recorder.start and the next stopRecording, which uses it
     * to avoid stopping an idle recorder.
     */
    public long recordStartTime = 0;
    /**
     * Empty means no take has been set up. A non-empty value counts as note content in saveNote
     * and onBackPressed.
     */
    public String audioPath = "";
    /**
     * Computed once when the activity is constructed; startRecording creates the folder with
     * mkdirs before each take.
     */
    public String audioDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Personal NoteBook/Audio/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create);
        setTitle(R.string.app_name);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        if (Build.VERSION.SDK_INT > 22) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        noteDatabase = new EnglishWritingDatabase(this);
        noteStore = new PersonalNotebookDatabase(this);
        //find id
        titleInput = (EditText) findViewById(R.id.title_input);
        bodyInput = (EditText) findViewById(R.id.text_input);
        dateTimeView = (TextView) findViewById(R.id.dateTimeView);
        wordCountView = findViewById(R.id.wordCountView);
        //set current Data & time
        dateTimeView.setText(AppHelper.formatDate(System.currentTimeMillis(), "dd-MM-yyyy hh:mm a"));
        //Object
        recorder = new MediaRecorder();
        //Update Data
        updateTitle = getIntent().getStringExtra("updateTitle");
        if (updateTitle != null) {
            // Columns are read by position (0 id, 1 title, 2 body). If several rows match, the
            // last one fills the fields.
            existingCursor = noteStore.getNote(updateTitle);
            if (existingCursor != null) {
                while (existingCursor.moveToNext()) {
                    //set title
                    noteId = existingCursor.getString(0);
                    titleInput.setText(existingCursor.getString(1));
                    bodyInput.setText(existingCursor.getString(2));
                }
                existingCursor.close();
            }
        }
        //For Update note data
        if (getIntent() != null) {
            oldTitle = getIntent().getStringExtra("updateTitleOld");
            // Second preload, from the other database. When both extras are present, this one runs
            // later and overwrites the title and body.
            Cursor existingCursor = noteDatabase.getNote(oldTitle);
            if (existingCursor != null) {
                while (existingCursor.moveToNext()) {
                    //Update Title
                    titleInput.setText(existingCursor.getString(1));
                    //Update Body
                    bodyInput.setText(existingCursor.getString(2));
                }
                existingCursor.close();
            }
        }
        bodyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before the edit, so it shows the count of the old text; onTextChanged then
                // replaces it with the count of the new text.
                wordCountView.setText("Words: " + countWords(s.toString()));
            }

            // Counts a word at each non-whitespace character that starts the text or follows
            // whitespace. For example, "  hi  there" gives 2, and an empty or all-space string
            // gives 0.
            private long countWords(String s) {
                long wordCount = 0;
                boolean isWord = true; // Start with true to count the first word
                for (int idx = 0; idx < s.length(); idx++) {
                    char ch = s.charAt(idx);
                    if (Character.isWhitespace(ch)) {
                        isWord = true;
                    } else if (isWord) {
                        wordCount++;
                        isWord = false;
                    }
                }
                return wordCount;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = bodyInput.getText().toString().trim();
                wordCountView.setText("Words: " + countWords(s.toString()));
                // Visibility is based on the trimmed body, so a whitespace-only body hides the
                // counter even though its text is still updated.
                wordCountView.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Do nothing
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        if (item.getItemId() == R.id.save) {
            saveNote();
            //for update delete old title
            if (oldTitle != null && isFinishing()) {
                noteDatabase.deleteNote(oldTitle);
            }
        }
        if (item.getItemId() == R.id.getSpeech) {
            Intent getSpeech = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            getSpeech.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            getSpeech.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
            if (getSpeech.resolveActivity(getPackageManager()) != null) {
                // Request code 10 is matched in onActivityResult, which appends the dictated text.
                startActivityForResult(getSpeech, 10);
            } else {
                Toast.makeText(this, "Sorry! Your device doesn't support speech input",
                        Toast.LENGTH_SHORT).show();
            }
        }
        if (item.getItemId() == R.id.btnRecordStart) {
            // The first tap starts a take and the next tap stops it. The stop is skipped while no
            // output path has ever been set.
            if (recordingStopped) {
                recordingStopped = false;
                startRecording();
            } else {
                recordingStopped = true;
                if (!audioPath.equals("")) {
                    stopRecording();
                }
            }
        }


        return super.onOptionsItemSelected(item);
    }

    public final void startRecording() {
        boolean granted = true;
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (!granted) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        } else {
            // Kept so that a failed setup puts back the previous path instead of leaving a path to
            // a file that was never written.
            String lastPath = audioPath;
            try {
                new File(audioDirectory).mkdirs();
                // The file name is the current time in milliseconds plus ".3gp", so each take gets
                // its own file in audioDirectory.
                audioPath = audioDirectory + System.currentTimeMillis() + ".3gp";
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setOutputFile(audioPath);
                Toast.makeText(CreateActivity.this, "Recording started...", Toast.LENGTH_SHORT).show();
                // MediaRecorder requires this order: source, format, encoder and output file are
                // set first, then prepare, then start.
                recorder.prepare();
                recorder.start();
                // Set only after start succeeds, so stopRecording never stops a recorder that did
                // not start.
                recordStartTime = System.currentTimeMillis();
            } catch (Exception e) {
                audioPath = lastPath;
                // reset puts the recorder back in its initial state, so the next attempt can
                // configure it again.
                recorder.reset();
                Toast.makeText(CreateActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void saveNote() {
        String title = titleInput.getText().toString().trim();
        String body = bodyInput.getText().toString().trim();
        //date & time
        Calendar c = Calendar.getInstance();
        SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy");
        String dateTime = date.format(c.getTime());
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat curdate = new SimpleDateFormat("hh:mm a");
        String currentDate = curdate.format(cal.getTime());
        // Saving is refused only when title, body and audio path are all empty; any one of them is
        // enough to save.
        if (title.equals("") && body.equals("") && audioPath.equals("")) {
            Toast.makeText(CreateActivity.this, "Please write something!", Toast.LENGTH_SHORT).show();
        } else {
            // Any take still running is finished before its path is stored.
            stopRecording();
            String noteTitle = title;
            // Without a title, the first six characters of the body are used. For example,
            // "Groceries" gives "Grocer", "Milk" stays "Milk", and an empty body leaves the title
            // empty.
            if (title.isEmpty()) {
                if (body.length() < 6) {
                    noteTitle = body.substring(0, body.length() - 0);
                } else {
                    noteTitle = body.substring(0, 6);
                }
            }
            String audio = null;
            // With audio and neither a title nor a body, the title becomes "Audio Note".
            if (!audioPath.equals("")) {
                if (title.isEmpty()) {
                    if (body.isEmpty()) {
                        noteTitle = "Audio Note";
                    } else {
                        if (body.length() < 6) {
                            noteTitle = body.substring(0, body.length() - 0);
                        } else {
                            noteTitle = body.substring(0, 6);
                        }
                    }
                }
                audio = audioPath;
            }
            // Update mode for a note loaded by "updateTitle". Only Title and Body change, matched
            // by Id, so the stored Date and Time are kept.
            if (existingCursor != null) {
                SQLiteDatabase database = noteStore.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("Title", noteTitle);
                values.put("Body", body);
                database.update("note", values, "Id = ?", new String[]{String.valueOf(noteId)});
                // Any take made on this screen has its path passed to updateAudio for the same Id.
                if (!audioPath.equals("")) {
                    stopRecording();
                    noteStore.updateAudio(noteId, audioPath);
                }
                // The toast shows the typed title, not the derived noteTitle, so it can start with
                // an empty name.
                Toast.makeText(CreateActivity.this, title + " is update", Toast.LENGTH_SHORT).show();
                Intent resultIntent = new Intent(CreateActivity.this, MainActivity.class);
                startActivity(resultIntent);
                finish();
            } else {
                SQLiteDatabase database = noteStore.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("Title", noteTitle);
                values.put("Body", body);
                // Date (dd-MM-yyyy) and Time (12-hour hh:mm with AM/PM) are stored as separate
                // strings. Lock, Picture and the style columns start as null.
                values.put("Date", dateTime);
                values.put("Time", currentDate);
                values.put("Lock", (String) null);
                values.put("Audio", audio);
                values.put("Picture", (String) null);
                values.put("Text_Color", (String) null);
                values.put("Front_Size", (String) null);
                values.put("Background_Color", (String) null);
                // SQLiteDatabase.insert returns -1 on failure; only in that case does the screen
                // stay open.
                if (database.insert("note", null, values) > -1) {
                    Toast.makeText(CreateActivity.this, title + " is save", Toast.LENGTH_SHORT).show();
                    Intent resultIntent = new Intent(CreateActivity.this, MainActivity.class);
                    startActivity(resultIntent);
                    finish();
                } else {
                    Toast.makeText(CreateActivity.this, title + " is not save", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (resultCode == RESULT_OK && data != null) {
                if (bodyInput.getText().toString() != null) {
                    ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Appends the top recognition result with a space on each side. For example,
                    // body "Buy" and result "milk" give "Buy milk ".
                    StringBuilder stringBuilder = new StringBuilder(bodyInput.getText().toString() + " " + results.get(0) + " ");
                    bodyInput.setText(stringBuilder);
                } else {
                    ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    bodyInput.setText(results.get(0));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Checked without trimming, so whitespace-only text counts as content and goes to
        // saveNote. There trimming can lead to the "Please write something!" toast, and the screen
        // stays open.
        boolean title = titleInput.getText().toString().equals(""),
                body = bodyInput.getText().toString().equals(""),
                audio = audioPath.equals("");
        // A note with no title, body or audio returns to MainActivity without saving.
        if (title && body && audio) {
            Intent resultIntent = new Intent(this, MainActivity.class);
            startActivity(resultIntent);
            finish();
        } else {
            saveNote();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.create_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty result array is ignored, so recording is neither started nor refused.
            if (grantResults.length > 0) {
                boolean granted = true;
                for (int result : grantResults) {
                    // Every requested permission must be granted; a single denial shows the toast
                    // instead.
                    granted &= result == PackageManager.PERMISSION_GRANTED;
                }
                if (granted) {
                    startRecording();
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Frees whichever recorder instance is current, which may be one that stopRecording
        // created.
        recorder.release();
        super.onDestroy();
    }

    public final void stopRecording() {
        // Only stop when a recording was started
        if (recordStartTime != 0) {
            try {
                // Cleared before stop, so a stop that throws is not attempted again on the next
                // call.
                recordStartTime = 0;
                recorder.stop();
                recorder.release();
                // A released recorder cannot be used again, so a fresh one is created for the next
                // startRecording.
                recorder = new MediaRecorder();
                System.currentTimeMillis();
                Toast.makeText(CreateActivity.this, "Recording stop...", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(CreateActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
