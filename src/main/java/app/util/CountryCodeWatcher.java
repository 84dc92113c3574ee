package app.util;

import android.text.Editable;
import android.text.TextWatcher;

import com.hbb20.CountryCodePicker;

public class CountryCodeWatcher implements TextWatcher {

    public final CountryCodePicker picker;

    public CountryCodeWatcher(CountryCodePicker picker) {
        this.picker = picker;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (picker.x0 != null) {
            boolean valid = picker.f();
            if (valid != picker.q0) {
                picker.q0 = valid;
                picker.x0.a(picker.q0);
            }
        }
    }
}
