/*
 * Robolectric tests that put a CalendarView in a bare Activity, give it a date range through show,
 * run the main looper and then read back the number of month pages, the month title, the week
 * header, the toasts at either end and the day texts of a page. The helpers make the inputs (date,
 * title) and read views (month, texts).
 */
package com.peldarix.d2clibrary.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.widget.calendar.view.CalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

    @Test
    public void aScreenThatMakesTheCalendarPagesThroughTheMonthsOfItsRangeAndShowsTheirDays() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarView calendar = new CalendarView(screen);
        screen.setContentView(calendar);
        LocalDate today = LocalDate.now();
        // The range starts on the 20th of the month two back, so a partial first month still
        // counts as a page: with today in month M, months M-2, M-1 and M give the 3 pages checked
        // below.
        calendar.show(date(today.minusMonths(2).withDayOfMonth(20)), date(today));
        // The assertions come after idle, so any work the view posts to the main looper has run
        // before the page count and title are read.
        idle();

        assertEquals(3, calendar.getAdapter().getItemCount());
        assertEquals(title(today.minusMonths(2)), month(calendar));
        assertEquals(List.of("日", "一", "二", "三", "四", "五", "六"), texts(calendar.findViewById(R.id.weekView)));
        // No idle precedes this check, so the toast must be shown during the click itself; on the
        // first page the title stays as it was.
        calendar.findViewById(R.id.iv_pre).performClick();
        assertEquals("已到最前", ShadowToast.getTextOfLatestToast());

        calendar.findViewById(R.id.iv_next).performClick();
        idle();
        assertEquals(title(today.minusMonths(1)), month(calendar));
        // After the move to the last page, the title is today's month; a second click on next
        // there gives the end toast.
        calendar.smoothToBottom();
        idle();
        assertEquals(title(today), month(calendar));
        calendar.findViewById(R.id.iv_next).performClick();
        assertEquals("已到最后", ShadowToast.getTextOfLatestToast());

        // the shown page holds each day of its month
        RecyclerView pages = (RecyclerView) calendar.bodyView().getChildAt(0);
        // Adapter position 2 is the last of the 3 pages, the one shown after smoothToBottom; a
        // page that is not laid out would give a null holder here.
        List<String> days = texts(pages.findViewHolderForAdapterPosition(2).itemView);
        for (int day = 1; day <= today.lengthOfMonth(); day++) {
            // Only presence is checked, so extra texts on the page don't fail it; the message
            // lists every text found.
            assertTrue(days.toString(), days.contains(String.valueOf(day)));
        }
    }

    @Test
    public void aRangeGivenAsTextShowsTheSameMonths() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarView calendar = new CalendarView(screen);
        screen.setContentView(calendar);
        // The text range spans a year boundary, so November through February counts as 4 pages.
        calendar.show("2025/11/03", "2026/02/01", "yyyy/MM/dd");
        idle();
        assertEquals(4, calendar.getAdapter().getItemCount());
        assertEquals("2025年11月", month(calendar));
        calendar.smoothToBottom();
        idle();
        assertEquals("2026年02月", month(calendar));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Date date(LocalDate day) {
        // Midnight in the default zone, so the Date falls on that calendar day in local time.
        return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    private static String title(LocalDate day) {
        // Matches the view's title format with a zero-padded month, e.g. month 3 gives "03".
        return String.format("%d年%02d月", day.getYear(), day.getMonthValue());
    }

    private static String month(CalendarView calendar) {
        return ((TextView) calendar.findViewById(R.id.tv_month)).getText().toString();
    }

    /**
     * Depth-first in child order; a TextView adds its text and its children are not visited, and
     * any other leaf view adds nothing.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
