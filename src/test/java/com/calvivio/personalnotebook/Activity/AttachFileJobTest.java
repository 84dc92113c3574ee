/*
 * Tests that attach files to a note through the attach sheet, list them and remove them, using
 * grant, note and open from ReadNoteJobTest. attach drives one pick: the menu opens the sheet,
 * tapping a kind starts a chooser for result, and a result carrying the file Uri is fed back. The
 * tests then compare the note_attach_file rows for that note with the list items.
 */
package com.calvivio.personalnotebook.Activity;

import static com.calvivio.personalnotebook.Activity.ReadNoteJobTest.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.calvivio.personalnotebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.nio.file.Files;

import i.g.a.database.AttachFileDatabase;

/** Files attached to a note from the attach sheet, listed, and removed again. */
@RunWith(RobolectricTestRunner.class)
public class AttachFileJobTest {
    /** Attaches from the sheet's kind and answers the picker; returns the picker's intent. */
    static Intent attach(NoteViewActivity activity, int kind, int result, Uri file) {
        // Without permission this menu item only asks for it and adds no sheet, so callers grant
        // first.
        shadowOf(activity).clickMenuItem(R.id.attach_file);
        idleMainLooper();
        activity.attachSheet.getView().findViewById(kind).performClick();
        idleMainLooper();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The reply always carries an Intent; a cancel passes null as its data.
        shadowOf(activity).receiveResult(pick, result, new Intent().setData(file));
        idleMainLooper();
        // Returns the inner intent from the chooser so the caller can check the MIME type it asked
        // for.
        return pick.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static View item(NoteViewActivity activity, int position, int view) {
        // Throws NullPointerException when no holder is bound at that position.
        return activity.attachRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(view);
    }

    static Cursor rows(String noteId) {
        return new AttachFileDatabase(getApplication()).getReadableDatabase().rawQuery(
                "SELECT file_type, file_name FROM note_attach_file WHERE note_id=?", new String[]{noteId});
    }

    @Test
    public void pickedFilesAreListedAndRemoved() throws Exception {
        grant();
        // Maps the extensions so the stored file_type for each file can be asserted.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp3", "audio/mpeg");
        File pdf = new File(Environment.getExternalStorageDirectory(), "report.pdf");
        File mp3 = new File(Environment.getExternalStorageDirectory(), "song.mp3");
        // One byte each is enough for the files to exist on disk.
        Files.write(pdf.toPath(), new byte[]{1});
        Files.write(mp3.toPath(), new byte[]{1});
        String id = note("Title", "Work");
        NoteViewActivity activity = open(id);

        assertEquals("application/pdf", attach(activity, R.id.attachPdf, Activity.RESULT_OK, Uri.fromFile(pdf)).getType());
        assertEquals("audio/*", attach(activity, R.id.attachAudio, Activity.RESULT_OK, Uri.fromFile(mp3)).getType());
        Cursor c = rows(id);
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("application/pdf", c.getString(0));
        assertEquals("report.pdf", c.getString(1));
        assertEquals("report.pdf", ((TextView) item(activity, 0, R.id.typeLabel)).getText().toString());
        assertEquals("song.mp3", ((TextView) item(activity, 1, R.id.typeLabel)).getText().toString());

        // After the long press on the audio row, one tap on row 0's delete button leaves no rows
        // in the table or the adapter.
        item(activity, 1, R.id.audioLayout).performLongClick();
        idleMainLooper();
        item(activity, 0, R.id.deleteButton).performClick();
        idleMainLooper();
        assertEquals(0, rows(id).getCount());
        assertEquals(0, activity.attachAdapter.getItemCount());
    }

    @Test
    public void noPermissionCancelledOrUnreadablePickAttachesNothing() {
        String id = note("Title", "Work");
        NoteViewActivity activity = open(id);
        shadowOf(activity).clickMenuItem(R.id.attach_file);
        idleMainLooper();
        // Without permission the attach item requests it with code 102 and the sheet is never
        // added.
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(activity.attachSheet.isAdded());
        grant();
        attach(activity, R.id.attachImage, Activity.RESULT_CANCELED, null);
        // A content Uri with no provider behind it cannot be read, so it adds no row, just as the
        // cancel adds none.
        attach(activity, R.id.attachImage, Activity.RESULT_OK, Uri.parse("content://nobody/unreadable.png"));
        assertEquals(0, rows(id).getCount());
    }
}
