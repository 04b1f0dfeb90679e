/*
 * Builds week ranges as "yyyy-MM-dd" strings and computes a few fixed dates. getWeekList walks day
 * by day from the first of a month up to a given date through the recursive getWeekBeginAndEnd,
 * which groups the days into weeks ending on Sunday. getWeekLists joins the current month's weeks
 * with the whole previous month's weeks and merges the week that crosses the month boundary. The
 * other helpers find last week's Monday and Sunday and the end of a month, using Calendar in the
 * default time zone.
 */
package com.peldarix.d2clibrary.modules.ecodriving.bean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class DriveDateUtil {
    /**
     * Its pattern ends every string in the two-digit day of month, which is what the endsWith
     * tests in getWeekLists read.
     */
    private static DateFormat datafFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 获取最近一月的周期
     *
     * @return
     */
    public static List<WeekBean> getWeekLists() {
        List<WeekBean> weekBeans = new ArrayList<>();
        Calendar rightNow = Calendar.getInstance();// 获取当前日期
        rightNow.set(Calendar.DATE, 0);
        rightNow.getTime();
        // Year and 0-based Calendar month of today; the loop below steps them back to the previous
        // month.
        int firstYear = Calendar.getInstance().get(Calendar.YEAR);
        int firstMonth = Calendar.getInstance().get(Calendar.MONTH);
        Date date = Calendar.getInstance().getTime();
        List<WeekBean> WeekLists = getWeekList(date);
        weekBeans.addAll(WeekLists);
        //下面是获取几个月的集合
        for (int i = 0; i < 1; i++) {
            if (firstMonth == 0) {
                //上一个月
                firstMonth = 11;
                firstYear = firstYear - 1;
            } else {
                firstMonth = firstMonth - 1;
            }
            date = getDateLastDay(firstYear + "", firstMonth + "");
            List<WeekBean> mlists = getWeekList(date);
            weekBeans.addAll(mlists);
        }
        // The list holds the current month newest week first, then the previous month newest week
        // first. An inner entry that starts on the 1st but does not end on the 7th is the current
        // month's short first week. Its end is copied onto the next entry, the previous month's
        // last week, and the short entry is removed. For example, a week from the 27th to the 31st
        // and one from the 1st to the 2nd become a single range from the 27th to the 2nd.
        for (int i = 0; i < weekBeans.size(); i++) {
            // Index 0 is the current week and the last index is the previous month's first week,
            // so neither is merged.
            if (i != 0 && i != weekBeans.size() - 1) {
                if (weekBeans.get(i).getStartTime().endsWith("01") && !weekBeans.get(i).getEndTime().endsWith("07")) {
                    //为真情况下，已经获取开始时间，结束时间运行下一个
                    weekBeans.get(i + 1).setEndTime(weekBeans.get(i).getEndTime());
                    weekBeans.remove(i);
                    // Steps back so the entry that slid into position i is checked as well.
                    i = i - 1;
                }
            }

        }
        return weekBeans;
    }

    /**
     * 获取日期所在月从月初到该日期的周集合
     *
     * @param date
     * @return
     */
    public static List<WeekBean> getWeekList(Date date) {
        List<WeekBean> weekBeans = new ArrayList<>();
        Date firstDay = firstMonthDate(date);
        Map<Integer, WeekRange> writelzjtReturnIds = new HashMap<>();
        //获取周集合
        getWeekBeginAndEnd(1, firstDay, writelzjtReturnIds, date);
        Set<Integer> ids = writelzjtReturnIds.keySet();
        for (Integer id : ids) {
            WeekRange range = writelzjtReturnIds.get(id);
            WeekBean weekBean = new WeekBean();
            weekBean.setEndTime(format(range.getEnd()));
            weekBean.setStartTime(format(range.getBegin()));
            weekBeans.add(weekBean);
            System.out.println(String.format("第%d周,开始日期：%s,结束日期：%s", id, format(range.getBegin()), format(range.getEnd())));

        }
        // Reverses the key-set order; the merge in getWeekLists expects each month's weeks newest
        // first.
        Collections.reverse(weekBeans);
        return weekBeans;
    }

    /**
     * 当月的第一天
     *
     * @param date
     * @return
     */
    public static Date firstMonthDate(Date date) {
        Calendar c = Calendar.getInstance();
        // Only the day changes and the time of day of date is kept, so the day-by-day walk can
        // land exactly on date.
        c.setTime(date);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMinimum(Calendar.DAY_OF_MONTH));
        return c.getTime();
    }

    /**
     * 当月的最后一天
     *
     * @param date
     * @return
     */
    public static Date lastMonthDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return c.getTime();
    }

    /**
     * 获取日期是：星期几
     *
     * @param date
     * @return
     */
    public static int week(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so this gives 0 for Sunday through 6
        // for Saturday.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 这个日期的明天
     *
     * @param date
     * @return
     */
    public static Date nextDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTime();
    }

    /**
     * 获取周
     *
     * @param id   索引
     * @param d    日期
     * @param dmap map
     */
    public static void getWeekBeginAndEnd(int id,
                                          Date d, Map<Integer, WeekRange> dmap, Date lastDate) {
        //当月最后一天
        Date lastMonthDay = lastMonthDate(d);
        Map<Integer, WeekRange> writelzjtReturnIds;
        //获取d的星期
        int index = week(d);
        if (null == dmap) {
            writelzjtReturnIds = new HashMap<>();
            WeekRange range = new WeekRange(d, d);
            writelzjtReturnIds.put(id, range);
        } else {
            writelzjtReturnIds = dmap;
            WeekRange range = writelzjtReturnIds.get(id);
            if (range == null) {
                // The first day seen for an id becomes its begin, and each later day with that id
                // moves end forward.
                range = new WeekRange(d);
            }
            range.setEnd(d);
            writelzjtReturnIds.put(id, range);
        }
        //和lastDay比较 到了月末
        if (!d.equals(lastDate) && !d.equals(lastMonthDay)) {
            //index为0 星期天刚好为周末
            if (0 == index) {
                id++;
            }
            //获取d天后的一周
            Date next = nextDate(d);
            getWeekBeginAndEnd(id, next, writelzjtReturnIds, lastDate);

        }

    }

    /**
     * 将日期转化为固定日期样式
     * 2019-06-01
     *
     * @param d
     * @return
     */
    public static String format(Date d) {
        return datafFormat.format(d);
    }


    /**
     * 获取与此时间的最后一天
     *
     * @param year
     * @param month
     * @return
     */
    public static Date getDateLastDay(String year, String month) {
        Calendar time = Calendar.getInstance();
        // month is a 0-based Calendar month, unlike getLastDayOfMonth, which takes 1 to 12.
        int iY = Integer.parseInt(year);
        int iM = Integer.parseInt(month);
        time.set(Calendar.YEAR, iY);
        time.set(Calendar.MONTH, iM);
        time.set(Calendar.DAY_OF_MONTH, 1);// 设置为1号,当前日期既为本月第一天
        time.set(Calendar.DAY_OF_MONTH, time.getActualMaximum(Calendar.DAY_OF_MONTH));
        return time.getTime();
    }

    /**
     * 获取今天到上周日的天数偏移
     *
     * @return
     */
    public static int getLastNum() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        int nowNum = 0;
        int weekNow = c.get(Calendar.DAY_OF_WEEK);
        // Maps today to the offset of the last Sunday before it. Monday gives -1 and Saturday -6;
        // Sunday gives -7, the Sunday a week earlier rather than today.
        switch (weekNow) {
            case 1:
                nowNum = -7;
                break;
            case 2:
                nowNum = -1;
                break;
            case 3:
                nowNum = -2;
                break;
            case 4:
                nowNum = -3;
                break;
            case 5:
                nowNum = -4;
                break;
            case 6:
                nowNum = -5;
                break;
            case 7:
                nowNum = -6;
                break;
        }
        return nowNum;
    }


    /**
     * 获取今天加上dayNum 天的时间
     * @param dayNum
     * @return
     */
    public static String getweek(int dayNum){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.DAY_OF_MONTH, dayNum);
        return df.format(c.getTime());
    }

    /**
     * 获取上周周一的时间
     * @return
     */
    public static String getWeekStartDay(){
        // Six days before last Sunday is the Monday of that week; on a Wednesday the offsets are
        // -3 and -9.
        return getweek(getLastNum()-6);
    }

    /**
     * 获取上周日的时间
     * @return
     */
    public static String getWeekEdnDay(){
        return getweek(getLastNum());
    }



    /**
     * 输入年份和月份，返回当前月最后一天。
     * @param year
     * @param month
     * @return
     */
    public static String getLastDayOfMonth(int year,int month)
    {
        Calendar cal = Calendar.getInstance();

        //年
        cal.set(Calendar.YEAR, year);
        //月，因为Calendar里的月是从0开始，所以要-1
        cal.set(Calendar.MONTH, month-1);
        //日，设为一号，避免当前日期超出目标月天数时跨月
        cal.set(Calendar.DATE, 1);
        //获取月的实际最大天数
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        return sdf.format(cal.getTime());//格式化后的日期
    }



    /**
     * Holds the first and last day of one week while getWeekBeginAndEnd builds it; after the
     * one-argument constructor, end stays null until setEnd runs.
     */
    static class WeekRange {
        public WeekRange(Date begin) {
            super();
            this.begin = begin;
        }

        public WeekRange(Date begin, Date end) {
            super();
            this.begin = begin;
            this.end = end;
        }

        Date begin;
        Date end;

        public Date getBegin() {
            return begin;
        }

        public void setBegin(Date begin) {
            this.begin = begin;
        }

        public Date getEnd() {
            return end;
        }

        public void setEnd(Date end) {
            this.end = end;
        }
    }
}
