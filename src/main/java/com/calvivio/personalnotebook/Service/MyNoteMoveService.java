/*
 * Receives Firebase data messages carrying moved notes, stores them in the local note table and
 * posts a notification. onMessageReceived posts the work to the main looper. For a message whose
 * name is the move action, it parses the JSON in Move_Note and Move_Folder into Note lists and
 * passes both to insertNotes, stamping the folder list with the current date and time. onNewToken
 * hands each new registration token to AppHelper.setMyPhoneId.
 */
package com.calvivio.personalnotebook.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvivio.personalnotebook.Activity.MainActivity;
import com.calvivio.personalnotebook.R;

import androidx.core.app.NotificationCompat;

import app.util.AppHelper;
import i.g.a.database.PersonalNotebookDatabase;
import app.model.Note;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.Random;

public class MyNoteMoveService extends FirebaseMessagingService {

    /**
     * noteList is a raw list whose elements are cast to Note, so any other element type fails with
     * ClassCastException. A null list inserts nothing, but the helper is still closed.
     */
    public static void insertNotes(MyNoteMoveService myNoteMoveService, ArrayList noteList, boolean currentDate) {
        SQLiteOpenHelper dbHelper = new PersonalNotebookDatabase(myNoteMoveService);

      if (noteList != null) {

            for (int i = 0; i < noteList.size(); i++) {

                //get note list
                String title = ((Note)noteList.get(i)).title;
                String note_body = ((Note)noteList.get(i)).body;
                String noteDate = ((Note)noteList.get(i)).date;
                String noteTime = ((Note)noteList.get(i)).time;

                // When currentDate is true, the sent date and time are replaced by the current
                // ones, formatted as dd-MM-yyyy and a 12-hour hh:mm a; for example, 15:05 becomes
                // 03:05 with a PM marker in the default locale.
                if (currentDate){

                    //get current date
                    Calendar c = Calendar.getInstance();
                    noteDate = new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());

                    //get current time
                    Calendar calendar = Calendar.getInstance();
                    noteTime = new SimpleDateFormat("hh:mm a").format(calendar.getTime());

                }

                // Only title, body, date and time come from the note. The id is not copied, and
                // lock, audio, picture, text colour, font size and background colour are all
                // inserted as null.
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("Title", title);
                contentValues.put("Body", note_body);
                contentValues.put("Date", noteDate);
                contentValues.put("Time", noteTime);

                //default note lock
                contentValues.put("Lock", (String) null);

                //default note audio
                contentValues.put("Audio", (String) null);

                //default note image picture
                contentValues.put("Picture", (String) null);

                //default text color
                contentValues.put("Text_Color", (String) null);

                //default font size
                contentValues.put("Front_Size", (String) null);

                //default background color
                contentValues.put("Background_Color", (String) null);

                sqLiteDatabase.insert("note", null, contentValues);

            }
        }
        dbHelper.close();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            final Map<String, String> data = remoteMessage.getData();

            // Parsing, the database inserts and the notification all run on the main thread, and
            // runnables posted there execute one at a time.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String action = data.get("name");
                    //compare message name
                    if ("Personal Notebook Move".equals(action)){

                        //get json string
                        String notes = data.get("Move_Note");
                        String folders = data.get("Move_Folder");

                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<Note>>(){}.getType();
                        // Gson returns null when the key is missing and the JSON string is null,
                        // and insertNotes treats a null list as nothing to insert.
                        ArrayList<Note> receiveNotes = gson.fromJson(notes, type);


                        // Folder entries are parsed as Note as well, so only the fields that Note
                        // declares are read from them.
                        Type types = new TypeToken<ArrayList<Note>>(){}.getType();
                        ArrayList<Note> receiveFolders = gson.fromJson(folders,types);

                        synchronized (this){
                            // Notes keep the date and time they were sent with; folder entries get
                            // the current date and time.
                            insertNotes(MyNoteMoveService.this,receiveNotes,false);

                            insertNotes(MyNoteMoveService.this,receiveFolders,true);
                        }

                        // FLAG_ONE_SHOT allows this PendingIntent to be sent only once.
                        PendingIntent pendingIntent = PendingIntent.getActivity(MyNoteMoveService.this,0,
                                new Intent(MyNoteMoveService.this,MainActivity.class),PendingIntent.FLAG_ONE_SHOT);

                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MyNoteMoveService.this,"Personal Notebook");
                        notificationBuilder.setSmallIcon(R.mipmap.icon_round);
                        notificationBuilder.setContentTitle("Personal Notebook");
                        notificationBuilder.setContentText("All note move done");
                        notificationBuilder.setAutoCancel(true);
                        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
                        //DEFAULT_ALL holds DEFAULT_LIGHTS, so setDefaults also sets FLAG_SHOW_LIGHTS
                        notificationBuilder.setContentIntent(pendingIntent);

                        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // The channel id matches the builder's; the channel is created on API
                            // 26 and above before notify is called.
                            NotificationChannel notificationChannel = new NotificationChannel("Personal Notebook","Personal Notebook", NotificationManager.IMPORTANCE_DEFAULT);

                            // Configure the notification channel.
                            notificationChannel.enableLights(true);
                            notificationChannel.enableVibration(true);
                            notificationChannel.setLightColor(Color.GRAY);
                            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                            mNotificationManager.createNotificationChannel(notificationChannel);
                        }

                        // A random id gives each completed move its own notification.
                        mNotificationManager.notify(new Random().nextInt(), notificationBuilder.build());
                    }
                }
            });
        }


    }

    @Override
    public void onNewToken(String s) {
        // Each new FCM token is stored through AppHelper.setMyPhoneId, replacing the previous one.
        AppHelper.setMyPhoneId(this,s);
    }
}
