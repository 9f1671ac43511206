/*
 * Formats and parses dates and times for display and file naming, using the default time zone.
 * Parsing uses per-thread SimpleDateFormat instances held in ThreadLocals, so no formatter is
 * shared across threads, while most formatting methods build a fresh SimpleDateFormat per call.
 * The relative-time helpers compare a timestamp with System.currentTimeMillis and pick minutes,
 * hours, days or a formatted date by the size of the gap.
 */
package com.synoza.pipi91.logupload;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Backs toDate; initialValue gives each thread its own formatter on first get, as
     * SimpleDateFormat keeps mutable state while parsing.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    /**
     * Backs toDate2 in the same per-thread way, for date-only text.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * Takes milliseconds and is true when both year and day of year equal today's, so the same
     * calendar day one year apart does not match.
     */
    public static boolean IsToday(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        Calendar itemDate = Calendar.getInstance();
        itemDate.setTime(new Date(time));
        if (itemDate.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            int diffDay = itemDate.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR);
            if (diffDay == 0) {
                return true;
            }
        }
        return false;
    }

    //今天:0 昨天:-1
    public static boolean IsYesterday(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        Calendar itemDate = Calendar.getInstance();
        if (itemDate == null) {
            return false;
        }
        Date d = null;
        try {
            // Parses with the yyyy-MM-dd, Locale.CHINA formatter from getDateFormat, so any text
            // after the date part is ignored.
            d = getDateFormat().parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        itemDate.setTime(d);
        // Moving now back a day with add also rolls the year, so on the first day of a year a
        // string for the last day of the previous year still counts as yesterday.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        if (itemDate.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            int diffDay = itemDate.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR);
            if (diffDay == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null date gives null instead of formatted text.
     */
    public static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        if (date != null) {
            return format.format(date);
        }
        return null;
    }

    /**
     * Month and day have no leading zeros, so month 3 day 5 gives 3月5日.
     */
    public static String getCHNFormatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("M月d日");
        return format.format(new Date(time));
    }

    public static String getCurrentDate() {
        return formatDate(Calendar.getInstance().getTime());
    }

    private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<>();

    /**
     * Lazily creates this thread's formatter on first use and returns that same instance
     * afterwards.
     */
    public static SimpleDateFormat getDateFormat() {
        if (DateLocal.get() == null) {
            DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return DateLocal.get();
    }

    /**
     * 获取日期时间信息
     *
     * @param secordTime 秒
     * @param format     时间格式
     */
    public static String getDateTimeString(long secordTime, String format) {
        // Input is in seconds; the long multiplication turns 90 into 90000 milliseconds.
        Date date = new Date(1000 * secordTime);
        SimpleDateFormat formater = new SimpleDateFormat(format, Locale.getDefault());
        return formater.format(date);
    }

    /**
     * 获取日期时间信息
     *
     * @param milliseconds 毫秒
     * @param format       时间格式
     */
    public static String getDateTimeStringWithMs(long milliseconds, String format) {
        Date date = new Date(milliseconds);
        SimpleDateFormat formater = new SimpleDateFormat(format, Locale.getDefault());
        return formater.format(date);
    }

    /**
     * 获取指定时间 yyyy-MM-dd HH:mm:ss 格式的字符串
     *
     * @param time 毫秒
     */
    public static String getFormatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(time));
    }

    /**
     * 获取指定时间 yyyy-MM-dd 格式的字符串
     *
     * @param time 毫秒
     */
    public static String getFormatTimeYearMonthDay(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(time));
    }

    /**
     * 获取指定时间 HH:mm 格式的字符串
     */
    public static String getHourFormatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }

    /**
     * Splits a second count into hours, minutes and seconds padded to at least two digits: 3725
     * gives 1 hour, (3725-3600)/60 = 2 minutes and 5 seconds, so 01:02:05; hours past 99 take more
     * digits.
     */
    public static String getTimeExpend(long expend) {
        long pabc = expend / 3600;
        long pdabc = (expend - pabc * 3600) / 60;
        long pcabc = expend % 60;
        DecimalFormat df = new DecimalFormat("#00");
        return df.format(pabc) + ":" + df.format(pdabc) + ":" + df.format(pcabc);
    }

    /**
     * 获取指定时间的星期字符串
     */
    public static String getWeekDayFormatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("E");
        return format.format(new Date(time));
    }

    public static String getWeekOfDate(Date dt) {
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
        // weekDays, which starts at Sunday.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDays[w];
    }

    /**
     * The calendar keeps the current time of day and moves to the 6th of this month, so the result
     * is true on days 1 to 5 and false from the 6th on.
     */
    public static boolean isBefor5Day() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 0);
        c.set(Calendar.DAY_OF_MONTH, 6);
        return System.currentTimeMillis() < c.getTimeInMillis();
    }

    /**
     * 获取消息展示时间
     *
     * @param milliseconds 消息时间（毫秒）
     * @param format       时间格式
     * @return 处理之后的展示时间
     */
    public static String noticeShowTime(long milliseconds, String format) {
        if (milliseconds < 0) {
            return "";
        }
        // A null format falls back to yyyy-MM-dd HH:mm.
        format = format == null ? "yyyy-MM-dd HH:mm" : format;
        String showTime = "";
        // The gap is absolute, so a time ahead of now reads like one behind. Under a minute gives
        // the fixed text, 150000 ms gives 2 minutes, 1 to 60 days give the formatted date, and 60
        // days or more leave showTime empty.
        long temp = Math.abs(System.currentTimeMillis() - milliseconds);
        if (temp < 60 * 1000) {
            showTime = "现在";
        } else if (temp >= 60 * 1000 && temp < 60 * 60 * 1000) {
            showTime = temp / (60 * 1000) + "分钟前";
        } else if (temp >= 60 * 60 * 1000 && temp < 24 * 60 * 60 * 1000) {
            showTime = temp / (60 * 60 * 1000) + "小时前";
        } else if (temp >= 24 * 60 * 60 * 1000 && temp < 60L * 24 * 60 * 60 * 1000) {
            showTime = new SimpleDateFormat(format).format(milliseconds).toString();
        }
        return showTime;
    }

    /**
     * 显示相对时间
     *
     * @param milliseconds 时间戳
     * @param format       时间格式
     * @param day          按天显示的最大天数
     */
    public static String showTime(long milliseconds, String format, int day) {
        // Negative timestamps return an empty string before the clock is read.
        if (milliseconds < 0) {
            return "";
        }
        format = format == null ? "yyyy-MM-dd HH:mm" : format;
        String showTime = "";
        long temp = Math.abs(System.currentTimeMillis() - milliseconds);
        if (temp < 60 * 1000) {
            showTime = "刚刚";
        } else if (temp >= 60 * 1000 && temp < 60 * 60 * 1000) {
            showTime = temp / (60 * 1000) + "分钟前";
        } else if (temp >= 60 * 60 * 1000 && temp < 24 * 60 * 60 * 1000) {
            showTime = temp / (60 * 60 * 1000) + "小时前";
        } else if (temp >= 24 * 60 * 60 * 1000 && temp < day * 24L * 60 * 60 * 1000) {
            showTime = temp / (24 * 60 * 60 * 1000) + "天前";
        } else {
            showTime = new SimpleDateFormat(format).format(milliseconds).toString();
        }
        return showTime;
    }

    /**
     * 格式化时间
     * -> 00:00 or 00:00:00
     *
     * @param second 秒
     */
    public static String stringForTime(int second) {
        // Below an hour gives minutes and seconds, 75 becoming 01:15; from 3600 on the hour is
        // unpadded, 3725 becoming 1:02:05.
        if (second < 3600) {
            return String.format("%1$02d:%2$02d", second / 60, second % 60);
        } else {
            return String.format("%1$d:%2$02d:%3$02d", second / 3600, second % 3600 / 60, second % 60);
        }
    }

    /**
     * 将字符串转位日期类型yyyy-MM-dd HH:mm:ss
     */
    public static Date toDate(String sdate) {
        // Returns null when the text does not start with a yyyy-MM-dd HH:mm:ss value.
        try {
            return dateFormater.get().parse(sdate);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 将字符串转位日期类型yyyy-MM-dd
     */
    public static Date toDate2(String sdate) {
        try {
            return dateFormater2.get().parse(sdate);
        } catch (ParseException e) {
            return null;
        }
    }
}
