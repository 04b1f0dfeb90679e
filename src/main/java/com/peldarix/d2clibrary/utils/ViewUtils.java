package com.peldarix.d2clibrary.utils;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * View helpers.
 */
public class ViewUtils {

    private static final Pattern SPECIAL = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");

    /**
     * 限制特殊字符: typed or pasted text keeps only letters, digits, Chinese characters and "_".
     */
    public static void setInputFilter(EditText editText) {
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            String text = source.subSequence(start, end).toString();
            String kept = SPECIAL.matcher(text).replaceAll("");
            return kept.equals(text) ? null : kept;
        };
        editText.setFilters(new InputFilter[]{filter});
    }
}
