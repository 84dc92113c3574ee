/*
 * Applies a colour chosen in the colour picker to the open folder note: saves it, then recolours
 * the title, date and text views immediately.
 */
package app.noteview.folder;

import com.calvivio.personalnotebook.Activity.Folder.FolderNoteViewActivity;

import petrov.kristiyan.colorpicker.ColorPicker;

public class FolderColorPickerListener implements ColorPicker.OnChooseColorListener {

    public final FolderNoteViewActivity activity;

    @Override
    public void onChooseColor(int position, int colorCode) {
        // The colour is saved as the decimal string of the ARGB int; for example, opaque black
        // 0xFF000000 becomes "-16777216".
        this.activity.noteDb.updateTextColor(this.activity.noteId, String.valueOf(colorCode));
        this.activity.displayTitle.setTextColor(colorCode);
        this.activity.dateView.setTextColor(colorCode);
        this.activity.displayText.setTextColor(colorCode);
    }

    /**
     * Cancelling the picker leaves the saved colour and the views unchanged.
     */
    @Override
    public void onCancel() {
    }

    public FolderColorPickerListener(FolderNoteViewActivity activity) {
        this.activity = activity;
    }
}
