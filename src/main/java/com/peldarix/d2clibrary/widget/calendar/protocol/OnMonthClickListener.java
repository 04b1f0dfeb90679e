/*
 * Callback receiving the Date of a clicked month.
 */
package com.peldarix.d2clibrary.widget.calendar.protocol;

import java.util.Date;

public interface OnMonthClickListener {

    void onMonthClick(Date date);
}
