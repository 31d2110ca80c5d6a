/*
 * Keeps an estimate of server time and formats or compares dates against it. requestSystemTime
 * fetches the server's clock and pairs it with SystemClock.elapsedRealtime, and currentTimeMillis
 * then adds the time elapsed since that pairing, falling back to the device clock until the first
 * successful reply. getNow, isThisYear, isToday and compileToday build on that estimate. The
 * formatting helpers pick one of the shared SimpleDateFormat instances made in the constructor,
 * some choosing a shorter pattern for dates in the current year or day.
 */
package com.jaltalor.shop.android.util;

import android.os.SystemClock;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.DateTimeBean;
import com.jaltalor.shop.android.model.SystemTimeBean;
import com.jaltalor.shop.android.http.UrlHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

//时间工具工厂
public enum DateFormatUtil {
    /**
     * Single enum constant, so the server time baseline and the format objects are shared by every
     * caller.
     */
    Instance;

    /**
     * 一天的毫秒数
     */
    public final long dayMillis;
    /**
     * 用于计算时间的实体
     */
    private SystemTimeBean systemTimeBean;
    /**
     * Set only by a successful requestSystemTime; until then currentTimeMillis uses the device
     * clock.
     */
    boolean hasSystemTime = false;
    //小时和分钟的格式化对象
    public SimpleDateFormat timeFormat;
    //月份和日期格式化对象
    public SimpleDateFormat dateFormat;
    //年月日格式化对象
    public SimpleDateFormat dateYearFormat;
    //年月日时分
    public SimpleDateFormat dateYearMinuteFormat;
    //年月日时分秒
    public SimpleDateFormat dateYearSecondFormat;
    //年月日
    public SimpleDateFormat chinaYearFormat;
    //年月日时分
    public SimpleDateFormat chinaYearMinuteFormat;
    //月份和时间格式化对象
    public SimpleDateFormat dateTimeItemFormat;
    //当天时间
    public SimpleDateFormat todayItemFormat;
    //时间格式化对象
    public SimpleDateFormat dateYearItemFormat;
    //分钟日期格式化对象
    public SimpleDateFormat dateHourFormat;
    //提交格式化时间对象
    public SimpleDateFormat submitDateFormat;
    //当天的时分
    public SimpleDateFormat signTodayFormat;
    //预览时间
    public SimpleDateFormat previewFormat;

    /**
     * All patterns use the default locale; each format object is created once here and reused for
     * every call.
     */
    DateFormatUtil() {
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());//小时和分钟的格式化对象
        dateYearFormat = new SimpleDateFormat("yyyy/M/d", Locale.getDefault());
        dateYearMinuteFormat = new SimpleDateFormat("yyyy/M/d HH:mm", Locale.getDefault());
        dateYearSecondFormat = new SimpleDateFormat("yyyy/M/d HH:mm:ss", Locale.getDefault());
        dateFormat=new SimpleDateFormat("M/d", Locale.getDefault());//月份和日期格式化对象
        chinaYearFormat=new SimpleDateFormat("yyyy年M月d日",Locale.getDefault());
        chinaYearMinuteFormat=new SimpleDateFormat("yyyy年M月d日 HH:mm",Locale.getDefault());
        dateTimeItemFormat = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());//月份和时间格式化对象
        todayItemFormat = new SimpleDateFormat("今天 HH:mm", Locale.getDefault());
        dateYearItemFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        dateHourFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        submitDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        signTodayFormat =  new SimpleDateFormat("HH:mm", Locale.getDefault());
        previewFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());

        // 24 hours in milliseconds, 86,400,000; the trailing L makes the final multiplication a
        // long one.
        dayMillis = 1000 * 60 * 60 * 24L;
    }


    /**
     * 获取系统时间
     */
    public <T extends JaltaLorBaseActivity> void requestSystemTime(final T activity, final EventObjectListener listener) {
        // Posts to the server time endpoint through the activity; the reply's info string is
        // parsed as epoch milliseconds.
        String url = UrlHelper.GetSysTime;
        activity.Post(url, null, responseBean -> {
            // On an unsuccessful or errored response nothing changes and the listener is not
            // called, so callers keep getting the device clock.
            if (responseBean.isSuccess()) {
                long datetime = Long.valueOf(responseBean.getInfo());
                systemTimeBean = new SystemTimeBean();
                systemTimeBean.setSystemTime(datetime);
                // Recording elapsedRealtime at the moment of the reply lets later reads advance
                // the server time by the monotonic clock, which changes to the device's wall clock
                // do not affect.
                systemTimeBean.setElapsedRealTime(SystemClock.elapsedRealtime());
                hasSystemTime = true;
                if (listener != null) {
                    listener.onFinish(systemTimeBean);
                }
            }
        }, volleyError -> {
            // nothing
        });
    }

    /**
     * 服务器时间和系统时间结合
     *
     * @param activity
     */
    public <T extends JaltaLorBaseActivity> Calendar getNow(T activity) {
        // Without a server time, this starts a fetch when an activity is given, but the value
        // returned here is computed right after the request is issued, so it is the device time
        // unless the reply has already been handled.
        if (!hasSystemTime) {
            if (activity != null) {
                requestSystemTime(activity, null);
            }
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis());
        return calendar;
    }

    /**
     * 估算服务器时间
     *
     * @return 当前显示的时间
     */
    public long currentTimeMillis() {
        // Example: a reply of 1,000,000 ms recorded at elapsedRealtime 5,000 gives 1,003,000 when
        // elapsedRealtime reads 8,000.
        return !hasSystemTime ? System.currentTimeMillis() : systemTimeBean.getSystemTime() + (SystemClock.elapsedRealtime() - systemTimeBean.getElapsedRealTime());
    }

    /**
     * Replaces the baseline with the bean's time paired with the current elapsedRealtime; a null
     * bean is ignored, and hasSystemTime is left as it is.
     */
    public void setCurrentTime(DateTimeBean bean){
        if(bean != null){
            systemTimeBean = new SystemTimeBean();
            systemTimeBean.setSystemTime(bean.getTime());
            systemTimeBean.setElapsedRealTime(SystemClock.elapsedRealtime());
        }
    }

    /**
     * 创建日历判断是否是今年
     *
     * @param activity
     * @param compileTime 比较的日历
     */
    public <T extends JaltaLorBaseActivity> boolean isThisYear(T activity, Calendar compileTime) {
        // A null compileTime yields false; the activity may be null, in which case no fetch is
        // started.
        Calendar serverTime = getNow(activity);
        if (serverTime != null && compileTime != null) {
            return serverTime.get(Calendar.YEAR) == compileTime.get(Calendar.YEAR);
        }
        return false;
    }

    /**
     * 创建日历判断是否是今天
     *
     * @param activity
     * @param compileTime 比较的日历
     * @return true为今天，反之不是是今天
     */
    public <T extends JaltaLorBaseActivity> boolean isToday(T activity, Calendar compileTime) {
        // Checks the year first, since DAY_OF_YEAR alone would match the same day number in any
        // year.
        if (isThisYear(activity, compileTime)) {
            Calendar serverTime = getNow(activity);
            return serverTime.get(Calendar.DAY_OF_YEAR) == compileTime.get(Calendar.DAY_OF_YEAR);
        }
        return false;
    }

    //判断当前日期是否大于，等于或者小于当前系统日期
    public <T extends JaltaLorBaseActivity> int compileToday(T activity, Calendar compileTime) {
        //只有今年的日期才比较天数
        if (isThisYear(activity, compileTime)) {
            // Returns -1 for an earlier day, 0 for today, and 1 for a later day; another year is
            // compared as a whole below.
            int today = getNow(activity).get(Calendar.DAY_OF_YEAR);
            int compileDay = compileTime.get(Calendar.DAY_OF_YEAR);
            if (compileDay < today) {
                return -1;
            } else if (compileDay == today) {
                return 0;
            }
            return 1;
        } else {
            // Other years compare the whole instant: later than now gives 1, earlier gives -1, and
            // a null compileTime also lands here and gives -1 because isThisYear returned false
            // for it.
            return compileTime != null && compileTime.after(getNow(activity)) ? 1 : -1;
        }
    }

    //判断两个日期是否是同一天
    public boolean isSameDay(Calendar firstCalendar, Calendar secondCalendar) {
        if (firstCalendar == null || secondCalendar == null) {
            return false;
        }
        int firstYear = firstCalendar.get(Calendar.YEAR);
        int secondYear = secondCalendar.get(Calendar.YEAR);
        int firstDay = firstCalendar.get(Calendar.DAY_OF_YEAR);
        int secondDay = secondCalendar.get(Calendar.DAY_OF_YEAR);

        // Compares calendar fields, not instants: two times hours apart on the same calendar day
        // give true.
        return firstYear == secondYear && firstDay == secondDay;
    }

    public String getUseEnd(long time){
        return String.format(Locale.getDefault(),"使用截止时间：%1$s",chinaYearFormat.format(new Date(time)));
    }
    public String getChinaYearTime(long time){
       return chinaYearFormat.format(new Date(time));
    }
    public String getChinaYearTimeMinute(DateTimeBean dateTimeBean){
        Calendar serverTime = Calendar.getInstance();
        serverTime.setTimeInMillis(dateTimeBean.getTime());
        return chinaYearMinuteFormat.format(serverTime.getTime());
    }
    /**
     * 月份和日期格式化对象
     */
    public String getDateTime(long time) {
        return dateFormat.format(new Date(time));
    }

    //年月日格式化对象获取时间
    public String getDateYearTime(long time) {
        return dateYearFormat.format(new Date(time));
    }

    /**
     * 获取年月日格式化的日期
     *
     * @param dateTimeBean 日期
     * @return 格式化日期
     */
    public String getDateYearTime(DateTimeBean dateTimeBean) {
        // A null bean gives an empty string rather than an exception, as in each bean-taking
        // formatter below.
        if (dateTimeBean == null) {
            return "";
        }
        Calendar serverTime = Calendar.getInstance();
        serverTime.setTimeInMillis(dateTimeBean.getTime());
        return dateYearFormat.format(serverTime.getTime());
    }

    //年月日时分秒格式化对象
    public String getDateYearSecondTime(long time) {
        return dateYearSecondFormat.format(new Date(time));
    }

    //年月日时分格式化对象
    public String getDateYearMinuteTime(long time) {
        return dateYearMinuteFormat.format(new Date(time));
    }

    //获取截取年份的时间格式化
    public String getTimeClipYear(long time) {
        Calendar serverTime = Calendar.getInstance();
        serverTime.setTimeInMillis(time);
        // Passing null as the activity means no server time fetch is started; dates in the current
        // year drop the year (M/d), others keep it (yyyy/M/d).
        if (isThisYear(null, serverTime)) {
            return dateFormat.format(serverTime.getTime());
        } else {
            return dateYearFormat.format(serverTime.getTime());
        }
    }

    //判断工厂是否有系统时间
    public boolean isHasSystemTime() {
        return hasSystemTime;
    }


    public String getDataItemTime(DateTimeBean dateTimeBean) {
        if (dateTimeBean == null) {
            return "";
        }
        Calendar serverTime = Calendar.getInstance();
        serverTime.setTimeInMillis(dateTimeBean.getTime());
        // Three cases: today shows 今天 HH:mm, another day this year MM/dd HH:mm, and another year
        // yyyy/MM/dd HH:mm.
        if (isThisYear(null, serverTime)) {
            if (isToday(null, serverTime)) {
                return todayItemFormat.format(serverTime.getTime());
            } else {
                return dateTimeItemFormat.format(serverTime.getTime());
            }
        } else {
            return dateYearItemFormat.format(serverTime.getTime());
        }
    }
    public String getDateYearItemTime(DateTimeBean dateTimeBean){
        if (dateTimeBean == null) {
            return "";
        }
        Calendar serverTime = Calendar.getInstance();
        serverTime.setTimeInMillis(dateTimeBean.getTime());
        return  dateYearItemFormat.format(serverTime.getTime());
    }

    public String getSignTime(DateTimeBean dateTimeBean){
        if (dateTimeBean == null) {
            return "";
        }
        Calendar serverTime = Calendar.getInstance();
        serverTime.setTimeInMillis(dateTimeBean.getTime());
        // Today shows only HH:mm; any other day, including earlier this year, shows yyyy/M/d
        // HH:mm.
        if (isToday(null, serverTime)) {
           return signTodayFormat.format(serverTime.getTime());
        }
        return dateYearMinuteFormat.format(serverTime.getTime());
    }

    public String getSignYearTime(DateTimeBean dateTimeBean){
        if (dateTimeBean == null) {
            return "";
        }
        Calendar serverTime = Calendar.getInstance();
        serverTime.setTimeInMillis(dateTimeBean.getTime());
        return dateYearMinuteFormat.format(serverTime.getTime());
    }

    public String getPreviewTime(DateTimeBean dateTimeBean){
        if (dateTimeBean == null) {
            return "";
        }
        Calendar serverTime = Calendar.getInstance();
        serverTime.setTimeInMillis(dateTimeBean.getTime());
        return previewFormat.format(serverTime.getTime());
    }

    public String getSubmitTime(DateTimeBean dateTimeBean){
        if (dateTimeBean == null) {
            return "";
        }
        Calendar serverTime = Calendar.getInstance();
        serverTime.setTimeInMillis(dateTimeBean.getTime());
        return submitDateFormat.format(serverTime.getTime());
    }
    /**
     * Static and independent of the server time; parses pTime with its own yyyy/MM/dd formatter in
     * the default locale.
     */
    public static String getWeek(String pTime) {
        String Week = "星期";
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        Calendar serverTime = Calendar.getInstance();
        try {
            serverTime.setTime(format.parse(pTime));
        } catch (ParseException e) {
            // If parsing fails, the calendar keeps the current device time, so the weekday of the
            // current day is returned.
            e.printStackTrace();
        }
        // Calendar.DAY_OF_WEEK counts 1 for Sunday through 7 for Saturday, so 1 maps to 日 and 2 to
        // 7 map to 一 through 六, giving strings such as 星期一.
        if (serverTime.get(Calendar.DAY_OF_WEEK) == 1) {
            Week += "日";
        }
        if (serverTime.get(Calendar.DAY_OF_WEEK) == 2) {
            Week += "一";
        }
        if (serverTime.get(Calendar.DAY_OF_WEEK) == 3) {
            Week += "二";
        }
        if (serverTime.get(Calendar.DAY_OF_WEEK) == 4) {
            Week += "三";
        }
        if (serverTime.get(Calendar.DAY_OF_WEEK) == 5) {
            Week += "四";
        }
        if (serverTime.get(Calendar.DAY_OF_WEEK) == 6) {
            Week += "五";
        }
        if (serverTime.get(Calendar.DAY_OF_WEEK) == 7) {
            Week += "六";
        }
        return Week;
    }
}
