/*
 * Backs up every note and folder note to storage when a broadcast arrives, and reports the outcome
 * in a notification. onReceive opens both databases, records a network status line and calls
 * backupNotes. backupNotes loads every row into the notes and folders lists, then either writes
 * them through AppHelper.backupToStorage or posts a notification saying why it could not. The
 * backedUp field carries the result back, and onReceive posts the success notice only when it is
 * true; any exception posts a failure notice instead. showBackupNotification builds a back stack
 * ending in MainActivity, so tapping a notice opens the app.
 */
package com.calvivio.personalnotebook.Receiver;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.calvivio.personalnotebook.Activity.MainActivity;
import com.calvivio.personalnotebook.R;

import androidx.core.app.NavUtils;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.util.AppHelper;
import app.model.Note;
import app.model.folder.FolderNote;
import i.g.a.database.FolderNoteDatabase;
import i.g.a.database.PersonalNotebookDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AlarmBroadcastReceiver extends BroadcastReceiver {

    public PersonalNotebookDatabase dbHelper;
    public FolderNoteDatabase folderDb;

    /**
     * Set by onReceive before backupNotes runs, and appended to the permission and empty-note
     * messages.
     */
    public String networkStatus = "";
    /**
     * Assigned only on the branch where the write is attempted; the permission and empty branches
     * leave it as it was.
     */
    public boolean backedUp;

    public List<Note> notes = new ArrayList<>();
    public List<FolderNote> folders = new ArrayList<>();

    /**
     * Needs dbHelper and folderDb to be open already, which onReceive ensures before calling this.
     */
    public final void backupNotes(Context context){

        notes = new ArrayList<>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // SELECT * is read by position, so indices 0 to 10 depend on the note table's column
        // order: id, title, body, date, time, lock, audio, picture, text colour, font size,
        // background colour. An empty table leaves notes empty.
        Cursor cursor = db.rawQuery("SELECT * FROM note",null);
        if (cursor.getCount() > 0){
            notes.clear();
            while (cursor.moveToNext()){
                //get notes
                String id = cursor.getString(0);
                String title = cursor.getString(1);
                String body = cursor.getString(2);
                String date = cursor.getString(3);
                String time = cursor.getString(4);
                String lock = cursor.getString(5);
                String audio = cursor.getString(6);
                String picture = cursor.getString(7);
                String textColor = cursor.getString(8);
                String frontSize = cursor.getString(9);

                Note note = new Note();
                note.id = id;
                note.title = title;
                note.body = body;
                note.date = date;
                note.time = time;
                note.lock = lock;
                note.audio = audio;
                note.picture = picture;
                note.textColor = textColor;
                note.frontSize = frontSize;
                note.backgroundColor = cursor.getString(10);
                notes.add(note);
            }
        }
        cursor.close();

        //get folder notes
        folders = new ArrayList<>();

        // Also read by position; an empty result leaves folders as an empty list.
        Cursor folderCursor = folderDb.getAllNotes();
        if (folderCursor.getCount() > 0){
            folders.clear();
            while (folderCursor.moveToNext()){
                //get notes
                String id = folderCursor.getString(0);
                String title = folderCursor.getString(1);
                String body = folderCursor.getString(2);
                String date = folderCursor.getString(3);
                String time = folderCursor.getString(4);
                String lock = folderCursor.getString(5);
                String audio = folderCursor.getString(6);
                String picture = folderCursor.getString(7);
                String textColor = folderCursor.getString(8);
                String frontSize = folderCursor.getString(9);

                // each field takes its own column of FolderNote (Id, Title, Body, DateTime, Lock, Audio,
                // Text_Color, Background_Picture, Background_Color, Folder_Id)
                FolderNote folderNote = new FolderNote();
                folderNote.id = id;
                folderNote.title = title;
                folderNote.body = body;
                // The date comes from column 3, the DateTime column, so no separate time is taken
                // from this row.
                folderNote.date = date;
                folderNote.lock = folderCursor.getString(4);
                folderNote.audio = folderCursor.getString(5);
                folderNote.textColor = folderCursor.getString(6);
                folderNote.backgroundPicture = picture;
                folderNote.backgroundColor = folderCursor.getString(8);
                folderNote.folderId = folderCursor.getString(9);
                folders.add(folderNote);
            }
        }
        folderCursor.close();

        // Without storage permission nothing is written, and the user gets a notification asking
        // for the permission instead.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED){
            showBackupNotification(context,
                    AppHelper.formatDate(System.currentTimeMillis(),"dd-MMM-yyyy hh:mm:ss a")+
                            "\n\nPlease give me storage permission for taking backup"+"\n\n"+
                            networkStatus);
        }else if (notes.size() == 0){

            showBackupNotification(context,
                    AppHelper.formatDate(System.currentTimeMillis(),"dd/MMM/yyyy hh:mm:ss a") +
                            "\n\n"+"Note is empty, can't take backup"+"\n\n"+
                            networkStatus);
            Toast.makeText(context, "Note is empty", Toast.LENGTH_SHORT).show();

        }else {
            // The only place backedUp is assigned; onReceive uses its value to decide whether the
            // success notice follows.
            backedUp = AppHelper.backupToStorage(context, notes,folders);
        }

    }
    /**
     * message is shown in full through BigTextStyle and also appears after the prefix in the
     * one-line content text.
     */
    public final void showBackupNotification(Context context,String message){

        Intent intent = new Intent(context,MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        //build the back stack from the parent activities of MainActivity
        ArrayList<Intent> intents = new ArrayList<>();
        ComponentName component = new ComponentName(context, MainActivity.class);
        // insertIndex stays 0, so each parent found is placed in front. If MainActivity's parent
        // is P and P's parent is Q, the list becomes [Q, P], and appending the intent gives [Q, P,
        // MainActivity]; with no declared parent it is just [MainActivity].
        int insertIndex = intents.size();
        try {
            while (true) {
                Intent parentIntent = NavUtils.getParentActivityIntent(context, component);
                if (parentIntent == null) {
                    break;
                }
                intents.add(insertIndex, parentIntent);
                component = parentIntent.getComponent();
            }
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
            throw new IllegalArgumentException(nameNotFoundException);
        }
        intents.add(intent);

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (intents.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
        }
        Intent[] intentArray = intents.toArray(new Intent[intents.size()]);
        // Only the root intent, copied first, gets NEW_TASK, CLEAR_TASK and TASK_ON_HOME, so a tap
        // replaces any existing task with this stack.
        intentArray[0] = new Intent(intentArray[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        // The fixed request code 100 with FLAG_UPDATE_CURRENT makes every notice from here share
        // one PendingIntent, updated to the latest intents.
        PendingIntent pendingIntent = PendingIntent.getActivities(context, 100, intentArray,
                PendingIntent.FLAG_UPDATE_CURRENT, null);

        //for API >= 26 (android oreo)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            String channelId = "personal_note_book_channel";
            String channelName = "personal_note_book_name";
            NotificationChannel notificationChannel = new NotificationChannel(channelId,channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                "personal_note_book_channel");
        builder.setContentTitle("Personal NoteBook Backup");
        builder.setContentText("Note was backup at "+message);
        builder.setContentIntent(pendingIntent);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        builder.setStyle(bigTextStyle);
        builder.setSmallIcon(R.mipmap.icon_round);

        // A random id keeps each backup notice separate instead of replacing the previous one.
        notificationManager.notify(new Random().nextInt(),builder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            // New database helpers are created for every broadcast; on the normal path they are
            // closed right after backupNotes.
            dbHelper = new PersonalNotebookDatabase(context);
            folderDb = new FolderNoteDatabase(context);

            //check network connection
            networkStatus = AppHelper.isNetworkConnected(context) ? "Internet connection enable": "Please check your internet connection";

            backupNotes(context);
            dbHelper.close();
            folderDb.close();

            // Only a written backup gets this notice; the reasons above have their own.
            if (!backedUp) {
                return;
            }
            // Here the timestamp alone is the message, so the notice reads as the backup time.
            showBackupNotification(context,
                    AppHelper.formatDate(System.currentTimeMillis(),"dd-MM-yyyy hh:mm a"));

        } catch (Exception exception){
            // Any exception thrown in the try block, including one from backupNotes, posts a
            // failure notice with the time; backedUp is not consulted on this path.
            exception.printStackTrace();
            showBackupNotification(context,
                    AppHelper.formatDate(System.currentTimeMillis(),"dd-MMM-yyyy hh:mm:ss a") +
                            "\n\n" + "Backup failed, try again");
        }

    }
}
