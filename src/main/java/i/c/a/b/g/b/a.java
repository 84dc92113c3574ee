/*
 * Stores and applies a dark-theme choice as one boolean in a private preferences file named after
 * the package. Reading, writing and applying are separate, so a stored choice takes effect only
 * once c() runs.
 */
package i.c.a.b.g.b;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * The theme flag: whether the dark theme was chosen, kept in the app's preferences.
 */
public class a {

    public static boolean a(Context context) {
        // A key that was never written reads as false, so a fresh install starts light.
        return preferences(context).getBoolean("darkTheme", false);
    }

    public static void b(Context context, boolean dark) {
        // apply() writes asynchronously, so the change is not on disk when this returns.
        preferences(context).edit().putBoolean("darkTheme", dark).apply();
    }

    /** Applies the stored theme as the default night mode. */
    public static void c(Context context) {
        // Changes the process-wide default, which affects activities created afterward.
        AppCompatDelegate.setDefaultNightMode(a(context) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
