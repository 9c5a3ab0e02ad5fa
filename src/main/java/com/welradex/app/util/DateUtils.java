/*
 * Formats epoch milliseconds as dates in fixed patterns and as relative-age text. Each call builds
 * its own SimpleDateFormat, so no formatter state is shared between threads. Null input is handled
 * differently per method: timeToStrYMD returns null, while the display and relative forms return
 * an empty string.
 */
package com.welradex.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtils {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	private static String format(String pattern, long time) {
		// No time zone is set, so the device's default zone applies.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	/**
	 * 时间转换为yyyy-MM-dd，time为null时返回null
	 */
	public static String timeToStrYMD(Long time) {
		if (time == null) {
			return null;
		}
		return format("yyyy-MM-dd", time);
	}

	/**
	 * 时间转换为yyyy-MM-dd HH:mm（用于显示），time为null时返回空串
	 */
	public static String timeToStrYMDHMS_EN(Long time) {
		if (time == null) {
			return "";
		}
		return format("yyyy-MM-dd HH:mm", time);
	}

	/**
	 * 时间转换为yyyy-MM-dd HH:mm:ss（用于提交服务器）
	 */
	public static String timeToStrYMDHMS_ENS(long time) {
		return format("yyyy-MM-dd HH:mm:ss", time);
	}

	/**
	 * 距今时间，如：刚刚、5分钟前、3小时前、2天前，超过30天显示日期
	 */
	public static String getPoorTime(Long time) {
		if (time == null) {
			return "";
		}
		// A time in the future gives a negative difference and lands in the first branch.
		long poor = System.currentTimeMillis() - time;
		if (poor < MINUTE) {
			return "刚刚";
		} else if (poor < HOUR) {
			// Integer division rounds down, e.g. 150000 ms gives 2 minutes, and 59 minutes 59
			// seconds still reads as 59 minutes.
			return poor / MINUTE + "分钟前";
		} else if (poor < DAY) {
			return poor / HOUR + "小时前";
		} else if (poor < 30 * DAY) {
			return poor / DAY + "天前";
		}
		// At 30 days or more, only the date is shown.
		return format("yyyy-MM-dd", time);
	}
}
