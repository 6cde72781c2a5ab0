package com.module.basis.util.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示格式
 */
public class DateUtil {

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** 与今天相差的天数：0今天，1昨天，负数为将来 */
    private static int daysBeforeToday(Date date) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long diff = today.getTimeInMillis() - day.getTimeInMillis();
        return (int) Math.round(diff / (24 * 60 * 60 * 1000.0));
    }

    private static boolean isThisYear(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        return now.get(Calendar.YEAR) == day.get(Calendar.YEAR);
    }

    /**
     * 会话列表的时间：今天 10:05，昨天 10:05，今年 03-08 10:05，更早 2019-03-08 10:05
     */
    public static String toSimpleTime(Date date) {
        if (date == null) {
            return "";
        }
        int days = daysBeforeToday(date);
        if (days == 0) {
            return format("HH:mm", date);
        } else if (days == 1) {
            return "昨天 " + format("HH:mm", date);
        } else if (isThisYear(date)) {
            return format("MM-dd HH:mm", date);
        }
        return format("yyyy-MM-dd HH:mm", date);
    }

    public static String toSimpleTime(long timeMillis) {
        return toSimpleTime(new Date(timeMillis));
    }

    /**
     * 日期：今天、昨天，其他为 2019-03-08
     */
    public static String toFriendlyTimeYMD(Date date) {
        if (date == null) {
            return "";
        }
        int days = daysBeforeToday(date);
        if (days == 0) {
            return "今天";
        } else if (days == 1) {
            return "昨天";
        }
        return format("yyyy-MM-dd", date);
    }

    /** 时分，如 10:05 */
    public static String formatAppTime(Date date) {
        if (date == null) {
            return "";
        }
        return format("HH:mm", date);
    }
}
