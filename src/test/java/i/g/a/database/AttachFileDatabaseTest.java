package i.g.a.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttachFileDatabaseTest {
    @Test
    public void insertedFileIsReadBackAndDeletedByItsOwnId() {
        AttachFileDatabase db = new AttachFileDatabase(RuntimeEnvironment.getApplication());
        long id = db.insertAttachFile(7, "content://x/a.pdf", "application/pdf", "a.pdf");
        Cursor c = db.getReadableDatabase().rawQuery("SELECT note_id, file_name FROM note_attach_file WHERE id=?", new String[]{String.valueOf(id)});
        c.moveToFirst();
        assertEquals("7", c.getString(0));
        assertEquals("a.pdf", c.getString(1));
        c.close();
        assertEquals(0, db.deleteAttachFile("7") - (id == 7 ? 1 : 0));
        assertEquals(1, db.deleteAttachFile(String.valueOf(id)));
    }
}
