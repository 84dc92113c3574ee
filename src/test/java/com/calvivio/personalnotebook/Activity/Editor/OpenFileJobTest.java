/*
 * Tests that start EditorViewActivity with a VIEW intent for a file Uri or an EDIT intent for a
 * content Uri. FileManagerProvider serves the content Uri from the app's files directory. Each
 * test checks that the title is the file's name and that the text is shown with a line separator
 * after every line, including the last. For a missing file the text stays empty and a toast is
 * shown. The @Before hook runs AsyncTask work inline, so the read is done by the time setup and
 * one idle return.
 */
package com.calvivio.personalnotebook.Activity.Editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A text file handed over by another app is shown with its name as the title. */
@RunWith(RobolectricTestRunner.class)
public class OpenFileJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Expected text rejoins lines with this separator, so "milk\r\nbread" is expected as
     * "milk"+NL+"bread"+NL.
     */
    private static final String NL = System.getProperty("line.separator");

    @Before
    public void readOnTheCallingThread() {
        // Runnable::run as the executor runs the background step on the calling thread; idling the
        // main looper then delivers its result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void viewIntentOfATextFileShowsItsTextUnderItsName() throws Exception {
        File file = new File(app.getFilesDir(), "todo.txt");
        // The CRLF pair must come out as a single line break.
        Files.write(file.toPath(), "milk\r\nbread".getBytes(StandardCharsets.UTF_8));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain");
        // Checks that the manifest routes a text/plain VIEW intent to the editor.
        assertEquals(EditorViewActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);

        EditorViewActivity editor = Robolectric.buildActivity(EditorViewActivity.class, view).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("todo.txt", editor.getTitle().toString());
        assertEquals("milk" + NL + "bread" + NL, editor.displayView.getText().toString());
    }

    /** Another app's provider, serving its files to a content Uri as a file manager does. */
    public static class FileManagerProvider extends ContentProvider {
        /**
         * Only openFile is used by the read; the other overrides are stubs, and getType answers
         * text/plain for every Uri.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return "text/plain"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The last segment comes back decoded, so ".../docs/meeting%20notes.txt" opens
            // "meeting notes.txt" in the files directory; "docs" is ignored.
            return ParcelFileDescriptor.open(new File(getContext().getFilesDir(), uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Test
    public void editIntentOfAContentUriShowsItsTextUnderItsName() throws Exception {
        Files.write(new File(app.getFilesDir(), "meeting notes.txt").toPath(), "first line\nsecond".getBytes(StandardCharsets.UTF_8));
        // Registers the provider under the authority the test Uri names, so the resolver sends the
        // read to it.
        Robolectric.setupContentProvider(FileManagerProvider.class, "com.example.files");
        Uri uri = Uri.parse("content://com.example.files/docs/meeting%20notes.txt");
        Intent edit = new Intent(Intent.ACTION_EDIT).setDataAndType(uri, "text/plain");

        EditorViewActivity editor = Robolectric.buildActivity(EditorViewActivity.class, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The title is the decoded name, with the space rather than %20.
        assertEquals("meeting notes.txt", editor.getTitle().toString());
        assertEquals("first line" + NL + "second" + NL, editor.displayView.getText().toString());
    }

    @Test
    public void missingFileShowsNoTextUnderItsNameAndSaysSo() {
        Uri missing = Uri.fromFile(new File(app.getFilesDir(), "gone.txt"));
        // The intent carries no MIME type, only the Uri of a file never written.
        EditorViewActivity editor = Robolectric.buildActivity(EditorViewActivity.class, new Intent(Intent.ACTION_VIEW, missing)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("gone.txt", editor.getTitle().toString());
        assertEquals("", editor.displayView.getText().toString());
        assertEquals("The file could not be read", ShadowToast.getTextOfLatestToast());
    }
}
