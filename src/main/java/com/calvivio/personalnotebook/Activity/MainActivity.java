package com.calvivio.personalnotebook.Activity;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.calvivio.personalnotebook.R;

import h.b.c.h_2;
import h.b.c.j_2;

import app.adapter.NotePagerAdapter;
import app.notebook.ui.SignInResultListener;
import app.notebook.ui2.BackupFragment;
import app.notebook.ui2.NotesFragment;
import app.notebook.ui2.RecycleBinFragment;
import i.c.a.b.k.c0;
import i.c.d.c;
import i.c.d.q.l_2;
import i.c.d.q.n_2;
import i.c.d.q.u_2;
import i.c.d.u.o0;
import i.g.a.c.pager.PagerChangeListener;
import i.g.a.database.AttachFileDatabase;
import i.g.a.database.BackgroundDatabase;
import i.g.a.database.EnglishWritingDatabase;
import i.g.a.database.FolderNoteDatabase;
import i.g.a.database.PersonalNotebookDatabase;

public class MainActivity extends h_2 {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public RelativeLayout backLayout;
    public NotePagerAdapter pagerAdapter;

    public PersonalNotebookDatabase noteDbHelper;
    public EnglishWritingDatabase recycleDbHelper;
    public FolderNoteDatabase trashDbHelper;
    public BackgroundDatabase settingsDbHelper;
    public AttachFileDatabase passwordDbHelper;

    public int backPressCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        h.b.c.a actionBar = t();
        actionBar.j(0.0F);

        // Turn on Firebase Messaging auto-init and store the flag
        o0 messagingStore = FirebaseMessaging.l;
        FirebaseMessaging messaging;
        synchronized (FirebaseMessaging.class) {
            messaging = FirebaseMessaging.getInstance(c.b());
        }
        FirebaseMessaging.a autoInit = messaging.g;
        synchronized (autoInit) {
            autoInit.a();
            i.c.d.o.b changeHandler = autoInit.c;
            if (changeHandler != null) {
                autoInit.a.b(i.c.d.a.class, changeHandler);
                autoInit.c = null;
            }
            c firebaseApp = messaging.a_4;
            firebaseApp.a();
            SharedPreferences.Editor editor = firebaseApp.a.getSharedPreferences("com.google.firebase.messaging", 0).edit();
            editor.putBoolean("auto_init", true);
            editor.apply();
            messaging.g();
            autoInit.d = Boolean.TRUE;
        }

        try {
            i.c.a.b.g.b.a.c(this);
            if (i.c.a.b.g.b.a.a(this)){
                j_2.y(2);
            }else {
                j_2.y(1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){

            Window window = this.getWindow();
            window.setNavigationBarColor(h.h.c.a.b(this, R.color.colorPrimary));

        }



        noteDbHelper = new PersonalNotebookDatabase(this);
        recycleDbHelper = new EnglishWritingDatabase(this);
        trashDbHelper = new FolderNoteDatabase(this);
        settingsDbHelper = new BackgroundDatabase(this);
        passwordDbHelper = new AttachFileDatabase(this);


        noteDbHelper.getWritableDatabase();
        recycleDbHelper.getWritableDatabase();
        trashDbHelper.getWritableDatabase();
        settingsDbHelper.getWritableDatabase();
        passwordDbHelper.getWritableDatabase();

        backLayout= findViewById(R.id.backlayout);
        //Initializing the TabLayout
        tabLayout = findViewById(R.id.tab_layout_id);

        //Initializing viewPager
        viewPager = findViewById(R.id.viewpager_id);

        //Creating our pager adapter
        pagerAdapter = new NotePagerAdapter(o());

        //Adding fragments
        SQLiteDatabase db = recycleDbHelper.getReadableDatabase();
        Cursor myRecord = db.rawQuery("SELECT * FROM note", null);
        int noteCount = myRecord.getCount();
        if (noteCount>0){
            BackupFragment oldBackup = new BackupFragment();
            pagerAdapter.fragments.add(oldBackup);
            pagerAdapter.titles.add("Old Note Book");

            NotesFragment newBackup = new NotesFragment();
            pagerAdapter.fragments.add(newBackup);
            pagerAdapter.titles.add("Note Book");

            RecycleBinFragment recycleBinFragment = new RecycleBinFragment();
            pagerAdapter.fragments.add(recycleBinFragment);
            pagerAdapter.titles.add("Recycler Bin");

        }else {

            NotesFragment newBackup = new NotesFragment();
            pagerAdapter.fragments.add(newBackup);
            pagerAdapter.titles.add("Note Book");

            RecycleBinFragment recycleBinFragment = new RecycleBinFragment();
            pagerAdapter.fragments.add(recycleBinFragment);
            pagerAdapter.titles.add("Recycler Bin");

        }

        //Adapter setup
        viewPager.setAdapter(pagerAdapter);

        //TabLayout setup with viewPager
        tabLayout.setupWithViewPager(viewPager);

        viewPager.w(true, new PagerChangeListener());

        // Request the instance id and hand the result to the listener
        u_2 instanceIdStore = FirebaseInstanceId.j;
        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance(c.b());
        FirebaseInstanceId.c(instanceId.b_3);
        i.c.a.b.k.h_2<l_2> instanceIdTask = instanceId.e(n_2.b(instanceId.b_3), "*");
        SignInResultListener resultListener = new SignInResultListener(MainActivity.this);
        c0 task = (c0) instanceIdTask;
        task.b(i.c.a.b.k.j_2.a, resultListener);


    }

    @Override
    public void onBackPressed() {

        int pos = viewPager.getCurrentItem();
        if (pos == 0){

            backPressCount++;
            Snackbar.j(backLayout, "Press back again to exit", Snackbar.LENGTH_SHORT).k();
            if (backPressCount==2){
                finish();
            }

        }else {

            int cur = viewPager.getCurrentItem();
            viewPager.setCurrentItem(cur-1);

        }

    }
}
