/*
 * Sets up the screen for moving notes to a second phone. It adds the back arrow, colours the
 * navigation bar and prepares a progress dialog that cannot be cancelled. It creates the shared
 * Retrofit client on first use, builds the FCM API from it, and attaches a listener object to each
 * of the three icons, passing this activity to each one. The stored second-phone id and this
 * phone's id are shown when they exist. The fields are public and the activity itself goes to the
 * listeners, so those classes can reach its views, dialog and API through it. Back, from either
 * the arrow or the key, always returns to settings.
 */
package com.calvivio.personalnotebook.Activity.MoveNote;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calvivio.personalnotebook.Activity.SettingsActivity;
import com.calvivio.personalnotebook.R;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppHelper;
import com.notes.app.api.FcmApi;
import com.notes.app.api.FcmClientHolder;
import app.model.Note;
import app.model.folder.FolderNote;
import app.model.push.PushTarget;
import app.movenote.CopyPhoneIdListener;
import app.movenote.MoveNoteListener;
import app.movenote.SecondPhoneDialogListener;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Executor;

import androidx.appcompat.app.ActionBar;

import androidx.core.content.ContextCompat;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MoveNoteActivity extends AppCompatActivity {

    /**
     * Configured in onCreate so that neither back nor a touch outside can cancel it; it stays on
     * screen until code dismisses it.
     */
    public ProgressDialog progressDialog;

    public static final int ZERO_VALUE;

    static {
        ZERO_VALUE = 0;
    }

    public ImageView addDeviceIcon,moveSecondPhoneIcon, copyIdIcon;
    public TextView secondPhoneIdText,myPhoneIdText;

    /**
     * Created from the static shared Retrofit client, so every instance of this screen uses the
     * same base URL and Gson converter.
     */
    public FcmApi noteApi;

    public PushTarget moveHelper;

    public ArrayList<Note> noteList;
    public ArrayList<FolderNote> folderList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_note);
        //set activity title
        setTitle("Move Note");
        //get support actionbar
        ActionBar actionBar = getSupportActionBar();
        //set back button in actionbar
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        //for marshmallow and newer
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            Window window = getWindow();
            // change the navigation bar color
            window.setNavigationBarColor(ContextCompat.getColor(this,R.color.colorPrimary));

        }

        //init progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait, we are moving your note....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);


        //add other device id
        addDeviceIcon = (ImageView)findViewById(R.id.add_device_id);

        //move note second phone
        moveSecondPhoneIcon = (ImageView)findViewById(R.id.move_note_second_phone);

        //copy your device id
        copyIdIcon = (ImageView)findViewById(R.id.copyMyId);

        //show second phone id and my phone id
        secondPhoneIdText = (TextView)findViewById(R.id.secondPhoneIdView);
        myPhoneIdText = (TextView)findViewById(R.id.showMyPhoneId);


        //initialize retrofit client once
        if (FcmClientHolder.retrofit == null) {
            String url = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("fcmUrl", "https://fcm.googleapis.com/");
            Gson gson = new Gson();
            //callbacks on the main thread, as Retrofit's Android platform default, on any host
            FcmClientHolder.retrofit = new Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create(gson)).callbackExecutor(ContextCompat.getMainExecutor(this)).build();
        }

        //fcm api instance
        noteApi = FcmClientHolder.retrofit.create(FcmApi.class);

        //add id to listener
        addDeviceIcon.setOnClickListener(new SecondPhoneDialogListener(this));

        // The stored second-phone id is looked up twice; when none is stored, the label is left
        // unchanged.
        if (AppHelper.getSecondPhoneId(this) !=null) {
            String phoneId = AppHelper.getSecondPhoneId(this);
            secondPhoneIdText.setText("" + phoneId);
        }

        //move note to second phone
        moveSecondPhoneIcon.setOnClickListener(new MoveNoteListener(this));


        //copy my phone id to clipBoard
        copyIdIcon.setOnClickListener(new CopyPhoneIdListener(this));


        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(),
                Context.MODE_PRIVATE);
        // The "myPhoneId" key is read by this name; when it is absent the label keeps its current
        // text.
        if (sharedPreferences.getString("myPhoneId",null) !=null){
            myPhoneIdText.setText(""+sharedPreferences.getString("myPhoneId",null));
        }


    }

    @Override
    public void onBackPressed() {
        // Opens SettingsActivity explicitly and finishes instead of popping the back stack, so
        // leaving this screen lands on settings however it was reached.
        Intent backIntent = new Intent(MoveNoteActivity.this, SettingsActivity.class);
        startActivity(backIntent);
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The up arrow reuses the back behaviour, so it also finishes the activity; super
            // still runs afterwards and its result is what gets returned.
            case android.R.id.home:
                //finish activity
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
