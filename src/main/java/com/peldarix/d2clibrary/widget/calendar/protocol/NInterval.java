/*
 * An Integer interval whose four ends start at -1; contain checks left <= day <= right
 * inclusively.
 */
package com.peldarix.d2clibrary.widget.calendar.protocol;

public class NInterval extends Interval<Integer> {

    public NInterval() {
        left(-1);
        lBound(-1);
        right(-1);
        rBound(-1);
    }

    public boolean contain(int day) {
        return day >= left() && day <= right();
    }
}
