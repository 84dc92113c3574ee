/*
 * Applies a colour chosen in the colour picker to the open note: stores it, then recolours the
 * title, date and content views immediately.
 */
package app.notebook.ui;

import com.calvivio.personalnotebook.Activity.NoteViewActivity;

import petrov.kristiyan.colorpicker.ColorPicker;

public class ColorPickerListener implements ColorPicker.OnChooseColorListener {

    public final NoteViewActivity activity;

    public ColorPickerListener(NoteViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChooseColor(final int position, final int colorCode) {
        // The colour is stored as the decimal string of the ARGB int; for example, opaque red
        // 0xFFFF0000 becomes "-65536".
        this.activity.noteDatabase.updateTextColor(this.activity.noteId,
            String.valueOf(colorCode));
        this.activity.titleView.setTextColor(colorCode);
        this.activity.dateView.setTextColor(colorCode);
        this.activity.contentView.setTextColor(colorCode);
    }

    /**
     * Cancelling leaves the stored colour and the views unchanged.
     */
    @Override
    public void onCancel() {
    }
}
