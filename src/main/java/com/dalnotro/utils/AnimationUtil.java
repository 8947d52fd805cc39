/*
 * Plays the shake animation resource on a view; the animation is loaded anew on every call.
 */
package com.dalnotro.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.dalnotro.R;

public class AnimationUtil {

	/**
	 * 输入有误时抖动控件
	 */
	public static void shakeAnimation(Context context, View view) {
		view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
	}

}
