package com.pelletro.croppingas.Tools;

import android.text.InputFilter;
import android.text.Spanned;

/** Refuses an edit whose resulting text is not a whole number up to max. Deletions pass. */
public class MaxNumberInputFilter implements InputFilter {

    private final int max;

    public MaxNumberInputFilter(int max) {
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (start == end) return null;
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        try {
            return Long.parseLong(result) > max ? "" : null;
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
