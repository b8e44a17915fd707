/*
 * Converts between epoch timestamps, date strings and formatted text, and formats durations,
 * building a new SimpleDateFormat on each call, which uses the device's default time zone.
 * Timestamp inputs come in two units: some methods read the string as seconds (appending "000" or
 * multiplying by 1000), others as milliseconds. Range checks turn a yyyy-MM-dd date into epoch
 * seconds by appending a time of day and passing it through getTime, then compare against the
 * current time in seconds. Most parse failures are printed and answered with null or with the
 * input unchanged. A helper that hides the soft keyboard also lives here.
 */
package com.zalvora.store.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.zalvora.store.common.ShopHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * Patterns passed as the format arguments below; getDateToHM uses FORMAT_HM_DATE and getDate
     * uses DATE_FORMAT_H_M.
     */
    public final static String DATE_FORMAT = "yyyy.MM.dd HH:mm:ss";

    public final static String DATE_FORMAT_H_M = "yyyy.MM.dd HH:mm";

    public final static String DATE_FORMAT_Y_M_D = "yyyy.MM.dd";

    public final static String DATE_FORMAT_Y_M_D_2 = "yyyy年MM月dd日";

    public final static String RED_DATE_FORMAT = "HH:mm yyyy.MM.dd";

    public final static String FORMAT_HM_DATE = "HH:mm";
    /**
     * 根据时间戳转换为时间
     *
     * @param s      时间戳
     * @param format 时间格式
     * @return
     */
    public static String timeStamp2Date(String s, String format) {
        String res = null;
        try {
            // Appending "000" turns seconds into millisecond text, e.g. "1527811200" becomes
            // "1527811200000"; any parse or format error leaves res null.
            s += "000";
            Long timeLong = Long.parseLong(s);
            res = new SimpleDateFormat(format).format(new Date(timeLong));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
    /**
     * 根据时间戳转为时间(不另外加三个零)
     * @param s 时间戳
     * @param format 时间格式
     * @return
     */
    public static String timeStamp2DateEx(String s, String format) {
        String res = null;
        try {
            // The input is taken as milliseconds as it stands; a non-numeric string gives null.
            Long timeLong = Long.parseLong(s);
            res = new SimpleDateFormat(format).format(new Date(timeLong));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 时间戳转化为时间
     *
     * @param s      时间戳
     * @param format 时间格式
     * @return
     */
    public static String timeStamp2(String s, String format) {
        String date = "";
        // Strings that already look like dates (containing 年, - or .) are passed through
        // unchanged, and the rest are read as seconds; non-numeric input without those characters
        // throws NumberFormatException out of this method because there is no catch here.
        if (ShopHelper.isEmpty(s)) {
            return "";
        } else if(s.contains("年")|| s.contains("-") || s.contains(".")) {
            date=s;
        }else {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            long lt = new Long(Long.parseLong(s) * 1000);
            Date dt = new Date(lt);
            date = sdf.format(dt);
        }
        return date;
    }

    //截取时间(Date类的parse()方法, 它用于把字符串转换为Date)
    public static String timejie(String str) {
        // Keeps only the date part of "yyyy-MM-dd HH:mm:ss" text; on a parse failure the input is
        // returned unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
            d = sdf.parse(str);//将字符串parse转换,d为时间
        } catch (ParseException e) {
            e.printStackTrace();
            return str;
        }
        SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd");//写出想要的格式
        String st = dd.format(d);//写出想要的格式并接收
        return st;
    }

    public static String timeStamp2DateEx2(String timeStamp, String format) {
        String res = null;
        try {
            Long timeLong = Long.parseLong(timeStamp);
            // Reads the string as seconds, like timeStamp2Date, but multiplies by 1000 instead of
            // appending zeros; it returns null on bad input.
            res = new SimpleDateFormat(format).format(new Date(timeLong * 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    //时间转换为时间戳
    public static String getTime(String data) {
        String l = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = sdf.parse(data);
            // Integer division drops the milliseconds, so the result is whole epoch seconds; a
            // string that does not match the pattern leaves l null.
            long time = d.getTime() / 1000;//精确到秒
            l = String.valueOf(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return l;

    }

    public static boolean checkStartAndEndTime(String startTime,String endTime){
        boolean isOk=false;
        if(!ShopHelper.isEmpty(startTime)&&!ShopHelper.isEmpty(endTime)){
            long time = System.currentTimeMillis();
            long sid=time/1000;
            // The start is taken as one second past midnight, and all three tests must pass: start
            // after now, end of the end day after now, and end after start. If getTime returns
            // null, Long.valueOf throws NumberFormatException.
            long startDate=Long.valueOf(getTime(startTime+" 00:00:01"));
            if(startDate>sid){
                long endDate=Long.valueOf(getTime(endTime+" 23:59:59"));
                if(endDate>sid){
                    if(endDate>startDate){
                        isOk=true;
                    }
                }
            }
        }
        return isOk;
    }

    public static String getTimeDisitance(String satrttime,String endtime) throws ParseException{
        String d_minute="";
        if(!ShopHelper.isEmpty(satrttime)&&!ShopHelper.isEmpty(endtime)){
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
            // Both arguments are millisecond timestamps. Each unit is what remains after
            // subtracting the larger units, e.g. a difference of 90061000 ms gives 1天1小时1分1秒.
            Date d2 = new Date(Long.parseLong(endtime));
            Date d1 = new Date(Long.parseLong(satrttime));
            // 毫秒ms
            long diff = d2.getTime() - d1.getTime();

            long d_day = diff / (1000 * 60 * 60 * 24);
            long d_hour = diff / (1000 * 60 * 60) - d_day * 24;
            long d_min = (diff / (60 * 1000)) - d_day * 24 * 60 - d_hour * 60;
            long d_sec = (diff/1000)-d_day*24*60*60-d_hour*60*60-d_min*60;
            System.out.println(""+d_day+"天"+d_hour+"小时"+d_min+"分"+d_sec+"秒");
            d_minute=""+d_day+"天"+d_hour+"小时"+d_min+"分"+d_sec+"秒";
        }
        return d_minute;
    }

    public static String getTimeDisitance(long satrttime,String endtime) throws ParseException{
        String d_minute="";
        if(!ShopHelper.isEmpty(endtime)){
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
            Date d2 = new Date(Long.parseLong(endtime));
            long diff =   d2.getTime() -satrttime;
            // These divisors treat diff as seconds, e.g. a diff of 3661 gives 0天1小时1分1秒.
            long d_day = diff / (60 * 60 * 24);
            long d_hour = diff / (60 * 60) - d_day * 24;
            long d_min = (diff / (60)) - d_day * 24 * 60 - d_hour * 60;
            long d_sec = diff-d_day*24*60*60-d_hour*60*60-d_min*60;
            System.out.println(""+d_day+"天"+d_hour+"小时"+d_min+"分"+d_sec+"秒");
            d_minute=""+d_day+"天"+d_hour+"小时"+d_min+"分"+d_sec+"秒";
        }


        return d_minute;
    }


    public static String getTimeDisitance(long satrttime) throws ParseException{
        String d_minute="";
        if(satrttime!=0){
            // 毫秒ms
            long diff = satrttime;
            // The input is milliseconds and is cut down to whole seconds; zero returns an empty
            // string and seconds are not shown, e.g. 3660000 ms gives 0天1小时1分.
            diff=diff/1000;
            long d_day = diff / (60 * 60 * 24);
            long d_hour = diff / (60 * 60) - d_day * 24;
            long d_min = (diff / (60)) - d_day * 24 * 60 - d_hour * 60;

            System.out.println(""+d_day+"天"+d_hour+"小时"+d_min+"分");
            d_minute=""+d_day+"天"+d_hour+"小时"+d_min+"分";
        }
        return d_minute;
    }

    public static String getssTimeDisitance(long satrttime) throws ParseException{
        String d_minute="";
        if(satrttime!=0){
            // 毫秒ms
            long diff = satrttime;
            // Same split as getTimeDisitance(long), but the output is days:HH:mm:ss with hours,
            // minutes and seconds zero-padded to two digits and days left unpadded, e.g. 90061000
            // ms gives 1:01:01:01.
            diff=diff/1000;
            long d_day = diff / (60 * 60 * 24);
            long d_hour = diff / (60 * 60) - d_day * 24;
            long d_min = (diff / (60)) - d_day * 24 * 60 - d_hour * 60;
            long d_sec = diff-d_day*24*60*60-d_hour*60*60-d_min*60;
            System.out.println(""+d_day+"天"+d_hour+"小时"+d_min+"分");
            String hour="";
            if(d_hour<10){
                hour="0"+d_hour;
            }else {
                hour=""+d_hour;
            }
            String minute="";
            if(d_min<10){
                minute="0"+d_min;
            }else {
                minute=""+d_min;
            }

            String sencond="";
            if(d_sec<10){
                sencond="0"+d_sec;
            }else {
                sencond=""+d_sec;
            }

            d_minute=d_day+":"+hour+":"+minute+":"+sencond;
        }
        return d_minute;
    }

    /**
     * 关闭和隐藏输入法键盘框
     */
    public static void hideSoftKeybroad(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // 从表面上看如果输入法处于打开状态
        if (imm != null && imm.isActive() && context.getCurrentFocus() != null) {
            // 强制关闭输入法
            imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 判断时间和当前时间
     * @param endTime
     * @return
     */
    public static boolean checkStartTime(String endTime){
        boolean IsOk=false;
        if(!ShopHelper.isEmpty(endTime)){
            long time = System.currentTimeMillis();
            long sid=time/1000;
            // True while the last second of the given day is still ahead of the current time in
            // seconds; if getTime returns null, Long.valueOf throws.
            long endDate=Long.valueOf(getTime(endTime+" 23:59:59"));
            if(endDate>sid){
                IsOk=true;
            }
        }
        return IsOk;
    }

    /**
     * 判断结束时间和当前时间
     * @param endTime
     * @return
     */
    public static boolean checkEndTime(String endTime){
        boolean IsOk=false;
        if(!ShopHelper.isEmpty(endTime)){
            long time = System.currentTimeMillis();
            long sid=time/1000;
            // Same rule as checkStartTime: true only until the end of the named day.
            long endDate=Long.valueOf(getTime(endTime+" 23:59:59"));
            if(endDate>sid){
                IsOk=true;
            }
        }
        return IsOk;
    }

    public static boolean checkStartEnd(String satrttime,String endtime){
        boolean IsOk=false;

        long time = System.currentTimeMillis();
        long sid=time/1000;
        if(!ShopHelper.isEmpty(satrttime)&&!ShopHelper.isEmpty(endtime)){
            // Here the start is midnight rather than 00:00:01; true only when the start day begins
            // after now, the end day ends after now, and the start comes before the end.
            if(Long.parseLong(getTime(satrttime+" 00:00:00"))>sid){
                if(Long.parseLong(getTime(endtime+" 23:59:59"))>sid){
                    if(Long.parseLong(getTime(satrttime+" 00:00:00"))<Long.valueOf(getTime(endtime+" 23:59:59"))){
                        IsOk=true;
                    }
                }
            }
        }
        return IsOk;
    }

    /**
     * 根据时间戳，获取时分  格式(06:00)
     * @param time 单位：毫秒
     * @return
     */
    public static String getDateToHM(long time) {
        String hm = null;
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_HM_DATE);
        Date date = new Date(time);
        String result = format.format(date);
        hm = result;
        return hm;
    }

    /**
     * 根据时间戳，获取日期时间  格式(2018.06.01 06:00)
     * @param time 单位：毫秒
     */
    public static String getDate(long time) {
        return new SimpleDateFormat(DATE_FORMAT_H_M).format(new Date(time));
    }

    /**
     * 日期格式转换
     *
     * @param timeSrc
     * @param srcFormat
     * @param destFormat
     * @return
     */
    public static String dateFormat(String timeSrc, String srcFormat, String destFormat) {
        SimpleDateFormat format1 = new SimpleDateFormat(srcFormat);
        Date dt1 = null;
        try {
            // Returns timeSrc unchanged when it does not match srcFormat, e.g. converting from
            // DATE_FORMAT_Y_M_D to DATE_FORMAT_Y_M_D_2 turns the dotted form into the 年月日 form.
            dt1 = format1.parse(timeSrc);
        } catch (ParseException e) {
            e.printStackTrace();
            return timeSrc;
        }
        SimpleDateFormat format2 = new SimpleDateFormat(destFormat);
        String timeDest = format2.format(dt1);
        return timeDest;
    }
}
