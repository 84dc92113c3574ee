/*
 * Shows a fixed page from the activity_terms layout under a set title, with no menu, state or
 * input handling.
 */
package com.calvivio.personalnotebook.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calvivio.personalnotebook.R;

/**
 * Plain screen showing its text from the string resources.
 */
public class TermsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        setTitle("Terms and Privacy Policy");
    }
}
