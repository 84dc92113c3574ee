/*
 * Recovers a note's lock PIN after the user answers two security questions. Each spinner keeps its
 * current item text in questionOne or questionTwo. The button validates both answers and compares
 * them with values stored in the package-named SharedPreferences, keyed by the question text. On a
 * match it reads the Lock column for the note id, from either the plain note table or the folder
 * note table. Back and Up both return to the list chosen by the "activityName" preference.
 */
package com.calvivio.personalnotebook.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.calvivio.personalnotebook.Activity.Folder.FolderListActivity;
import com.calvivio.personalnotebook.R;

import i.g.a.database.FolderNoteDatabase;
import i.g.a.database.PersonalNotebookDatabase;
import app.util.AppHelper;

public class ForgetPasswordActivity extends AppCompatActivity {
    public Spinner questionOneSpinner, questionTwoSpinner;
    public TextInputEditText answerOneInput, answerTwoInput;
    public Button showPinButton;
    public TextView showPinText;
    public String answerOne, answerTwo;
    public String questionOne, questionTwo, noteId;
    public PersonalNotebookDatabase noteDatabase;
    public CardView showPinCard;
    public FolderNoteDatabase folderDatabase;
    /**
     * Only cleared by the first selection callback. Both branches of each listener store the same
     * value, so these flags do not change what is stored.
     */
    public boolean firstSpinnerInitialized = true, secondSpinnerInitialized = true;

    @Override
    public void onBackPressed() {
        SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // Only the exact value "FolderListActivity" leads to the folder list; anything else,
        // including the default, leads to MainActivity.
        String backPageValue = prefs.getString("activityName", "NoteViewActivity");
        if (backPageValue.equals("FolderListActivity")) {
            startActivity(new Intent(this, FolderListActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        setTitle("Forget Pin");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        if (Build.VERSION.SDK_INT > 22) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        if (getIntent() != null) {
            // Lower-case "id" extra, used as the row id in whichever table the PIN is read from.
            noteId = getIntent().getStringExtra("id");
        }
        noteDatabase = new PersonalNotebookDatabase(this);
        folderDatabase = new FolderNoteDatabase(this);
        //Find id
        questionOneSpinner = (Spinner) findViewById(R.id.spinner_question_one);
        questionTwoSpinner = (Spinner) findViewById(R.id.spinner_question_two);
        //TextInputEditText
        answerOneInput = (TextInputEditText) findViewById(R.id.edt_answer_one);
        answerTwoInput = (TextInputEditText) findViewById(R.id.edt_answer_two);

        //Card show Pin
        showPinCard = (CardView) findViewById(R.id.showPinCard);
        //TextView set Pin
        showPinText = (TextView) findViewById(R.id.showPinText);
        //Button Forget
        showPinButton = (Button) findViewById(R.id.show_password);
        //Spinner Methods
        questionOneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner reports its initial item once laid out, so questionOne already holds
                // a value before any user choice.
                if (firstSpinnerInitialized) {
                    firstSpinnerInitialized = false;
                    questionOne = adapterView.getItemAtPosition(i).toString(); // "Choose a one" until the user picks
                } else {
                    questionOne = adapterView.getItemAtPosition(i).toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        questionTwoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (secondSpinnerInitialized) {
                    secondSpinnerInitialized = false;
                    // As with the first spinner, the initial item fills questionTwo, so the
                    // placeholder check on click has a value to compare.
                    questionTwo = adapterView.getItemAtPosition(i).toString();
                } else {
                    questionTwo = adapterView.getItemAtPosition(i).toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //Button Forget
        showPinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                answerOne = answerOneInput.getText().toString().trim();
                answerTwo = answerTwoInput.getText().toString().trim();
                // Checks run in this order: both answers non-empty, then both questions moved off
                // their placeholder text, then the stored answers.
                if (answerOne.isEmpty()) {
                    Toast.makeText(ForgetPasswordActivity.this, "Please enter your first answer", Toast.LENGTH_SHORT).show();
                } else if (answerTwo.isEmpty()) {
                    Toast.makeText(ForgetPasswordActivity.this, "Please enter your second answer", Toast.LENGTH_SHORT).show();
                } else if (questionOne.equals("Choose a one")) {
                    Toast.makeText(ForgetPasswordActivity.this, "Please select your first question", Toast.LENGTH_SHORT).show();
                } else if ("Choose a another one".equals(questionTwo)) {
                    Toast.makeText(ForgetPasswordActivity.this, "Please select your secod question", Toast.LENGTH_SHORT).show();
                } else if ((!getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(questionOne, "").equals(answerOne))
                        || (!(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(questionTwo, "").equals(answerTwo)))) {
                    // Reached when either stored answer differs. A question with no stored answer
                    // reads as "", and since both answers are already non-empty it always fails
                    // here.
                    Toast.makeText(ForgetPasswordActivity.this, "Something is wrong!", Toast.LENGTH_SHORT).show();
                } else {
                    showPinCard.setVisibility(View.VISIBLE);
                    // A null result selects the note table, otherwise the folder note table; the
                    // two tables keep the PIN at different column positions.
                    if (AppHelper.getActivity(ForgetPasswordActivity.this) == null) {
                        String lockPin = null;
                        Cursor cursor = noteDatabase.getReadableDatabase().query("note", new String[]{"Id", "Title", "Body", "Date",
                                        "Time", "Lock", "Audio", "Picture", "Text_Color", "Front_Size"},
                                "Id=?", new String[]{String.valueOf(noteId)}
                                , null, null, null,
                                null);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                // Lock is the sixth requested column (index 5). If several rows
                                // match, the last one wins.
                                lockPin = cursor.getString(5);
                            }
                            cursor.close();

                        }
                        showPinText.setText("Your Forget Pin is : " + lockPin);
                    } else {
                        String lockPin = null;
                        Cursor cursor = folderDatabase.getReadableDatabase().query("FolderNote", new String[]{"Id", "Title", "Body", "DateTime",
                                        "Lock", "Audio"}, "Id=?", new String[]{String.valueOf(noteId)},
                                null, null, null,
                                null);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                // Here Lock is index 4, because FolderNote has a single DateTime
                                // column where the note table has Date and Time.
                                lockPin = cursor.getString(4);
                            }
                            cursor.close();
                        }
                        showPinText.setText("Your Forget Pin is : " + lockPin);
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Up follows the same routing as back.
                onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
