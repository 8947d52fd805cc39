/*
 * Converts between Unix timestamps in seconds and date strings in a caller-given SimpleDateFormat
 * pattern, using the default time zone and locale; each call builds a fresh formatter.
 */
package com.dalnotro.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间日期格式转换工具类
 * 
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

	/**
	 * unix时间戳转换成指定格式日期字符串
	 * 
	 * @param timestamp
	 *            时间戳 单位(s)
	 * @return 日期字符串
	 */
	public static String timestamp2Date(long timestamp, String pattern) {

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

		// Seconds are multiplied by 1000 because Date takes milliseconds, so 86400 becomes
		// 86400000 ms, one day after the epoch.
		String date = simpleDateFormat.format(new Date(timestamp * 1000));

		return date;
	}

	/**
	 * 指定格式日期字符串转换成unix时间戳，解析失败返回0
	 */
	public static long unixTimestamp(String date, String pattern) {

		// Left at 0 when parsing throws, so 0 is what a failed parse returns.
		long timestamp = 0;

		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

			Date d = simpleDateFormat.parse(date);
			
			long millSec = d.getTime();
			
			// Integer division drops leftover milliseconds, so a parsed time of 1999 ms yields 1.
			timestamp = millSec / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timestamp;
	}
}
