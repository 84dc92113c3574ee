package app.util;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;

import io.michaelrocks.libphonenumber.android.AsYouTypeFormatter;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

public class PhoneNumberTextWatcher implements TextWatcher {
    public boolean isFormatting = false;
    public Editable lastEditable = null;
    public AsYouTypeFormatter formatter;
    public PhoneNumberUtil phoneUtil;
    public boolean skipNextFormat;
    public boolean initializing = false;
    public boolean alwaysPrefix;
    public int countryCode;

    public PhoneNumberTextWatcher(Context context, String country, int countryCode, boolean alwaysPhonePrefix) {
        if (country == null || country.length() == 0) {
            throw new IllegalArgumentException();
        }
        phoneUtil = PhoneNumberUtil.createInstance(context);
        this.countryCode = countryCode;
        formatter = phoneUtil.getAsYouTypeFormatter(country);
        formatter.clear();
        if (lastEditable != null) {
            initializing = true;
            String currenState = PhoneNumberUtil.normalizeDigitsOnly(lastEditable);
            lastEditable.replace(0, lastEditable.length(), currenState, 0, currenState.length());
            initializing = false;
        }
        this.alwaysPrefix = alwaysPhonePrefix;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!isFormatting && !skipNextFormat && count > 0 && hasDigitsInRange(s, start, count) && !initializing) {
            skipNextFormat = true;
            formatter.clear();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!isFormatting && !skipNextFormat && count > 0 && hasDigitsInRange(s, start, count)) {
            skipNextFormat = true;
            formatter.clear();
        }
    }

    // Returns true when the range holds a character that is not a dialable digit.
    public final boolean hasDigitsInRange(CharSequence s, int start, int count) {
        for (int i = start; i < start + count; i++) {
            char c = s.charAt(i);
            if (!PhoneNumberUtils.isNonSeparator(c)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized void afterTextChanged(Editable editable) {
        if (skipNextFormat) {
            skipNextFormat = editable.length() != 0;
            return;
        }
        if (isFormatting) {
            return;
        }
        int selectionStart = Selection.getSelectionEnd(editable);
        boolean textInserted = selectionStart == editable.length();
        String result = formatNumber(editable);
        String old = editable.toString();
        if (!result.equals(old)) {
            if (textInserted) {
                selectionStart = result.length();
            } else {
                int rawSelectionEnd = 0;
                for (int i = 0; i < editable.length() && i < selectionStart; i++) {
                    if (PhoneNumberUtils.isNonSeparator(editable.charAt(i))) {
                        rawSelectionEnd++;
                    }
                }

                selectionStart = 0;
                boolean positionFound = false;

                for (int i = 0; i < result.length(); ++i) {
                    if (rawSelectionEnd == 0) {
                        positionFound = true;
                        break;
                    }
                    if (PhoneNumberUtils.isNonSeparator(result.charAt(i))) {
                        --rawSelectionEnd;
                    }
                    ++selectionStart;
                }
                if (!positionFound) {
                    selectionStart = 0;
                }
            }
        }

        if (!textInserted) {
            while (selectionStart - 1 > 0 && !PhoneNumberUtils.isNonSeparator(result.charAt(selectionStart - 1))) {
                --selectionStart;
            }
        }

        try {
            isFormatting = true;
            editable.replace(0, editable.length(), result, 0, result.length());
            isFormatting = false;
            lastEditable = editable;
            Selection.setSelection(editable, selectionStart);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final String formatNumber(CharSequence s) {
        String result;
        int length;
        char c;
        formatter.clear();
        String prefix = "+" + countryCode;
        if (alwaysPrefix || s.length() > 0 && s.charAt(0) != '0') {
            s = prefix + s.toString();
        }
        char lastNonSeparator = '\u0000';
        length = s.length();
        result = "";
        for (int i = 0; i < length; ++i) {
            c = s.charAt(i);
            if (PhoneNumberUtils.isNonSeparator(c)) {
                if (lastNonSeparator != 0) {
                    result = formatter.inputDigit(lastNonSeparator);
                }
                lastNonSeparator = c;
            }
        }
        if (lastNonSeparator != 0) {
            result = formatter.inputDigit(lastNonSeparator);
        }

        result = result.trim();
        if (alwaysPrefix || s.length() == 0 || s.charAt(0) != '0') {
            if (result.length() > prefix.length()) {
                char nextChar = result.charAt(prefix.length());
                if (nextChar == ' ') {
                    result = result.substring(prefix.length() + 1);
                } else {
                    result = result.substring(prefix.length());
                }
            } else {
                result = "";
            }
        }
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        return result;
    }
}
