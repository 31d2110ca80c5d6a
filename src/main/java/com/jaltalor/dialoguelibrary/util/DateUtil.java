package com.jaltalor.dialoguelibrary.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Time labels of the chat list, relative to the current time: "14:05" today, "昨天 14:05"
 * yesterday, "星期三 14:05" within the last week, "3月5日 14:05" this year and "2017年3月5日 14:05"
 * before. The clock follows the device's 12/24-hour setting.
 */
public enum DateUtil {
    Instance;

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * @param currentTime now, in milliseconds
     * @param msgTime     the message time, in milliseconds
     */
    public String getDialogueTime(Context context, long currentTime, long msgTime) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(currentTime);
        Calendar msg = Calendar.getInstance();
        msg.setTimeInMillis(msgTime);

        // With Locale.CHINA, the "a" pattern gives 上午/下午; for example, 14:05 shows as "下午 2:05" on
        // a 12-hour device.
        String clock = new SimpleDateFormat(DateFormat.is24HourFormat(context) ? "HH:mm" : "a h:mm",
                Locale.CHINA).format(msg.getTime());
        // Counts calendar days, not 24-hour spans: 23:50 yesterday and 00:10 today are one day
        // apart although only 20 minutes lie between them.
        int dayDiff = daysBetween(msg, now);
        if (dayDiff == 0) {
            return clock;
        } else if (dayDiff == 1) {
            return "昨天 " + clock;
        } else if (dayDiff > 1 && dayDiff < 7) {
            // Two to six days back shows the weekday. Seven or more, or a time in the future,
            // falls through to the date. DAY_OF_WEEK runs from 1 (Sunday) to 7, hence the -1.
            return WEEK_DAYS[msg.get(Calendar.DAY_OF_WEEK) - 1] + " " + clock;
        } else if (msg.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return new SimpleDateFormat("M月d日", Locale.CHINA).format(msg.getTime()) + " " + clock;
        }
        return new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(msg.getTime()) + " " + clock;
    }

    /**
     * Calendar days from the first to the second date (negative when the first is later).
     */
    private int daysBetween(Calendar first, Calendar second) {
        Calendar a = startOfDay(first);
        Calendar b = startOfDay(second);
        // Rounded, so a daylight-saving shift of an hour does not change the count.
        return Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / (24f * 60 * 60 * 1000));
    }

    private Calendar startOfDay(Calendar source) {
        Calendar day = (Calendar) source.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }
}
