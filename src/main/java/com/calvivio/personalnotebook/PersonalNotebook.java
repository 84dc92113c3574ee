package com.calvivio.personalnotebook;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import java.io.File;
import java.util.Set;

public class PersonalNotebook extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files of the app
        Set<File> installedApk = MultiDex.installedApk;
        Log.i("MultiDex", "Installing application");
        String message;
        if (MultiDex.IS_VM_MULTIDEX_CAPABLE) {
            message = "VM has multidex support, MultiDex support library is disabled.";
        } else {
            try {
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = getApplicationInfo();
                } catch (RuntimeException ex) {
                    Log.w("MultiDex",
                            "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                            ex);
                    applicationInfo = null;
                }
                if (applicationInfo == null) {
                    Log.i("MultiDex",
                            "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                    return;
                }
                MultiDex.doInstallation(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir),
                        "secondary-dexes", "", true);
                message = "install done";
            } catch (Exception ex) {
                Log.e("MultiDex", "MultiDex installation failure", ex);
                throw new RuntimeException("MultiDex installation failed (" + ex.getMessage() + ").");
            }
        }
        Log.i("MultiDex", message);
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
