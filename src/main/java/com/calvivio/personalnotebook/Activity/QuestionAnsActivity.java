/*
 * Collects two security questions from spinners and two typed answers. After checking them, it
 * saves each answer in the package-named SharedPreferences under its question's text as the key,
 * together with a fixed value under "password". The spinner listeners only keep the text of the
 * current item, and the save handler checks answers before questions. Back and the home arrow both
 * return to MainActivity.
 */
package com.calvivio.personalnotebook.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.calvivio.personalnotebook.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class QuestionAnsActivity extends AppCompatActivity {

    public TextInputEditText firstAnswerEdit, secondAnswerEdit;
    public Spinner firstQuestionSpinner, secondQuestionSpinner;

    public Button saveButton;

    /**
     * Both flags start true and are cleared by the first selection callback. Both branches store
     * the current item text, so a question is set even if the user never touches its spinner.
     */
    public boolean firstQuestionSet = true, secondQuestionSet = true;
    public String firstQuestion, secondQuestion, firstAnswer, secondAnswer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_ans);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        setTitle("Question & Answer");

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){

            Window window = this.getWindow();
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));

        }

        String intentId;
        if (getIntent() != null){

            // The "id" extra is read only when an intent is present.
            intentId = getIntent().getStringExtra("id");

        }

        firstQuestionSpinner = findViewById(R.id.spinner_question_one);
        secondQuestionSpinner = findViewById(R.id.spinner_question_two);
        firstAnswerEdit = findViewById(R.id.edt_answer_one);
        secondAnswerEdit = findViewById(R.id.edt_answer_two);
        saveButton = findViewById(R.id.save_btn);

        firstQuestionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The first callback comes from the initial layout, not from the user
                if (firstQuestionSet){

                    firstQuestionSet = false;
                    firstQuestion = adapterView.getItemAtPosition(i).toString(); // "Choose a one" until the user picks
                    return;

                }

                firstQuestion = adapterView.getItemAtPosition(i).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        secondQuestionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (secondQuestionSet){

                    secondQuestionSet = false;
                    secondQuestion = adapterView.getItemAtPosition(i).toString();
                    return;

                }

                secondQuestion = adapterView.getItemAtPosition(i).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Trimming makes an answer of only spaces count as empty.
                    firstAnswer = firstAnswerEdit.getText().toString().trim();
                    secondAnswer = secondAnswerEdit.getText().toString().trim();
                    if (firstAnswer.isEmpty()) {
                        Toast.makeText(QuestionAnsActivity.this, "Please enter your first answer", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (secondAnswer.isEmpty()) {

                        Toast.makeText(QuestionAnsActivity.this, "Please enter your second answer", Toast.LENGTH_SHORT).show();
                        return;

                    }

                    // The placeholder text must match the spinner's first entry exactly. If no
                    // selection has been reported, firstQuestion is null and the exception lands
                    // in the catch below.
                    if (firstQuestion.equals("Choose a one")) {

                        Toast.makeText(QuestionAnsActivity.this, "Please select your first question", Toast.LENGTH_SHORT).show();
                        return;

                    }

                    // With the constant first, a null secondQuestion just fails the match instead
                    // of throwing.
                    if ("Choose a another one".equals(secondQuestion)) {
                        Toast.makeText(QuestionAnsActivity.this, "Please select your secod question", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String password = "notebook";
                    // Mode 0 is MODE_PRIVATE; this is the same package-named file
                    // NoteBackupActivity reads. Each put is its own asynchronous apply.
                    getSharedPreferences(getPackageName(), 0).edit().putString("password", password).apply();

                    String firstOne = firstQuestion;
                    String firstTwo = firstAnswer;
                    // The question text is the key. If both spinners hold the same question, the
                    // second answer overwrites the first.
                    getSharedPreferences(getPackageName(), 0).edit().putString(firstOne, firstTwo).apply();
                    String secondOne = secondQuestion;
                    String secondTwo = secondAnswer;
                    getSharedPreferences(getPackageName(), 0).edit().putString(secondOne, secondTwo).apply();
                    Toast.makeText(QuestionAnsActivity.this, "Save", Toast.LENGTH_SHORT).show();
                    // After saving, this goes to MainActivity through onBackPressed and finishes
                    // this screen.
                    onBackPressed();

                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(QuestionAnsActivity.this, "Not saved, try again", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public void onBackPressed() {

        Intent mainActivity = new Intent(this, MainActivity.class);
        startActivity(mainActivity);
        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

}
