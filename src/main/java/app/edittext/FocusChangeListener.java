package app.edittext;

import android.view.View;

import com.rengwuxian.materialedittext.MaterialEditText;

import i.e.a.l_2;

/**
 * Animates the label on focus change, then forwards the event.
 */
public class FocusChangeListener implements View.OnFocusChangeListener {

    public final MaterialEditText editText;

    // -- constructor

    public FocusChangeListener(MaterialEditText editText) {
        this.editText = editText;
    }

    // --


    @Override
    public void onFocusChange(View view, boolean focused) {

        // animating the floating label as per the focus
        if (editText.n && editText.o) {
            l_2 animator = MaterialEditText.b(editText);
            if (focused) animator.l(false);
            else animator.i();
        }

        // notifying the basic focus change listener
        if (editText.u0 != null) {
            // Forwarding happens on every focus change, whether or not the label animation ran.
            editText.u0.onFocusChange(view, focused);
        }
    }

}
