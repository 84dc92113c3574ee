/*
 * Shows the settings screen by placing a SettingsFragment in its container, with an up arrow in
 * the action bar. Leaving by back or by the arrow always starts MainActivity and then finishes
 * this screen.
 */
package com.calvivio.personalnotebook.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.calvivio.personalnotebook.R;

import app.notebook.ui2.SettingsFragment;

/**
 * Hosts SettingsFragment. Back and the up button return to MainActivity.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle("Settings");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // SettingsFragment is a framework PreferenceFragment, so it goes through the framework
        // fragment manager.
        if (savedInstanceState == null) {
            // On recreation savedInstanceState is non-null and the framework restores the fragment
            // it already holds, so adding it only on first creation keeps two copies from stacking
            // in the container.
            getFragmentManager().beginTransaction().replace(R.id.settingsContainer, new SettingsFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through the overridden back handling, so both exits share one path
            // to MainActivity.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Starting MainActivity explicitly before finish() means back never just drops to whatever
        // screen opened this one.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
