/*
 * Static Android helpers built on ElementUtil. They open the dialer, format and parse dates with a
 * pattern the caller gives, size a GridView or ListView to fit all its rows, and name the weekday
 * of a date in Chinese. The sizing helpers measure only the first item and treat every row as
 * having that height.
 */
package com.jaltalor.shop.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.lornera.elementlib.common.ElementUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UtilityTool extends ElementUtil {

	public static List<String> fps = new ArrayList<String>();

	public static void Logcat(String text) {
		Log.d("NetUtil", text);
	}

	/**
	 * 显示电话拨打界面
	 * 
	 * @param activity
	 *            当前界面上下文
	 * @param number
	 *            电话号码
	 */
	public static void tocallPhone(Context activity, String number) {
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call; with
		// no number it opens an empty dialer.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		if (isNotNull(number)) {
			intent.setData(Uri.parse("tel:" + number));
		} else {
			intent.setData(Uri.parse("tel:"));
		}
		activity.startActivity(intent);
	}

	public static String getDefineDayDateString(long longval,
			String templete_fotmat) {
		SimpleDateFormat formatter = new SimpleDateFormat(templete_fotmat);
		// The long is formatted as epoch milliseconds in the default time zone and locale.
		return formatter.format(longval);
	}

	/**
	 * The last minute of the year two years on ("yyyy-12-31 23:59"): where the lottery screens' date pickers end.
	 */
	public static String getPickerEndDateString() {
		// The only pattern letters are yyyy, so only the year comes from the shifted time, and
		// "-12-31 23:59" is copied literally.
		return getDefineDayDateString(System.currentTimeMillis() + 2 * 366 * 86400000L, "yyyy-12-31 23:59");
	}

	public static long getDefineTimeLong(String datestrval,
			String templete_fotmat) {
		// 0 is returned both for an empty input and for a string that fails to parse.
		if (isNull(datestrval)) {
			return 0;
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat(templete_fotmat);
			Date date = null;
			try {
				date = formatter.parse(datestrval);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return date == null ? 0 : date.getTime();
		}
	}

	/**
	 * 根据app数量设置gridView高度
	 */
	public static int setGridViewHeightBasedOnApp(Context context,
			GridView gridView, BaseAdapter adapter, int colSize) {
		if (adapter == null || adapter.getCount() == 0) {
			return 0;
		}
		int totalHeight = 0;
		int totalItemHeight = 0;
		int itemHeight = 0;
		View itemView = adapter.getView(0, null, gridView);
		// Measure specs of 0 are UNSPECIFIED, so the item reports its natural height.
		itemView.measure(0, 0);
		itemHeight = itemView.getMeasuredHeight();
		itemHeight += ElementUtil.dip2px(context, 10);
		// Rows are the item count divided by the columns, rounded up: 7 items in 3 columns give 2
		// full rows plus 1 left over, so 3 rows of item height plus 10dp.
		int gvRowCount = adapter.getCount() / colSize;
		int gvRowCountMod = adapter.getCount() % colSize;
		if (gvRowCount == 0 && gvRowCountMod > 0) {
			gvRowCount = 1;
			totalItemHeight = itemHeight;
		} else if (gvRowCount > 0 && gvRowCountMod == 0) {
			totalItemHeight = gvRowCount * itemHeight;
		} else if (gvRowCount > 0 && gvRowCountMod > 0) {
			gvRowCount += 1;
			totalItemHeight = gvRowCount * itemHeight;
		}
		totalHeight = totalItemHeight;
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;
		gridView.setLayoutParams(params);

		return totalHeight;
	}

	/**
	 * 根据app数量设置ListView高度
	 */
	public static int setListViewHeightBasedOnApp(Context context,
			ListView listView, BaseAdapter adapter) {
		if (adapter == null || adapter.getCount() == 0) {
			return 0;
		}
		int totalHeight = 0;
		View itemView = adapter.getView(0, null, listView);
		itemView.measure(0, 0);
		totalHeight = itemView.getMeasuredHeight();
		int count = adapter.getCount();
		// The height is the first item's measured height times the count, and the layout gets one
		// extra pixel per item on top; the returned value leaves those pixels out.
		totalHeight = totalHeight * count;
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// 每项额外加1像素
		params.height = totalHeight + count;
		listView.setLayoutParams(params);
		return totalHeight;
	}

	public static String getWeek(String sdate) {
		// 再转换为时间
		String weekStr = "周";
		Date date = null;
		final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		final Calendar c = Calendar.getInstance();
		try {
			date = dateFormat.parse(sdate);
			c.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each value appends
		// the matching Chinese weekday character to "周".
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			weekStr += "日";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			weekStr += "一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			weekStr += "二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			weekStr += "三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			weekStr += "四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			weekStr += "五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			weekStr += "六";
		}
		return weekStr;
	};

}
