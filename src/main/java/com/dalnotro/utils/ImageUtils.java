/*
 * Scales a bitmap to exact dimensions with filtering on, ignoring the aspect ratio.
 */
package com.dalnotro.utils;

import android.graphics.Bitmap;

public class ImageUtils {

	/**
	 * 缩放图片到指定宽高
	 */
	public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
	}

}
