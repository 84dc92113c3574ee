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

import h.b.c.h_2;

import app.util.AppHelper;
import com.notes.app.api.FcmApi;
import com.notes.app.api.FcmClientHolder;
import app.model.Note;
import com.notes.app.model.folder.FolderNote;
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

import p.d0;

import t.b0;
import t.c;
import t.c0;
import t.e;
import t.g_2;
import t.t_2;
import t.x;

public class MoveNoteActivity extends h_2 {

    public ProgressDialog progressDialog;

    public static final int ZERO_VALUE;

    static {
        ZERO_VALUE = 0;
    }

    public ImageView addDeviceIcon,moveSecondPhoneIcon, copyIdIcon;
    public TextView secondPhoneIdText,myPhoneIdText;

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
        h.b.c.a actionBar = t();
        //set back button in actionbar
        actionBar.h(true);
        actionBar.i(true);
        //for marshmallow and newer
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            Window window = getWindow();
            // change the navigation bar color
            window.setNavigationBarColor(h.h.c.a.b(this,R.color.colorPrimary));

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
            c0.a retrofitBuilder = new c0.a();
            retrofitBuilder.b("https://fcm.googleapis.com/");
            Gson gson = new Gson();
            retrofitBuilder.a(new t.h0.a.a(gson));
            if (retrofitBuilder.b == null) {
                throw new IllegalStateException("Base URL required.");
            }
            d0 client = new d0(new d0.a());
            Executor callbackExecutor = retrofitBuilder.a.a();
            ArrayList callAdapterFactories = new ArrayList<>(retrofitBuilder.d);
            x platform = retrofitBuilder.a;
            t.i_2 defaultCallAdapterFactory = new t.i_2(callbackExecutor);
            callAdapterFactories.addAll(platform.a
                    ? Arrays.asList(new e.a[]{g_2.a, defaultCallAdapterFactory})
                    : Collections.singletonList(defaultCallAdapterFactory));
            ArrayList converterFactories = new ArrayList<>(retrofitBuilder.c.size() + 1
                    + (retrofitBuilder.a.a ? 1 : 0));
            converterFactories.add(new c());
            converterFactories.addAll(retrofitBuilder.c);
            converterFactories.addAll(retrofitBuilder.a.a ? Collections.singletonList(t_2.a) : Collections.emptyList());
            FcmClientHolder.retrofit = new c0(client, retrofitBuilder.b, Collections.unmodifiableList(converterFactories),
                    Collections.unmodifiableList(callAdapterFactories), callbackExecutor, false);
        }

        //fcm api instance
        c0 retrofit = FcmClientHolder.retrofit;
        if (!FcmApi.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        //the api interface and its parents must not declare type parameters
        ArrayDeque deque = new ArrayDeque<>(1);
        deque.add(FcmApi.class);
        while (!deque.isEmpty()) {
            Class candidate = (Class) deque.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
                StringBuilder builder = new StringBuilder("Type parameters are unsupported on ");
                builder.append(candidate.getName());
                if (candidate != FcmApi.class) {
                    builder.append(" which is an interface of ");
                    builder.append(FcmApi.class.getName());
                }
                throw new IllegalArgumentException(builder.toString());
            }
            Collections.addAll(deque, candidate.getInterfaces());
        }
        //eagerly load the service methods when enabled
        if (retrofit.f) {
            x platform = x.c;
            for (Method method : FcmApi.class.getDeclaredMethods()) {
                if (!(platform.a && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                    retrofit.a(method);
                }
            }
        }
        noteApi = (FcmApi) Proxy.newProxyInstance(FcmApi.class.getClassLoader(), new Class[]{FcmApi.class},
                new b0(retrofit, FcmApi.class));

        //add id to listener
        addDeviceIcon.setOnClickListener(new SecondPhoneDialogListener(this));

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
        if (sharedPreferences.getString("myPhoneId",null) !=null){
            myPhoneIdText.setText(""+sharedPreferences.getString("myPhoneId",null));
        }


    }

    @Override
    public void onBackPressed() {
        Intent backIntent = new Intent(MoveNoteActivity.this, SettingsActivity.class);
        startActivity(backIntent);
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                //finish activity
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
