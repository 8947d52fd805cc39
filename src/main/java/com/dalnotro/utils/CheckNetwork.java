/*
 * Reports connectivity from the active network; getActiveNetworkInfo gives null when there is
 * none, which counts as not connected.
 */
package com.dalnotro.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检查网络连接
 */
public class CheckNetwork {

	/** 当前网络已连接时为true */
	public static boolean isConn(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
