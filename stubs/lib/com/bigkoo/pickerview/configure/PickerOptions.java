/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves: only the
 * members this SDK calls, written from its callers.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** The settings TimePickerBuilder collects and TimePickerView is built from. */
public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;

    /** Which wheels show: year, month, day, hours, minutes, seconds. */
    public boolean[] type = {true, true, true, false, false, false};
    /** Null: now. */
    public Calendar date;
    /** Null: no bound before (1900) or after (2100). */
    public Calendar startDate;
    public Calendar endDate;
    public String[] labels = {"年", "月", "日", "时", "分", "秒"};
    /** True: each wheel's label once, beside it; false: the label after every value. */
    public boolean centerLabel = true;
    public boolean cyclic;

    public String titleText = "";
    public String cancelText = "取消";
    public String submitText = "确定";
    /** In sp. */
    public int titleSize = 18;
    public int contentTextSize = 18;

    public int titleColor = Color.BLACK;
    public int cancelColor = 0xFF057DFF;
    public int submitColor = 0xFF057DFF;
    public int titleBgColor = 0xFFF5F5F5;
    public int bgColor = Color.WHITE;
    public int textColorCenter = 0xFF2A2A2A;
    public int textColorOut = 0xFFA8A8A8;
    public int dividerColor = 0xFFD5D5D5;

    /** False: the picker sits at the bottom of the screen, full width; true: a centred dialog. */
    public boolean isDialog;
    public boolean outSideCancelable = true;
}
