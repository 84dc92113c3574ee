/*
 * Tests the look of a note in NoteViewActivity: text colour from a swatch dialog, a solid
 * background chosen in ColorsActivity, a cropped gallery picture, and the options that clear them.
 * The helpers open the wallpaper bottom sheet and tap one of its options. pickAndCrop plays the
 * gallery and crop results back into the note screen, using a real CropImageActivity. Results are
 * checked in the note row (index 7 for the picture path, index 8 for the text colour) and in
 * BackgroundDatabase.
 */
package com.calvivio.personalnotebook.Activity;

import static com.calvivio.personalnotebook.Activity.ReadNoteJobTest.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import com.calvivio.personalnotebook.R;
import com.squareup.picasso.PicassoProvider;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.ArrayList;

import i.g.a.database.BackgroundDatabase;

/** Text colour, solid background and cropped picture of a note, and their reset. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperJobTest {
    /**
     * Idling after the menu click lets the bottom sheet create its view before the option is
     * looked up.
     */
    static void sheet(NoteViewActivity activity, int option) {
        shadowOf(activity).clickMenuItem(R.id.wallpaper);
        idleMainLooper();
        activity.wallpaperSheet.getView().findViewById(option).performClick();
        idleMainLooper();
    }

    /** Picks a picture from the sheet and runs the crop screen. */
    static void pickAndCrop(NoteViewActivity activity, Uri picture) {
        // The pick result carries the picture URI. The note screen then starts the crop screen for
        // a result.
        sheet(activity, R.id.galleryLayout);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The real crop screen runs on the crop intent, and its recorded result code and intent
        // are handed back to the note screen.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        activity.wallpaperSheet.getDialog().cancel(); // the user taps beside the sheet
        idleMainLooper();
    }

    @Test
    public void galleryAsksForStorageAndOpensThePickerOnceGranted() {
        NoteViewActivity activity = open(note("Title", "Trip"));
        sheet(activity, R.id.galleryLayout);
        // Without storage permission, the gallery option first requests it. Robolectric records
        // the request as a started activity.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        grant();
        // Once granted, the same request continues and opens the picker as a chooser.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void textColourSolidBackgroundPictureAndDefault() throws Exception {
        // Picasso is used to show the picture and gets its context from PicassoProvider, which is
        // set up here by hand.
        Robolectric.setupContentProvider(PicassoProvider.class);
        grant();
        String id = note("Title", "Trip");
        NoteViewActivity activity = open(id);

        shadowOf(activity).clickMenuItem(R.id.color);
        ArrayList<View> swatch = new ArrayList<>();
        // The swatches are found by their content description, which is the hex text of the
        // colour.
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(swatch, "#D35400", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        swatch.get(0).performClick();
        // Choosing a swatch stores the colour int as a string in the Text_Color column and
        // recolours the title at once.
        assertEquals(String.valueOf(Color.parseColor("#D35400")), row(id).getString(8));
        assertEquals(Color.parseColor("#D35400"), activity.titleView.getCurrentTextColor());

        // The colour option opens ColorsActivity.
        sheet(activity, R.id.colorLayout);
        Intent colors = shadowOf(activity).getNextStartedActivity();
        ColorsActivity colorsActivity = Robolectric.buildActivity(ColorsActivity.class, colors).setup().get();
        idleMainLooper();
        // The first item sets "#1c506a" for this note in BackgroundDatabase. The screen then
        // starts NoteViewActivity again, which is rebuilt here from that intent.
        colorsActivity.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.colorLayout).performClick();
        assertEquals("#1c506a", new BackgroundDatabase(colorsActivity).getBackgroundColor(id));
        activity = Robolectric.buildActivity(NoteViewActivity.class, shadowOf(colorsActivity).getNextStartedActivity()).setup().get();
        assertEquals(Color.parseColor("#1c506a"), ((ColorDrawable) activity.noteLayout.getBackground()).getColor());

        // A 40 by 60 PNG gives the crop screen a real image to decode.
        File png = new File(getApplication().getFilesDir(), "beach.png");
        try (OutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickAndCrop(activity, Uri.fromFile(png));
        // The row stores a path to the cropped image file, and the image view becomes visible.
        assertTrue(new File(row(id).getString(7)).exists());
        assertEquals(View.VISIBLE, activity.imageView.getVisibility());

        sheet(activity, R.id.noWallpaperLayout);
        assertNull(row(id).getString(7));

        // The default option clears the text colour and the background colour, and the title
        // returns to colorCommon.
        sheet(activity, R.id.defaultLayout);
        assertNull(row(id).getString(8));
        assertNull(new BackgroundDatabase(activity).getBackgroundColor(id));
        assertEquals(activity.getColor(R.color.colorCommon), activity.titleView.getCurrentTextColor());
    }
}
