/*
 * Builds the main tabbed screen. It first sets night mode from a stored flag and opens five
 * database helpers so their databases exist. It then schedules a repeating broadcast to
 * AlarmBroadcastReceiver and fills a ViewPager with note fragments. An extra "Old Note Book" tab
 * is put first only when the note table of the EnglishWritingDatabase has rows, so every tab index
 * depends on that data. Back presses step one tab to the left, and the app exits from the first
 * tab only on a second press. The Firebase instance-id result is handed to SignInResultListener on
 * the main thread.
 */
package com.calvivio.personalnotebook.Activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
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
import com.calvivio.personalnotebook.Receiver.AlarmBroadcastReceiver;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import app.adapter.NotePagerAdapter;
import app.notebook.ui.SignInResultListener;
import app.notebook.ui2.BackupFragment;
import app.notebook.ui2.NotesFragment;
import app.notebook.ui2.RecycleBinFragment;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.iid.InstanceIdResult;
import i.g.a.c.pager.PagerChangeListener;
import i.g.a.database.AttachFileDatabase;
import i.g.a.database.BackgroundDatabase;
import i.g.a.database.EnglishWritingDatabase;
import i.g.a.database.FolderNoteDatabase;
import i.g.a.database.PersonalNotebookDatabase;

public class MainActivity extends AppCompatActivity {

    /**
     * Views are looked up in onCreate after setContentView, and onBackPressed relies on backLayout
     * and viewPager being set there.
     */
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public RelativeLayout backLayout;
    public NotePagerAdapter pagerAdapter;

    /**
     * Go by the types, not the field names: recycleDbHelper holds the EnglishWritingDatabase whose
     * note table decides whether the old-notes tab is added.
     */
    public PersonalNotebookDatabase noteDbHelper;
    public EnglishWritingDatabase recycleDbHelper;
    public FolderNoteDatabase trashDbHelper;
    public BackgroundDatabase settingsDbHelper;
    public AttachFileDatabase passwordDbHelper;

    /**
     * Counts back presses made while the first tab is showing; the activity finishes when the
     * count reaches 2.
     */
    public int backPressCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ActionBar actionBar = getSupportActionBar();
        // Zero elevation removes the action bar's shadow above the tab strip.
        actionBar.setElevation(0.0F);

        // Turn on Firebase Messaging auto-init and store the flag
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        // The boolean from a(this) picks dark or light mode after c(this) has run; any exception
        // is only printed, and the night mode stays as it was.
        try {
            i.c.a.b.g.b.a.c(this);
            if (i.c.a.b.g.b.a.a(this)){
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        // Runs only from API 23 on, because LOLLIPOP_MR1 is API 22 and the test is strictly
        // greater.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){

            Window window = this.getWindow();
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));

        }



        noteDbHelper = new PersonalNotebookDatabase(this);
        recycleDbHelper = new EnglishWritingDatabase(this);
        trashDbHelper = new FolderNoteDatabase(this);
        settingsDbHelper = new BackgroundDatabase(this);
        passwordDbHelper = new AttachFileDatabase(this);


        // Opening each helper for writing makes an SQLiteOpenHelper run its create or upgrade step
        // now, before the note table is queried below and before the fragments read their data.
        noteDbHelper.getWritableDatabase();
        recycleDbHelper.getWritableDatabase();
        trashDbHelper.getWritableDatabase();
        settingsDbHelper.getWritableDatabase();
        passwordDbHelper.getWritableDatabase();

        //daily backup alarm, replaced on every start
        PendingIntent backupIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(this, AlarmBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The first delivery is one day after now (86,400,000 ms later), then roughly once a day;
        // the inexact repeat lets the system shift or batch it, and RTC_WAKEUP wakes the device.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, backupIntent);

        backLayout= findViewById(R.id.backlayout);
        //Initializing the TabLayout
        tabLayout = findViewById(R.id.tab_layout_id);

        //Initializing viewPager
        viewPager = findViewById(R.id.viewpager_id);

        //Creating our pager adapter
        pagerAdapter = new NotePagerAdapter(getSupportFragmentManager());

        //Adding fragments
        SQLiteDatabase db = recycleDbHelper.getReadableDatabase();
        // Only the row count is needed, so the cursor is closed at once.
        Cursor myRecord = db.rawQuery("SELECT * FROM note", null);
        int noteCount = myRecord.getCount();
        myRecord.close();
        // With, say, 3 old rows the tabs are Old Note Book (0), Note Book (1), Recycler Bin (2);
        // with 0 rows Note Book is tab 0. Fragments and titles are added in pairs so both lists
        // keep matching indices.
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

        // PagerChangeListener is used here as the page transformer; true asks the pager to draw
        // pages in reverse order.
        viewPager.setPageTransformer(true, new PagerChangeListener());

        // Request the instance id and hand the result to the listener
        Task<InstanceIdResult> instanceIdTask = FirebaseInstanceId.getInstance().getInstanceId();
        // The listener gets this activity, and the task completes on the main thread, so the
        // listener may touch the UI.
        SignInResultListener resultListener = new SignInResultListener(MainActivity.this);
        instanceIdTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, resultListener);


    }

    @Override
    public void onBackPressed() {

        int pos = viewPager.getCurrentItem();
        // On the first tab, each press shows the snackbar and is counted; the second counted press
        // finishes the activity.
        if (pos == 0){

            backPressCount++;
            Snackbar.make(backLayout, "Press back again to exit", Snackbar.LENGTH_SHORT).show();
            if (backPressCount==2){
                finish();
            }

        }else {

            // cur equals pos and is at least 1 here, so cur-1 never goes below 0; from Recycler
            // Bin at 2 it moves to 1.
            int cur = viewPager.getCurrentItem();
            viewPager.setCurrentItem(cur-1);

        }

    }
}
