/*
 * Backs up and restores notes from one screen. onCreate reads three sets into memory once: old
 * notes from EnglishWritingDatabase, current notes from PersonalNotebookDatabase and folder notes
 * from FolderNoteDatabase. It then wires the buttons to listener classes that are given this
 * activity. Each storage action first checks for write permission and, if it is missing, requests
 * it with its own code (100, 200 or 300). onRequestPermissionsResult maps that code back to the
 * same method, so the action runs again after a grant. Old notes go to an .xls sheet, restore
 * reads a JSON file in the same backup folder, and the Drive sign-in result arrives through
 * onActivityResult with code 1.
 */
package com.calvivio.personalnotebook.Activity;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.Status;
import com.calvivio.personalnotebook.R;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import app.util.AppHelper;
import app.notebook.ui.BackupSignInListener;
import app.notebook.ui.EmptyClickListener;
import app.notebook.ui.ErrorToastListener;
import app.notebook.ui.ExportListener;
import app.notebook.ui.RestoreListener;
import app.notebook.ui.SignInSuccessListener;
import app.notebook.ui.StartBackupListener;
import app.worker.TaskExecutor;
import app.model.BackupNote;
import app.model.Note;
import app.model.folder.FolderNote;
import i.g.a.database.EnglishWritingDatabase;
import i.g.a.database.FolderNoteDatabase;
import i.g.a.database.PersonalNotebookDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoteBackupActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public LinearLayout oldBackupLayout, driveAccountLayout;
    public Button backupButton, oldBackupButton, restoreButton, driveBackupButton;
    public TextView accountText;

    public EnglishWritingDatabase notesDb;
    public PersonalNotebookDatabase notesDbHelper;
    public FolderNoteDatabase trashTable;

    /**
     * Filled only in onCreate, so rows changed after the screen opens are not seen until the
     * activity is created again.
     */
    public List<BackupNote> noteRows;
    public List<Note> noteRecords;
    public List<FolderNote> trashRecords;
    /**
     * Built once at construction from the external storage root. backupOldNotes writes into this
     * folder, and restoreFromJson builds the same folder path plus a file name.
     */
    public String backupDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Personal NoteBook/Backup";
    public TaskExecutor driveHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_backup);
        setTitle("Note backup");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){

            Window window = this.getWindow();
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));

        }

        notesDb = new EnglishWritingDatabase(this);
        notesDbHelper = new PersonalNotebookDatabase(this);
        trashTable = new FolderNoteDatabase(this);

        noteRows = new ArrayList<>();

        SQLiteDatabase sqLiteDatabase = notesDb.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM note", null);

        noteRows.clear();
        // Columns are read by position 0 to 3, so this relies on the note table's column order.
        while (cursor.moveToNext()){

            String id = cursor.getString(0);
            String title = cursor.getString(1);
            String body = cursor.getString(2);
            String date = cursor.getString(3);

            BackupNote note = new BackupNote(id, title, body, date);
            noteRows.add(note);

        }
        cursor.close();

        noteRecords = new ArrayList<>();
        // This local notesDb hides the field of the same name for the rest of onCreate; it is the
        // PersonalNotebookDatabase connection.
        SQLiteDatabase notesDb = notesDbHelper.getReadableDatabase();
        Cursor myRecord = notesDb.rawQuery("SELECT * FROM note", null);
        // If the table is empty, noteRecords stays empty, and backupToDrive then shows "Note is
        // empty".
        if (myRecord.getCount()>0){

            noteRecords.clear();
            while (myRecord.moveToNext()){

                String id = myRecord.getString(0);
                String title = myRecord.getString(1);
                String body = myRecord.getString(2);
                String date = myRecord.getString(3);
                String password = myRecord.getString(4);
                String backgrounds = myRecord.getString(5);
                String lockIcon = myRecord.getString(6);
                String alarm = myRecord.getString(7);
                String alarmDate = myRecord.getString(8);
                String alarmTime = myRecord.getString(9);

                // each field takes its own column of note (Id, Title, Body, Date, Time, Lock, Audio, Picture,
                // Text_Color, Front_Size, Background_Color)
                Note note = new Note();
                note.id = id;
                note.title = title;
                note.body = body;
                note.date = date;
                note.time = myRecord.getString(4);
                note.lock = myRecord.getString(5);
                note.audio = myRecord.getString(6);
                note.picture = myRecord.getString(7);
                note.textColor = myRecord.getString(8);
                note.frontSize = myRecord.getString(9);
                note.backgroundColor = myRecord.getString(10);
                noteRecords.add(note);

            }

        }
        myRecord.close();

        trashRecords = new ArrayList<>();
        // Same pattern as above for folder notes. On an empty cursor trashRecords stays an empty
        // list, not null.
        Cursor c = trashTable.getAllNotes();
        int count = c.getCount();
        if (count > 0){

            trashRecords.clear();
            while (c.moveToNext()){

                String id = c.getString(0);
                String folderId = c.getString(1);
                String title = c.getString(2);
                String body = c.getString(3);
                String date = c.getString(4);
                String isLocked = c.getString(5);
                String background = c.getString(6);
                String select = c.getString(7);
                String noteType = c.getString(8);
                String password = c.getString(9);

                FolderNote folderNote = new FolderNote();

                // each field takes its own column of FolderNote (Id, Title, Body, DateTime, Lock, Audio,
                // Text_Color, Background_Picture, Background_Color, Folder_Id)
                folderNote.id = id;
                folderNote.title = c.getString(1);
                folderNote.body = c.getString(2);
                folderNote.date = c.getString(3);
                folderNote.lock = c.getString(4);
                folderNote.audio = c.getString(5);
                folderNote.textColor = c.getString(6);
                folderNote.backgroundPicture = c.getString(7);
                folderNote.backgroundColor = c.getString(8);
                folderNote.folderId = c.getString(9);

                trashRecords.add(folderNote);

            }

        }
        c.close();

        accountText = findViewById(R.id.googleAccountTv);
        driveAccountLayout = findViewById(R.id.googleDriveAccount);
        driveBackupButton = findViewById(R.id.btnGoogleDriveBackUp);
        Button driveRestore = findViewById(R.id.btnGoogleDriveRestore);
        // Must come after accountText is assigned, because refreshAccountLabel writes into it.
        refreshAccountLabel();

        oldBackupLayout = findViewById(R.id.oldBackup);
        backupButton = findViewById(R.id.btnBackUp);
        oldBackupButton = findViewById(R.id.btnBackUpOld);
        restoreButton = findViewById(R.id.btnRestore);

        backupButton.setOnClickListener(new RestoreListener(this));
        // The old-backup section is shown only when there is at least one old note to export.
        if (noteRows.size()>0){
            oldBackupLayout.setVisibility(View.VISIBLE);
        }else {
            oldBackupLayout.setVisibility(View.GONE);
        }
        oldBackupButton.setOnClickListener(new StartBackupListener(this));
        restoreButton.setOnClickListener(new ExportListener(this));
        driveAccountLayout.setOnClickListener(new BackupSignInListener(this));
        driveBackupButton.setOnClickListener(new EmptyClickListener(this));

    }

    /**
     * Request code 200 ties the permission answer back to this method, so a grant reruns it from
     * the start.
     */
    public final void backupOldNotes() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE) != PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String [] {WRITE_EXTERNAL_STORAGE}, 200);
        } else {

            if (noteRows.size()==0) {
                Toast.makeText(this, "Note is empty", Toast.LENGTH_SHORT).show();

            } else {

                // mkdirs creates any missing parent folders, and its result is not checked; a
                // failure shows up later as an exception from the output stream.
                File f = new File(backupDir);
                if (!f.isDirectory()){
                    f.mkdirs();
                }

                try {
                    // FileOutputStream truncates an existing file, so each backup replaces the
                    // previous sheet.
                    File csvFile = new File(f, "personal_notebook_old.xls");
                    WorkbookSettings excelWorkbookSettings = new WorkbookSettings();
                    Locale locale = new Locale("en", "EN");
                    excelWorkbookSettings.setLocale(locale);
                    FileOutputStream outputStream = new FileOutputStream(csvFile);
                    WritableWorkbook excelFile = Workbook.createWorkbook(outputStream, excelWorkbookSettings);
                    WritableSheet excelSheet = excelFile.createSheet("personal_notebook", 0);

                    // Row 0 holds headers. Note i goes to row i+1, so two notes fill rows 1 and 2,
                    // with title, body and date in columns 0 to 2.
                    excelSheet.addCell(new Label(0, 0, "Title"));
                    excelSheet.addCell(new Label(1, 0, "Body"));
                    excelSheet.addCell(new Label(2, 0, "Date"));
                    excelSheet.addCell(new Label(3, 0, "Lock"));
                    int size = noteRows.size();
                    for (int i = 0; i <= size - 1; i++) {
                        int row = i + 1;
                        excelSheet.addCell(new Label(0, row, noteRows.get(i).title));
                        excelSheet.addCell(new Label(1, row, noteRows.get(i).body));
                        excelSheet.addCell(new Label(2, row, noteRows.get(i).date));
                    }

                    // write must come before close, or the workbook bytes are never flushed to the
                    // file.
                    excelFile.write();
                    excelFile.close();
                    Toast.makeText(getApplication(), "Old Data Backup successfully", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    // Any failure, including a missing folder, shows the exception message as the
                    // toast text.
                    String message = e.getMessage();
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }

            }

        }

    }

    /**
     * Request code 300 reruns this method after a grant. The file must be a JSON object holding
     * arrays under "PNote" and "FNote", for example {"PNote":[...],"FNote":[...]}. A missing file
     * or missing key throws and ends in the failure toast.
     */
    public final void restoreFromJson() {

        if (ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE) != PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String [] {WRITE_EXTERNAL_STORAGE}, 300);

        }else {

            PersonalNotebookDatabase noteDatabase = new PersonalNotebookDatabase(this);
            FolderNoteDatabase folderNoteDatabase = new FolderNoteDatabase(this);
            String backupPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Personal NoteBook/Backup/personal_notebook_backup.json";
            try {
                File file = new File(backupPath);
                InputStream inputStream = new FileInputStream(file);
                // The buffer is sized from available(), and the whole file is then decoded as
                // UTF-8 text.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
                String json = new String(buffer, "UTF-8");
                JSONObject jsonObject = new JSONObject(json);
                JSONArray noteArray = new JSONArray(jsonObject.getJSONArray("PNote").toString());
                JSONArray folderNoteArray = new JSONArray(jsonObject.getJSONArray("FNote").toString());
                // Notes are imported before folder notes. If the folder import throws, the notes
                // already imported stay, yet the failure toast is shown.
                AppHelper.importNotes(noteArray, noteDatabase);
                AppHelper.importFolderNotes(folderNoteArray, folderNoteDatabase);
                Toast.makeText(this, "Note restore successful", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Note restore failed", Toast.LENGTH_SHORT).show();
            }

        }

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {

        // Code 1 is the Google sign-in result. Only RESULT_OK with data goes on, and the success
        // and failure listeners both run on the main thread; super is called in every case.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                Task<GoogleSignInAccount> accountTask = GoogleSignIn.getSignedInAccountFromIntent(data);

                SignInSuccessListener successListener = new SignInSuccessListener(this);
                Executor executor = TaskExecutors.MAIN_THREAD;
                accountTask.addOnSuccessListener(executor, successListener);
                accountTask.addOnFailureListener(executor, new ErrorToastListener(this));

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Each case matches the code its method passed when it asked. A denial, or an empty
        // grantResults from a cancelled dialog, does nothing.
        switch (requestCode){
            case 100:
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    backupToDrive();
                }
                break;

            case 200:
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    backupOldNotes();
                }
                break;

            case 300:
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    restoreFromJson();
                }
                break;

        }

    }

    public final void refreshAccountLabel() {

        // Reads "googleDriveEmail" from the preferences file named after the package; when the key
        // is absent the label invites the user to add an account.
        if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("googleDriveEmail", null)!=null){
            accountText.setText(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("googleDriveEmail", null));
        }else {
            accountText.setText("Add Account");
        }

    }

    /**
     * Request code 100 reruns this method after a grant. Only noteRecords is checked for
     * emptiness, so folder notes alone don't start the backup. Otherwise both lists go to
     * AppHelper.backupToStorage.
     */
    public final void backupToDrive() {

        if (ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE) != PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String [] {WRITE_EXTERNAL_STORAGE}, 100 );
        } else {

            if (noteRecords.size()==0) {
                Toast.makeText(this, "Note is empty", Toast.LENGTH_SHORT).show();

            } else {

                AppHelper.backupToStorage(this, noteRecords, trashRecords);

            }

        }

    }

    @Override
    public void onBackPressed() {

        // Back always opens SettingsActivity and finishes this one, so this screen is not left on
        // the stack.
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow goes the same way as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

}
