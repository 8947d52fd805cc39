/*
 * Wraps android.util.Log with error, debug, info and warn helpers, each of which logs only when
 * DEBUG is true. Overloads with a tag pass it through, and the single-argument overloads log under
 * the shared TAG "Cache_Log".
 */
package com.dalnotro.cache.util;

import android.util.Log;

public class LogUtil {

	/**
	 * 关闭debug模式
	 */
	private static final boolean DEBUG = false;

	/**
	 * 标签
	 */
	private static final String TAG = "Cache_Log";

	/**
	 * error输出
	 */
	public static void e(String tag, String err) {
		// DEBUG is a compile-time constant set to false, so this branch and every other guarded
		// call never run; setting DEBUG to true turns on all output at once.
		if (DEBUG) {
			Log.e(tag, err);
		}
	}

	/**
	 * error输出
	 */
	public static void e(String tag, String debug, Throwable e) {
		if (DEBUG) {
			Log.e(tag, debug, e);
		}
	}

	/**
	 * error输出
	 */
	public static void e(String msg) {
		// The message-only overloads always use TAG, so callers that need their own tag must use
		// the two- or three-argument forms.
		if (DEBUG) {
			Log.e(TAG, msg);
		}
	}

	/**
	 * debug输出
	 */
	public static void d(String tag, String debug) {
		if (DEBUG) {
			Log.d(tag, debug);
		}
	}

	/**
	 * debug输出
	 */
	public static void d(String tag, String debug, Throwable e) {
		if (DEBUG) {
			Log.d(tag, debug, e);
		}
	}

	/**
	 * debug输出
	 */
	public static void d(String msg) {
		if (DEBUG) {
			Log.d(TAG, msg);
		}
	}

	/**
	 * info输出
	 */
	public static void i(String tag, String info) {
		if (DEBUG) {
			Log.i(tag, info);
		}
	}

	/**
	 * info输出
	 */
	public static void i(String tag, String debug, Throwable e) {
		if (DEBUG) {
			Log.i(tag, debug, e);
		}
	}

	/**
	 * info输出
	 */
	public static void i(String msg) {
		if (DEBUG) {
			Log.i(TAG, msg);
		}
	}

	/**
	 * warn输出
	 */
	public static void w(String tag, String info) {
		if (DEBUG) {
			Log.w(tag, info);
		}
	}

	/**
	 * warn输出
	 */
	public static void w(String tag, String debug, Throwable e) {
		if (DEBUG) {
			Log.w(tag, debug, e);
		}
	}

	/**
	 * warn输出
	 */
	public static void w(String msg) {
		if (DEBUG) {
			Log.w(TAG, msg);
		}
	}

	public static void logException(Throwable e) {
	}
}
