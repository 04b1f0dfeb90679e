/*
 * Callbacks reporting either one selected date or a start and end pair.
 */
package com.peldarix.d2clibrary.widget.calendar.protocol;

import java.util.Date;

public interface OnCalendarSelectListener {

    void onCalendarSingleSelect(Date date);

    void onCalendarBothSelect(Date sDate, Date eDate);
}
