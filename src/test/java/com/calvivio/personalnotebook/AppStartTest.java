/*
 * Launches MainActivity as the launcher would and prints the tab titles plus every visible,
 * non-empty text. It asserts the two tabs, night mode and the stored "myPhoneId" token, then
 * writes a PNG of the decor view. NATIVE graphics mode makes Robolectric draw real pixels, so the
 * saved image shows the screen.
 */
package com.calvivio.personalnotebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.calvivio.personalnotebook.Activity.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** Starts the app as the launcher does; `mvn -q test -Dtest=AppStartTest` prints the first screen and saves target/screenshots/main.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherShowsNotebookTabsAndStoresTheInstanceToken() throws Exception {
        i.c.a.b.g.b.a.b(RuntimeEnvironment.getApplication(), true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets setup work posted to the main looper finish before the tabs are read.
        ShadowLooper.idleMainLooper();
        TabLayout tabs = activity.findViewById(R.id.tab_layout_id);
        StringBuilder shown = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            shown.append(" [").append(tabs.getTabAt(i).getText()).append(']');
        }
        collectTexts(activity.getWindow().getDecorView(), shown.append("\nTexts:"));
        System.out.println(shown);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Note Book", tabs.getTabAt(0).getText().toString());
        assertEquals("Recycler Bin", tabs.getTabAt(1).getText().toString());
        // Night mode is process-wide static state set by launching MainActivity, so other tests in
        // the same run see it too.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The token is stored in preferences named after the package and must be present after
        // launch.
        assertNotNull(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("myPhoneId", null));

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. createBitmap throws if the width or
        // height is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so it resolves against the working directory. mkdirs creates the
        // folder when missing.
        File png = new File("target/screenshots/main.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(png.length() > 0);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder out) {
        // isShown is false if the view or any ancestor is not visible. Hidden and empty texts are
        // therefore left out.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
