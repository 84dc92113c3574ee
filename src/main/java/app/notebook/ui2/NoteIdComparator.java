/*
 * Orders notes by id read as a decimal integer, larger ids first, so ids 3, 12, 1 sort to 12, 3,
 * 1. A non-numeric id makes Integer.parseInt throw NumberFormatException.
 */
package app.notebook.ui2;

import app.model.Note;

import java.util.Comparator;

public final class NoteIdComparator implements Comparator {
    public static final NoteIdComparator INSTANCE = new NoteIdComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        Note note = (Note) obj;
        Note note2 = (Note) obj2;
        int i = NotesFragment.DEFAULT_FLAGS;
        // highest id first
        return Integer.compare(Integer.parseInt(note2.id), Integer.parseInt(note.id));
    }
}
