package com.talbevel.app.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for number fields: an edit is accepted only when the resulting text is a whole
 * number between min and max (both inclusive). Clearing the field is always allowed.
 */
public class InputFilterMinMax implements InputFilter {

    private final long min;
    private final long max;

    public InputFilterMinMax(long min, long max) {
        this.min = min;
        this.max = max;
    }

    public InputFilterMinMax(String min, String max) {
        this(Long.parseLong(min), Long.parseLong(max));
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        try {
            if (isInRange(min, max, Long.parseLong(result))) {
                return null;
            }
        } catch (NumberFormatException e) {
            // not a whole number: the edit is rejected
        }
        return "";
    }

    private boolean isInRange(long a, long b, long value) {
        return b > a ? value >= a && value <= b : value >= b && value <= a;
    }
}
