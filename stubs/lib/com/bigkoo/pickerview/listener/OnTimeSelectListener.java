/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves: only the
 * members this SDK calls, written from its callers.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Told the picked time when the picker's submit button is tapped. */
public interface OnTimeSelectListener {

    /** v is the submit button. */
    void onTimeSelect(Date date, View v);
}
