package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Stand-in for the analytics service's StatService (page statistics). The screens pair onResume
 * with onPause; this stand-in records nothing.
 */
public class StatService {

	/**
	 * Empty here; the Baidu analytics SDK times page visits between onResume and onPause.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Fragment fragment) {
	}

	public static void onPause(Fragment fragment) {
	}
}
