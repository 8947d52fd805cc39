/*
 * Forwards warning and info logs to android.util.Log only while FDiningConfig.DEBUG is true;
 * otherwise it drops them.
 */
package com.dalnotro.utils;

import android.util.Log;

import com.dalnotro.update.FDiningConfig;

/**
 * 日志, 仅在 debug 状态输出
 */
public class VLog {

	public static void w(String tag, String msg) {
		if (FDiningConfig.DEBUG) {
			Log.w(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (FDiningConfig.DEBUG) {
			Log.i(tag, msg);
		}
	}
}
