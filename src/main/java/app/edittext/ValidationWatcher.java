package app.edittext;

import android.text.Editable;
import android.text.TextWatcher;

import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Refreshes the edit text whenever its text changes
 */
public class ValidationWatcher implements TextWatcher {

    public final MaterialEditText editText;

    // -- constructor

    public ValidationWatcher(MaterialEditText editText) {
        this.editText = editText;
    }

    // --

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // do nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        // d() runs before R is read, and the redraw is requested last.
        editText.d();

        if (!editText.R) {
            editText.setError(null);
        }
        // postInvalidate queues the redraw through the UI thread's message loop instead of drawing
        // immediately.
        editText.postInvalidate();
    }

}
