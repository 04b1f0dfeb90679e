/*
 * String checks, formatting helpers and text spans. Most validators first pass the value through
 * isNull, then match a regular expression against the whole string. The date and duration helpers
 * build strings from millisecond values. The span helpers shrink decimal digits or put a
 * vertically centred icon in front of a TextView's text.
 */
package com.peldarix.d2clibrary.modules.cartrack;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * 判断是否为空
     *
     * @param content
     * @return
     */
    public static boolean isNull(String content) {
        // A value of exactly null, checked case-sensitively and without trimming, also counts as
        // empty.
        return content == null || content.trim().isEmpty() || isEqual(content, "null");
    }

    public static boolean isZero(String content) {
        // A lone dot counts as zero. Any other non-numeric text, such as "abc", makes parseDouble
        // throw NumberFormatException.
        return isNull(content) || isEqual(content, ".") || Double.parseDouble(content) == 0D;
    }

    /**
     * 判断是否包含
     *
     * @param content1
     * @param content2
     * @return
     */
    public static boolean isContain(String content1, String content2) {
        // content2 must be non-null when content1 is, because String.contains throws on null.
        return content1 != null && content1.contains(content2);
    }

    /**
     * 判断是否一致
     *
     * @param content1
     * @param content2
     * @return
     */
    public static boolean isEqual(String content1, String content2) {
        return (content1 != null && content1.equals(content2))
                || (content1 == null && content2 == null);
    }

    /**
     * 判断手机号码是否正确
     *
     * @param mobile
     * @return
     */
    public static boolean isMobile(String mobile) {
        // Accepts exactly 11 digits that start with 1 and have 3 to 9 as the second digit.
        return !isNull(mobile) && Pattern.compile("^1(3[0-9]|4[0-9]|5[0-9]|6[0-9]|7[0-9]|8[0-9]|9[0-9])\\d{8}$").matcher(mobile).matches();
    }

    /**
     * 密码是否正确
     *
     * @return
     */
    public static boolean isPassword(String password) {
        // The lookaheads require at least one lowercase letter, one uppercase letter and one
        // digit. The length must be 8 to 16 characters of any kind, spaces included.
        return !isNull(password) && Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[\\s\\S]{8,16}$").matcher(password).matches();
    }

    /**
     * 发送码是否正确
     *
     * @return
     */
    public static boolean isSendCode(String sendCode) {
        return !isNull(sendCode) && Pattern.compile("^[0-9]{6}$").matcher(sendCode).matches();
    }

    /**
     * 是否为网络地址
     *
     * @return
     */
    public static boolean isHttpUrl(String httpUrl) {
        // Needs an http or https scheme and at least one dot in the host. matches() tests the
        // whole string.
        return !isNull(httpUrl) && Pattern.compile("http(s)?://([\\w-]+\\.)+[\\w-]+(/[\\w- ./?%&=]*)?").matcher(httpUrl).matches();
    }

    /**
     * 时间戳转化为时间格式
     *
     * @param timeMillis
     * @return
     */
    public static String formatDate(long timeMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date date = new Date(timeMillis);
        return format.format(date);
    }

    /**
     * 时间格式化
     *
     * @param date
     * @return
     */
    public static String formatDate(String date) {
        // Pads the month and day to two digits, so a month of 3 becomes 03. Input that fails to
        // parse returns an empty string.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return format1.format(format.parse(date));
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * 时间区间计算
     *
     * @param time
     * @return
     */
    public static String formatDuring(long time) {
        // Splits a millisecond span into whole days, hours, minutes and seconds, joined by dashes.
        // For example, 90061000 ms gives 1-1-1-1. Leftover milliseconds are dropped.
        long days = time / 86400000L;
        long hours = (time % 86400000L) / 3600000L;
        long minutes = (time % 3600000L) / 60000L;
        long seconds = (time % 60000L) / 1000L;
        return String.format("%s-%s-%s-%s", days, hours, minutes, seconds);
    }

    /**
     * MD5值
     *
     * @param text
     * @return
     */
    public static String md5ForText(String text) {
        String value = "";
        try {
            StringBuilder hexString = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(text.getBytes());
            for (byte item : bytes) {
                // Masking with 0xFF maps a negative byte to 0 to 255. A single hex digit gets a
                // leading zero, so each of the 16 digest bytes becomes two characters, 32 in all.
                String hex = Integer.toHexString(0xFF & item);
                if (hex.length() == 1) {
                    hexString.append("0").append(hex);
                } else {
                    hexString.append(hex);
                }
            }
            value = hexString.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
    }

    /**
     * 设置TextView字体大小
     *
     * @param text
     * @return
     */
    public static SpannableString setSpanText(String text) {
        SpannableString spannableString = new SpannableString(text);
        if (text.contains(".")) {
            // Shrinks the text from the first dot to the end to 80% size. In 12.50, for example,
            // .50 is shrunk.
            spannableString.setSpan(new RelativeSizeSpan(0.8f), text.indexOf("."), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static void setSpanText(TextView tv, String text, int sourceId) {
        // The two leading spaces give the icon a character to replace at index 0 and leave a gap
        // before the text.
        SpannableString sp = new SpannableString("  " + text);
        CenterImageSpan imageSpan = new CenterImageSpan(tv.getContext(), sourceId, ImageSpan.ALIGN_BASELINE);
        sp.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(sp);
    }

    public static class CenterImageSpan extends ImageSpan {

        public CenterImageSpan(Context context, int resourceId, int verticalAlignment) {
            super(context, resourceId, verticalAlignment);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // y is the text baseline and ascent is negative, so (2y + descent + ascent) / 2 is the
            // middle of the text line. Subtracting half the drawable height centres the icon
            // there. For example, y 100, ascent -40, descent 10 and height 20 give 85 - 10 = 75.
            int transY = (y + y + fm.descent + fm.ascent) / 2 - b.getBounds().bottom / 2;
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

}
