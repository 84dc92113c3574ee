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

/** Job 6: text colour, solid background and cropped picture of a note, and their reset. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperJobTest {
    static void sheet(NoteViewActivity a, int option) {
        shadowOf(a).clickMenuItem(R.id.wallpaper);
        idleMainLooper();
        a.wallpaperSheet.getView().findViewById(option).performClick();
        idleMainLooper();
    }

    /** Picks a picture from the sheet and runs the crop screen. */
    static void pickAndCrop(NoteViewActivity a, Uri picture) {
        sheet(a, R.id.galleryLayout);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        CropImageActivity c = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(a).receiveResult(crop, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        a.wallpaperSheet.getDialog().cancel(); // the user taps beside the sheet
        idleMainLooper();
    }

    @Test
    public void galleryAsksForStorageAndOpensThePickerOnceGranted() {
        NoteViewActivity a = open(note("Title", "Trip"));
        sheet(a, R.id.galleryLayout);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        grant();
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void textColourSolidBackgroundPictureAndDefault() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        grant();
        String id = note("Title", "Trip");
        NoteViewActivity a = open(id);

        shadowOf(a).clickMenuItem(R.id.color);
        ArrayList<View> swatch = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(swatch, "#D35400", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        swatch.get(0).performClick();
        assertEquals(String.valueOf(Color.parseColor("#D35400")), row(id).getString(8));
        assertEquals(Color.parseColor("#D35400"), a.titleView.getCurrentTextColor());

        sheet(a, R.id.colorLayout);
        Intent colors = shadowOf(a).getNextStartedActivity();
        ColorsActivity c = Robolectric.buildActivity(ColorsActivity.class, colors).setup().get();
        idleMainLooper();
        c.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.colorLayout).performClick();
        assertEquals("#1c506a", new BackgroundDatabase(c).getBackgroundColor(id));
        a = Robolectric.buildActivity(NoteViewActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
        assertEquals(Color.parseColor("#1c506a"), ((ColorDrawable) a.noteLayout.getBackground()).getColor());

        File png = new File(getApplication().getFilesDir(), "beach.png");
        try (OutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickAndCrop(a, Uri.fromFile(png));
        assertTrue(new File(row(id).getString(7)).exists());
        assertEquals(View.VISIBLE, a.imageView.getVisibility());

        sheet(a, R.id.noWallpaperLayout);
        assertNull(row(id).getString(7));

        sheet(a, R.id.defaultLayout);
        assertNull(row(id).getString(8));
        assertNull(new BackgroundDatabase(a).getBackgroundColor(id));
        assertEquals(a.getColor(R.color.colorCommon), a.titleView.getCurrentTextColor());
    }
}
