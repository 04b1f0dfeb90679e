/*
 * Declares a runtime-retained annotation whose int constants 0 to 6 label a calendar day's display
 * state.
 */
package com.peldarix.d2clibrary.widget.calendar.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DayStatus {

    int NORMAL = 0;
    int INVALID = 1;
    int RANGE = 2;//区间
    int BOUND_L = 3;//左边界
    int BOUND_R = 4;//右边界
    int STRESS = 5;//重叠
    int BOUND_L_R = 6;//左右边界

}
