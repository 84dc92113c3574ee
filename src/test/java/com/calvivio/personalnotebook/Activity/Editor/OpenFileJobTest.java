package com.calvivio.personalnotebook.Activity.Editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Job 16: a text file handed over by another app is shown with its name as the title. */
@RunWith(RobolectricTestRunner.class)
public class OpenFileJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private static final String NL = System.getProperty("line.separator");

    @Before
    public void readOnTheCallingThread() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void viewIntentOfATextFileShowsItsTextUnderItsName() throws Exception {
        File file = new File(app.getFilesDir(), "todo.txt");
        Files.write(file.toPath(), "milk\r\nbread".getBytes(StandardCharsets.UTF_8));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain");
        assertEquals(EditorViewActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);

        EditorViewActivity editor = Robolectric.buildActivity(EditorViewActivity.class, view).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("todo.txt", editor.getTitle().toString());
        assertEquals("milk" + NL + "bread" + NL, editor.displayView.getText().toString());
    }

    @Test
    public void editIntentOfAContentUriShowsItsTextUnderItsName() {
        Uri uri = Uri.parse("content://com.example.files/docs/notes.txt");
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri,
                () -> new ByteArrayInputStream("first line\nsecond".getBytes(StandardCharsets.UTF_8)));
        Intent edit = new Intent(Intent.ACTION_EDIT).setDataAndType(uri, "text/plain");

        EditorViewActivity editor = Robolectric.buildActivity(EditorViewActivity.class, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("notes.txt", editor.getTitle().toString());
        assertEquals("first line" + NL + "second" + NL, editor.displayView.getText().toString());
    }

    @Test
    public void missingFileShowsNoTextUnderItsName() {
        Uri missing = Uri.fromFile(new File(app.getFilesDir(), "gone.txt"));
        EditorViewActivity editor = Robolectric.buildActivity(EditorViewActivity.class, new Intent(Intent.ACTION_VIEW, missing)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("gone.txt", editor.getTitle().toString());
        assertEquals("", editor.displayView.getText().toString());
    }
}
