/*
 * Counts how many given dates fall on each day of the chosen week, index 0 Monday to 6 Sunday.
 */
package com.dalnotro.utils;

import java.util.List;

public class NumsOfDay {

	public static int[] getCount(String[] originalData, int mCurrentWeek) {

		List<String> ratingDates = DaysOfWeek.getWeekDate(mCurrentWeek);

		int[] nums = new int[7];
		int j, k = 0;
		for (int i = 0; i < originalData.length; i++) {
			for (j = 0; j < ratingDates.size(); j++) {
				
				// Dots become dashes, so only exact yyyy-MM-dd strings match.
				String dayOfWeek = ratingDates.get(j).replace(".", "-");
				
				if (dayOfWeek.equals(originalData[i])) {
					k = j;
					nums[k]++;
				}
			}
		}

		return nums;
	}
}
