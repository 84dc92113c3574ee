/*
 * Creates or edits one note inside a folder, with typed text, speech-to-text and an optional audio
 * recording, and stores it in the FolderNote table. The folder comes from the "folder_id" extra
 * unless AppHelper holds a stored id. Edit mode starts when an "updateTitle" extra is passed and
 * getNote returns a cursor. startRecording and stopRecording share one MediaRecorder, and idle,
 * audioPath and recordStartTime track its state. Saving, from the menu or the back key, inserts or
 * updates the row and then reopens FolderListActivity for the same folder.
 */
package com.calvivio.personalnotebook.Activity.Folder;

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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivio.personalnotebook.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.AppHelper;
import i.g.a.database.FolderNoteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class FolderNoteCreateActivity extends AppCompatActivity {

    public EditText titleInput;
    public EditText bodyInput;
    public TextView dateTimeView;
    public TextView wordCountView;
    public FolderNoteDatabase dbHelper;

    public String folderId=null;
    /**
     * Reset after a failed start and released then recreated after each stop so it can be set up
     * again for the next take; released in onDestroy.
     */
    public MediaRecorder recorder;
    /**
     * Toggled by the record item: true means the next tap starts, false that it stops. It flips
     * before startRecording runs, so it is false even if permissions are missing or the start
     * fails.
     */
    public boolean idle = true;
    /**
     * Millisecond time the running recording began, or 0 when none runs; stopRecording skips its
     * work on 0.
     */
    public long recordStartTime = 0;
    /**
     * Empty until a recording is set up, then the path of the latest .3gp file, kept after
     * stopping; a non-empty value makes the note count as non-empty when saving.
     */
    public String audioPath = "";
    /**
     * Recordings are named by start time in this directory on external storage, as ".../Personal
     * NoteBook/Audio/<millis>.3gp".
     */
    public String audioDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Personal NoteBook/Audio"+"/";
    public String updateTitle;
    /**
     * Non-null only in edit mode, which saveNote uses to choose update over insert; it is closed
     * once read in onCreate.
     */
    public Cursor cursor=null;
    /**
     * Id of the row being edited, read from column 0.
     */
    public String noteId;

    /**
     * Request code that onActivityResult uses to pick out speech recognition results.
     */
    private static final int SPEECH_INPUT = 10;
    /**
     * Recording needs all three; the whole array is requested with code 1 when any is missing.
     */
    public static String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_note_create);
        setTitle(R.string.app_name);

        ActionBar actionBar= getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            Window window = this.getWindow();
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }

        if (getIntent() != null) {
            folderId  = getIntent().getStringExtra("folder_id");
        }

        // A folder id stored by AppHelper overrides the intent extra.
        if (AppHelper.getActivity(this) != null) {
            folderId = AppHelper.getActivity(this);
        }

        dbHelper=new FolderNoteDatabase(this);

        titleInput=(EditText)findViewById(R.id.title_input);
        bodyInput=(EditText)findViewById(R.id.text_input);
        dateTimeView=(TextView)findViewById(R.id.dateTimeView);
        wordCountView = (TextView)findViewById(R.id.wordCountView);

        // Shows the current time for display only; the stored DateTime is taken again as millis
        // when saving.
        dateTimeView.setText(AppHelper.formatDate(System.currentTimeMillis(),"dd-MM-yyyy hh:mm a"));

        recorder = new MediaRecorder();

        // Edit mode looks the note up by the id in "updateTitle". If several rows match, the last row's id,
        // title and body win.
        updateTitle = getIntent().getStringExtra("updateTitle");
        if (updateTitle != null){
            cursor=dbHelper.getNote(updateTitle);
            if (cursor!=null){
                while (cursor.moveToNext()){
                    noteId=cursor.getString(0);
                    titleInput.setText(cursor.getString(1));
                    bodyInput.setText(cursor.getString(2));

                }
                cursor.close();
            }
        }

        // Counts the text as it stands after this change. A word starts where non-whitespace
        // follows whitespace or the start, e.g. " hi  there" gives 2.
        bodyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Count the words: a word starts where non-whitespace follows whitespace
                String text = s.toString();
                boolean previousWhitespace = true;
                long wordCount = 0;
                for (int i = 0; i < text.length(); i++) {
                    boolean whitespace = Character.isWhitespace(text.charAt(i));
                    if (previousWhitespace && !whitespace) {
                        wordCount++;
                    }
                    previousWhitespace = whitespace;
                }
                wordCountView.setText("Words: "+wordCount);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                beforeTextChanged(s, start, before, count);
                // The counter is hidden while the body is blank after trimming and shown
                // otherwise.
                String words=bodyInput.getText().toString().trim();
                if (words.isEmpty()){
                    wordCountView.setVisibility(View.GONE);
                }else {
                    wordCountView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.create_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()== android.R.id.home)
            onBackPressed();

        if (item.getItemId()== R.id.save){
            saveNote();
        }
        // Asks for free-form recognition in the device's default language; the text comes back in
        // onActivityResult under SPEECH_INPUT. With no app to handle the request a toast is shown
        // instead.
        if (item.getItemId()== R.id.getSpeech){
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());

            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, SPEECH_INPUT);
            } else {
                Toast.makeText(this,
                        "Sorry! Your device doesn't support speech input",
                        Toast.LENGTH_SHORT).show();
            }
        }
        // Taps alternate between start and stop; a stop is tried only once audioPath has been set
        // by a recording.
        if (item.getItemId()== R.id.btnRecordStart){
            if (idle) {
                idle = false;
                startRecording();
            } else {
                idle = true;
                if (!audioPath.equals("")) {
                    stopRecording();
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Needs every permission in permissions; otherwise it requests them, and
     * onRequestPermissionsResult calls back here once all are granted. If setup or start throws,
     * the previous audioPath is restored and the recorder reset so the next attempt begins from a
     * fresh state.
     */
    public final void startRecording() {
        boolean granted = true;
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }

        if (!granted) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            String lastPath = audioPath;
            try
            {
                (new File(audioDir)).mkdirs();
                audioPath = audioDir+System.currentTimeMillis()+".3gp";

                // MediaRecorder needs this order: source before output format, format before
                // encoder, and all of it before prepare and start.
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setOutputFile(audioPath);

                Toast.makeText(this, "Recording started...", Toast.LENGTH_SHORT).show();

                recorder.prepare();
                recorder.start();

                // Set only after start succeeds, so a failed start leaves it unchanged.
                recordStartTime = System.currentTimeMillis();
            }
            catch (Exception ex)
            {
                audioPath = lastPath;
                recorder.reset();
                Toast.makeText(this, ""+ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * A new MediaRecorder replaces the released one, since a released recorder can't be used
     * again. The duration is in whole seconds by integer division, e.g. a 2,500 ms take gives 2.
     * If stop throws, the toast shows the message and recordStartTime keeps its value.
     */
    public final void stopRecording() {
        // Only stop when a recording is running (recordStartTime is 0 otherwise).

        if (recordStartTime != 0) {
            try {
                recorder.stop();
                recorder.release();
                recorder = new MediaRecorder();
                int recordDuration = (int)((System.currentTimeMillis() - recordStartTime) / 1000);
                recordStartTime = 0;
                Toast.makeText(this, "Recording stop...", Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                Toast.makeText(this, ""+ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each entry of grantResults must be PERMISSION_GRANTED for recording to be
        // retried.
        if (requestCode == 1 && grantResults.length > 0) {
            boolean granted = true;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }

            if (granted)
            {
                startRecording();
            }
            else
            {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public void onDestroy() {
        // Frees the recorder's native resources; after a stop this is the fresh instance.
        recorder.release();
        super.onDestroy();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case SPEECH_INPUT: {
                // Only a successful result with data is used. The first recognized alternative is
                // added after the body, with a space on each side, e.g. body "hi" and result
                // "there" give "hi there ".
                if (resultCode == RESULT_OK && null != data) {

                    if (bodyInput.getText().toString() != null) {
                        ArrayList<String> result = data
                                .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        String body = bodyInput.getText().toString();
                        String resultString = result.get(0);
                        bodyInput.setText(body + " " + resultString + " ");
                    } else {
                        ArrayList<String> result = data
                                .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        bodyInput.setText(result.get(0));
                    }
                }
                break;
            }

        }
    }

    @Override
    public void onBackPressed() {
        // With no title, body or recording, back returns to the folder list without saving;
        // otherwise it saves.
        if (titleInput.getText().toString().equals("") && bodyInput.getText().toString().equals("") && audioPath.equals("")){
            Intent mainActivityIntent= new Intent(this, FolderListActivity.class);
            mainActivityIntent.putExtra("Id",folderId);
            startActivity(mainActivityIntent);
            finish();
        }else {
            saveNote();
        }
    }
    /**
     * With title, body and audioPath all empty it only shows a toast. Otherwise it stops any
     * running recording and, for an empty title, makes a title from up to the first six characters
     * of the body. For example "Groceries list" gives "Grocer", "Milk" gives "Milk", and an empty
     * body with a recording gives "Audio Note". Then it updates or inserts the row and reopens the
     * folder list for folderId.
     */
    public final void saveNote() {
        String title1 = titleInput.getText().toString().trim();
        String body = bodyInput.getText().toString().trim();
        String date = String.valueOf(System.currentTimeMillis());
        String tempTitle = title1;
        String audio = null;

        if (title1.equals("") && body.equals("") && audioPath.equals("")){
            Toast.makeText(this, "Please write something!", Toast.LENGTH_SHORT).show();
        }
        else {
            stopRecording();

            if (title1.isEmpty()) {
                // substring(0, body.length() - 0) keeps the whole body when it is shorter than six
                // characters.
                if (body.length() < 6)
                    tempTitle = body.substring(0, body.length() - 0);
                else
                    tempTitle = body.substring(0, 6);
            }

            if (!audioPath.equals("")) {
                audio = audioPath;
                if (title1.isEmpty()) {
                    if (body.isEmpty())
                        tempTitle = "Audio Note";
                    else
                    if (body.length() < 6)
                        tempTitle = body.substring(0, body.length() - 0);
                    else
                        tempTitle = body.substring(0, 6);
                }
            }

            // Edit mode writes title1 as typed, not the derived tempTitle, and the body, leaving
            // DateTime unchanged; an existing recording path is stored through updateAudio.
            if (cursor != null) {
                FolderNoteDatabase folderNoteDatabase = dbHelper;
                String f_id = noteId;
                SQLiteDatabase db = folderNoteDatabase.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("Title", title1);
                cv.put("Body", body);
                // Matches the row by noteId, read in onCreate.
                db.update("FolderNote", cv, "Id = ?", new String[]{String.valueOf(f_id)});
                if (!audioPath.equals("")) {
                    stopRecording();
                    dbHelper.updateAudio(noteId, audioPath);
                }
                Toast.makeText(this, title1 + " is update", Toast.LENGTH_SHORT).show();

                Intent mainActivityIntent = new Intent(this, FolderListActivity.class);
                mainActivityIntent.putExtra("Id",folderId);
                startActivity(mainActivityIntent);
                finish();
            } else {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues cv = new ContentValues();

                cv.put("Title", tempTitle);
                cv.put("Body", body);
                // DateTime is the save time in milliseconds, stored as text.
                cv.put("DateTime", date);
                cv.put("Lock", (String)null);
                cv.put("Audio", audio);
                cv.put("Text_Color", (String)null);
                cv.put("Background_Picture", (String)null);
                cv.put("Background_Color", (String)null);
                cv.put("Folder_Id", folderId);


                // insert returns the new row id or -1 on failure; on failure the activity stays
                // open with its fields intact.
                long isInserted = db.insert("FolderNote", null, cv);
                if (isInserted > -1)
                    Toast.makeText(this, title1 + " is save", Toast.LENGTH_SHORT).show();
                else {
                    Toast.makeText(this, title1 + " is not save", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent mainActivityIntent = new Intent(this, FolderListActivity.class);
                mainActivityIntent.putExtra("Id",folderId);
                startActivity(mainActivityIntent);
                finish();
            }
        }

    }

}
