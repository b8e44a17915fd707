/*
 * Turns server times into display text: digit strings are read as seconds, other strings are
 * parsed as a date with or without a time, and anything unparsable is returned as given.
 */
package com.bridevex.app.baseblock.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化。服务器的时间是秒数字符串，或 "yyyy-MM-dd[ HH:mm:ss]" 形式的日期。
 */
public final class DateUtils {

    private DateUtils() {
    }

    public static String formatMillis(long millis, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
    }

    public static String format(long millis, String format) {
        return formatMillis(millis, format);
    }

    /** 秒数或日期字符串，按 format 输出；无法识别时原样返回 */
    public static String formatDate(String time, String format) {
        if (StringUtils.isEmpty(time)) {
            return "";
        }
        String text = time.trim();
        // Only digits after trimming, so a negative or decimal value falls through to date
        // parsing.
        if (text.matches("\\d+")) {
            return formatSeconds(text, format);
        }
        // yyyy-MM-dd is exactly 10 characters; anything longer is read with the time part.
        String pattern = text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        try {
            return formatMillis(new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime(), format);
        } catch (ParseException e) {
            return time;
        }
    }

    public static String format(String time, String format) {
        return formatDate(time, format);
    }

    /** 秒数字符串按 format 输出；不是数字时原样返回 */
    public static String formatSeconds(String seconds, String format) {
        if (StringUtils.isEmpty(seconds)) {
            return "";
        }
        try {
            // Seconds become milliseconds for Date.
            return formatMillis(Long.parseLong(seconds.trim()) * 1000L, format);
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    /** 倒计时文字 时:分:秒 */
    public static String formatSeconds(long seconds) {
        // For 3725 seconds: 3725 / 3600 = 1 hour, 125 / 60 = 2 minutes, 3725 % 60 = 5 seconds,
        // giving 01:02:05.
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** yyyy-MM-dd 的日期不晚于今天 */
    public static boolean isNotAfterToday(String date) {
        // Compares strings; this works because zero-padded yyyy-MM-dd text sorts in date order.
        return date != null && date.compareTo(formatMillis(System.currentTimeMillis(), "yyyy-MM-dd")) <= 0;
    }
}
