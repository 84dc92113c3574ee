package app.noteview.folder;

import com.calvivio.personalnotebook.Activity.Folder.FolderNoteViewActivity;

public class FolderColorPickerListener implements s.a.a.b.c {

    public final FolderNoteViewActivity activity;

    @Override
    public void b(int dialogId, int colorCode) {
        // The colour int is stored as its decimal string; opaque white 0xFFFFFFFF becomes "-1".
        this.activity.noteDb.updateColor(this.activity.noteId, String.valueOf(colorCode));
        // Title, date and text all take the same colour.
        this.activity.displayTitle.setTextColor(colorCode);
        this.activity.dateView.setTextColor(colorCode);
        this.activity.displayText.setTextColor(colorCode);
    }

    @Override
    public void a() {
    }

    public FolderColorPickerListener(FolderNoteViewActivity activity) {
        this.activity = activity;
    }
}
