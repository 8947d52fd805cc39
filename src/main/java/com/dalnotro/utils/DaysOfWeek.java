/*
 * Builds seven yyyy.MM.dd strings for the week lying weekNumber weeks from today, Monday first and
 * Sunday last; 0 is the current week and negative values go back.
 */
package com.dalnotro.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 返回指定周数的日期
 * 
 */
public class DaysOfWeek {

	public static List<String> getWeekDate(int weekNumber) {

		String dayOfWeek;

		Calendar cal = Calendar.getInstance();

		List<String> ratingDates = new ArrayList<String>();

		// Moving by whole weeks keeps the weekday, so setting DAY_OF_WEEK afterwards picks days in
		// the target week.
		cal.add(Calendar.DATE, weekNumber * 7);
		// Monday to Saturday fill entries 0 to 5.
		for (int i = Calendar.MONDAY; i <= Calendar.SATURDAY; i++) {
			cal.set(Calendar.DAY_OF_WEEK, i);
			dayOfWeek = new SimpleDateFormat("yyyy.MM.dd").format(cal.getTime());
			// Calendar.MONDAY is 2, so the printed labels run 1 to 6 rather than the list
			// positions.
			System.out.println((i - 1) + "=" + dayOfWeek);
			ratingDates.add(dayOfWeek);
		}

		// 周日取本周六之后的那一天
		cal.add(Calendar.DATE, 1);
		
		// Sunday is stored as entry 6.
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		dayOfWeek = new SimpleDateFormat("yyyy.MM.dd").format(cal.getTime());
		System.out.println("7=" + dayOfWeek);
		ratingDates.add(dayOfWeek);

		return ratingDates;
	}
}
