/*
 * Converts between numeric timestamps, date strings and duration text. getTimeNoHour and the
 * String FormatDate read seconds and multiply by 1000, while toDate and the long FormatDate take
 * milliseconds. The formatters taking a String time return an empty string when Check.isEmpty is
 * true, and each builds its own SimpleDateFormat per call.
 */
package com.zalvora.store.common.zalvora;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * Each thread gets its own yyyy-MM-dd formatter because SimpleDateFormat keeps mutable state
     * and is not thread-safe.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    public static Date toDate(String timestamp) {
        return new Date(Long.parseLong(String.valueOf(timestamp)));
    }

    public static String getTimeNoHour(String timestamp) {
        if (Check.isEmpty(timestamp)) return "";
        // Integer.parseInt limits input to second counts that fit in an int. Multiplying by 1000L
        // promotes the value to long, so the millisecond result does not overflow.
        Date dat = new Date(Long.parseLong(String.valueOf(Integer.parseInt(timestamp) * 1000L)));
        DateFormat format2 = new SimpleDateFormat("yyyy.MM.dd");
        String time = format2.format(dat);
        return time;
    }

    // 秒数转换成倒计时字符串
    public static String coundDown(int time) {

        StringBuilder sb = new StringBuilder();

        if (time >= 86400) {// 天
            int day = time / 86400;
            sb.append(day + "天");
            time = time - (day * 86400);
        } else {
            sb.append("0天");
        }

        if (time >= 3600) {// 时
            int hour = time / 3600;
            sb.append(hour + "小时");
            time = time - (hour * 3600);
        } else {
            sb.append("0小时");
        }
        if (time >= 60) {// 分
            int min = time / 60;
            sb.append(min + "分");
            time = time - (min * 60);
        } else {
            sb.append("0分");
        }
        if (time >= 0) {// 秒
            sb.append(time + "秒");
        }

        return sb.toString();
    }


    public static String FormatDate(String time, String _format) {

        if (Check.isEmpty(time)) return "";


        // The pattern is built outside the try, so an invalid _format throws. A non-numeric time
        // is caught and returned as given.
        SimpleDateFormat sdf = new SimpleDateFormat(_format);

        try {
            time = sdf.format(new Date(Long.parseLong(time) * 1000L));
        } catch (Exception e) {
        }

        return time;
    }

    /**
     * 时间判断
     *
     * @param date 需要判断的日期 如'2012-03-17'
     * @return 是否早于当前时间
     */
    public static boolean compareDate(String date) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date oldDate = new Date(System.currentTimeMillis());
        Date newDate = null;
        try {
            newDate = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The parsed date is local midnight, so today's date normally counts as earlier than now.
        // Unparseable input prints a stack trace and returns false.
        return newDate != null && newDate.before(oldDate);
    }

    public static String FormatDateNotTime(String time, String _format) {

        if (Check.isEmpty(time)) return "";

        if (time.equals("0000-00-00 00:00:00")) return "";

        Date dat;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // Parsing reads only the leading date and ignores trailing text, so a full date-time
            // value is reduced to its date part. Unparseable text is returned unchanged.
            dat = sdf.parse(time);
            time = sdf.format(dat);
        } catch (Exception e) {

        }

        return time;
    }

    // 时间戳转换成字符串
    public static String FormatDate(long time, String _format) {
        SimpleDateFormat sdf = new SimpleDateFormat(_format);
        String dateStr = "";
        try {
            dateStr = sdf.format(new Date(time));
        } catch (Exception e) {

        }
        return dateStr;
    }

    public static String date2HoursMinuts(Long timestamp) {
        StringBuffer strBuffer = new StringBuffer();
        if (timestamp >= 3600) {// 时
            long hour = timestamp / 3600;
            strBuffer.append(hour + "小时");
        } else {
            strBuffer.append("0小时");
        }
        if (timestamp >= 60) {// 分
            // The modulo keeps minutes within the current hour, so 3725 seconds gives 1 hour and 2
            // minutes. Values under 60 print zero for both units.
            long min = (timestamp / 60) % 60;
            strBuffer.append(min + "分钟");
        } else {
            strBuffer.append("0分钟");
        }
        return strBuffer.toString();
    }

    public static String date2HoursMinutsWhitoutZero(Long timestamp) {
        StringBuffer strBuffer = new StringBuffer();
        // Units equal to zero are omitted, so 3600 gives only hours and anything under 60 gives an
        // empty string.
        long hour = timestamp / 3600;
        if (hour > 0) {
            strBuffer.append(hour + "小时");
        }
        long min = (timestamp / 60) % 60;
        if (min > 0) {
            strBuffer.append(min + "分钟");
        }
        return strBuffer.toString();
    }
}
