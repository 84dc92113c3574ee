/*
 * Application class that installs MultiDex before anything else, then at startup sets the app-wide
 * night mode from a boolean check before a second startup call. Any exception there is printed and
 * startup continues with the default mode.
 */
package com.calvivio.personalnotebook;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

public class PersonalNotebook extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files of the app
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            if (i.c.a.b.g.b.a.a(this)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
            i.c.a.b.g.b.a.c(this);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
