/*
 * Starts the given Service class through an explicit Intent from the supplied context.
 */
package com.dalnotro.utils;

import android.content.Context;
import android.content.Intent;

public class ServiceUtils {

	public static void start(Context context, Class<?> cls) {
		Intent i = new Intent(context, cls);
		context.startService(i);
	}

}
