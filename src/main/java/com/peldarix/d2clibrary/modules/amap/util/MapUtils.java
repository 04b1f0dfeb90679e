/*
 * Holds static helpers used by the map screens. They store and restore Gson-serialised objects
 * through SPUtils and build input filters and date or time strings. Others read total RAM from
 * /proc/meminfo, capture views or the window as bitmaps, and mask strings.
 */
package com.peldarix.d2clibrary.modules.amap.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.LocationManager;
import android.text.InputFilter;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ScrollView;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.utils.utils.SPUtils;
import com.peldarix.d2clibrary.utils.utils.StringUtils;
import com.peldarix.d2clibrary.utils.utils.TimeUtils;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MapUtils {
    private URLSpan[] urlSpans;

    /**
     * putBeanToSp and getBeanFromSP are a pair: the JSON stored under spKey must have been written
     * for the same class that is read back.
     */
    public static void putBeanToSp(String spKey, Object object) {
        Gson gson = new Gson();
        String json = gson.toJson(object);
        SPUtils.getInstance().put(spKey, json);
    }

    public static <T> T getBeanFromSP(String spKey, Class<T> clazz) {
        String json = SPUtils.getInstance().getString(spKey);
        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    }

    public static String getTodayWeek() {
        return TimeUtils.getChineseWeek(System.currentTimeMillis());
    }

    public static InputFilter setSpeFilter() {
        // Returning "" drops the whole inserted chunk; returning null keeps it. A paste such as
        // "ab!c" is rejected entirely, because one character falls outside ASCII letters, digits
        // and the CJK ideograph range.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            Pattern emoji = Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5]");
            Matcher emojiMatcher = emoji.matcher(source.toString());
            if (emojiMatcher.find()) {
                return "";
            }
            return null;
        };
        return filter;
    }

    /**
     * 获取当前日期 七天周期
     */
    public static String getWeekDate() {
        // Both spans fit in an int (7 days is 604,800,000 ms), so the result is "MM/dd-MM/dd",
        // running from seven days ago to yesterday.
        long weekAgo = TimeUtils.getNowMills() - 1000 * 60 * 60 * 24 * 7;
        long dayAgo = TimeUtils.getNowMills() - 1000 * 60 * 60 * 24;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
        return TimeUtils.millis2String(weekAgo, simpleDateFormat) + "-" + TimeUtils.millis2String(dayAgo, simpleDateFormat);
    }

    /**
     * 获取运行内存
     */
    public static int getTotalRam() {
        String path = "/proc/meminfo";
        String firstLine = null;
        int totalRam = 0;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader br = new BufferedReader(fileReader, 8192);
            // The first line has the form "MemTotal: <value> kB", so splitting on whitespace puts
            // the number at index 1.
            firstLine = br.readLine().split("\\s+")[1];
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (firstLine != null) {
            // Kilobytes divided by 1024*1024 give gigabytes, rounded up: 3915000 kB is about 3.73,
            // which gives 4. If reading fails, firstLine stays null and 0 is returned.
            totalRam = (int) Math.ceil((Float.valueOf(Float.valueOf(firstLine) / (1024 * 1024)).doubleValue()));
        }

        return totalRam;
    }

    /**
     * 获取ScrollView的长图
     */
    public static Bitmap getScrollViewBitmap(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap = null;
        // ScrollView上下文本的高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            // The bitmap height is the sum of the children's heights, so content scrolled out of
            // view is included; if that height or the view's width is 0, Bitmap.createBitmap
            // throws.
            h += scrollView.getChildAt(i).getHeight();
        }
        // 生成绘制区域大小的位图
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // 把一个view绘制到一个bitmap上
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * 将当前页面转换为Bitmap Bitmap
     */
    public static Bitmap shotScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        int statusBarHeights = r.top;
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // Crops off the status bar height plus the R.dimen.dp_44 dimension from the top. The crop
        // is taken before the drawing cache is disabled and destroyed.
        Bitmap mCurrentScreenBitMap = Bitmap.createBitmap(view.getDrawingCache(), 0, (int) (
                statusBarHeights + activity.getResources().getDimension(R.dimen.dp_44)), view.getMeasuredWidth(), (int) (view.getMeasuredHeight() - statusBarHeights - activity.getResources().getDimension(R.dimen.dp_44)));
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        return mCurrentScreenBitMap;
    }

    /**
     * 合并bitmap
     */
    public static Bitmap combineBitmap(Bitmap background, Bitmap foreground) {
        // The result has the background's size; the foreground is drawn at the origin on top of
        // it, and any part beyond the background's bounds is cut off.
        Bitmap bitmap = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(foreground, 0, 0, null);
        canvas.save();
        canvas.restore();
        return bitmap;
    }


    public static String midleReplaceStar(String s) {
        if (StringUtils.isEmpty(s)) {
            return null;
        } else {
            int len = s.length();
            if (len >= 7) {
                // Keeps the first 3 and last 2 characters with six stars between: "ABCDEFGHIJK"
                // becomes "ABC******JK". Strings shorter than 7 are returned unchanged.
                s = s.substring(0, 3) + "******" + s.substring(len - 2, len);
            }
            return s;
        }
    }

    /**
     * @return true 表示开启
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either the GPS or the network provider being on counts as enabled.
        if (gps || network) {
            return true;
        }
        return false;
    }

    public static String getTextString(String str, Context context) {
        if (StringUtils.isEmpty(str)) {
            // Both overloads return the ds_remain_no_date string resource for empty input;
            // otherwise they append the suffix ("" here).
            return context.getResources().getString(R.string.ds_remain_no_date);
        }
        str = str + "";
        return str;
    }

    public static String getTextString(String str, String text, Context context) {
        if (StringUtils.isEmpty(str)) {
            return context.getResources().getString(R.string.ds_remain_no_date);
        }
        str = str + text;
        return str;
    }

    public static String getTimeStr(String value) {
        try {
            String hour;
            String minuter;
            String second;
            // The input is a whole number of seconds: "3725" gives 1 hour, 125 seconds left, 2
            // minutes, 5 seconds, and so "01:02:05". Non-numeric input falls through to
            // "00:00:00".
            int time = Integer.parseInt(value);
            hour = (time / 60 / 60) + "";
            int leftValue = time - Integer.parseInt(hour) * 3600;
            minuter = leftValue / 60 + "";
            second = leftValue - Integer.parseInt(minuter) * 60 + "";
            hour = getTimeInt2String(Integer.parseInt(hour));
            minuter = getTimeInt2String(Integer.parseInt(minuter));
            second = getTimeInt2String(Integer.parseInt(second));
            return hour + ":" + minuter + ":" + second;
        } catch (NumberFormatException ex) {
            return getTimeInt2String(0) + ":" + getTimeInt2String(0) + ":" + getTimeInt2String(0);
        }
    }

    private static String getTimeInt2String(int time) {
        // Pads 0 to 9 to two digits. Values of 10 or more, and negatives, are printed as they are,
        // so 100 hours gives "100".
        if (time == 0) {
            return "00";
        } else if (time > 0 && time < 10) {
            return "0" + time;
        }
        return time + "";
    }
}
