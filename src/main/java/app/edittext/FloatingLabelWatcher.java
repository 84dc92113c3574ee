package app.edittext;

import android.text.Editable;
import android.text.TextWatcher;

import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * EditText Floating Label Helper
 */
public class FloatingLabelWatcher implements TextWatcher {

    public final MaterialEditText editText;

    // -- constructor

    public FloatingLabelWatcher(MaterialEditText editText) {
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
        // Nothing runs while n is false, and K is left unchanged.
        if (!editText.n) return;

        // K records whether the text was non-empty, so the animator is called only on an
        // empty/non-empty transition, not on every edit.
        if (s.length() == 0) {
            if (editText.K) {
                editText.K = false;
                MaterialEditText.a(editText).i();
            }
        } else {
            if (!editText.K) {
                editText.K = true;
                MaterialEditText.a(editText).l(false);
            }
        }
    }

}
