/*
 * Downloads an image over HTTP and decodes it into a Bitmap. It is the fetch step that ImageWorker
 * runs on a background thread when neither cache has the url, and a null return tells the worker
 * to keep the default image.
 */
package com.dalnotro.cache.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalnotro.cache.util.CacheConfig;
import com.dalnotro.cache.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 通过HTTP下载图片
 */
public class ImageFetcher extends ImageWorker {

	private static final String TAG = "ImageFetcher";

	public ImageFetcher(Context context) {
		super(context);
	}

	@Override
	protected Bitmap processBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Any failure lands in the catch and yields null, including a malformed url or an HTTP
			// error status (for which getInputStream throws).
			InputStream in = new BufferedInputStream(conn.getInputStream(), CacheConfig.IO_BUFFER_SIZE);
			try {
				// decodeStream gives null for bytes that are not an image, and that null is
				// returned as it is.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "processBitmap " + url, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

}
