/*
 * Wraps the default SharedPreferences in a single shared instance for reading and writing string
 * values under the key constants below. The preferences are created lazily by whichever
 * getInstance call comes first, and because the instance is reachable only through getInstance,
 * they exist before getString or put runs. Writes use commit or apply depending on the platform
 * level.
 */
package com.dalnotro.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.dalnotro.FDiningApplication;

@SuppressLint("NewApi")
public class LocalStorage {

	public static final String SUPPLIERS_ID = "suppliers_id";
	public static final String SUPPLIERS_NAME = "suppliers_name";
	public static final String DEPART_ID = "depart_id";
	public static final String CURRENTWEEK = "current_week";
	public static final String version_name = "version_name";
	public static final String version_code = "version_code";
	public static final String IS_LOGGED="is_logged";
	public static final String first_start="first_start";//是否第一次启动

	private static SharedPreferences sDefaultPreferences;
	/**
	 * Has no initializer, so the value the constructor assigns during static initialisation is not
	 * reset afterwards.
	 */
	public static FDiningApplication mApplication;
	private static LocalStorage sInstance = new LocalStorage();

	private LocalStorage() {
		mApplication = FDiningApplication.getFDiningApplication();
	}

	public static LocalStorage getInstance(Context context) {
		return getInstanceInternal(context);
	}

	public static LocalStorage getInstance() {
		// Uses the application object stored by the constructor, letting callers without a Context
		// reach the preferences.
		return getInstanceInternal(mApplication);
	}

	private static LocalStorage getInstanceInternal(Context context) {
		// Only the first call's context is used; later contexts are ignored once the preferences
		// exist.
		if (null == sDefaultPreferences)
			sDefaultPreferences = PreferenceManager
					.getDefaultSharedPreferences(context);

		return sInstance;

	}

	public String getString(String key) {
		// A missing key yields an empty string, never null.
		return sDefaultPreferences.getString(key, "");
	}

	public void put(String key, String values) {
		SharedPreferences.Editor editor = sDefaultPreferences.edit();
		editor.putString(key, values);
		// apply only exists from GINGERBREAD (API 9), so older platforms fall back to the blocking
		// commit.
		if (mShouldCommit)
			editor.commit();
		else
			editor.apply();
	}

	/**
	 * Build.VERSION.SDK is a string, so it is parsed before comparing with the API level constant.
	 */
	public boolean mShouldCommit = Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.GINGERBREAD;
}
