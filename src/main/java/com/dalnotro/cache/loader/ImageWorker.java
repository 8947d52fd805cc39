/*
 * Shows an image in an ImageView in two stages. A memory-cache hit is set at once; otherwise the
 * default resource is shown and an AsyncTask tries the disk cache, then the subclass's
 * processBitmap, storing any fetched bitmap through addBitmapToCache. Without an ImageCache every
 * load goes to processBitmap.
 */
package com.dalnotro.cache.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dalnotro.cache.ImageCache;

/**
 * 先显示默认图片, 再在后台线程取图 (缓存或子类的processBitmap) 并显示
 */
public abstract class ImageWorker {

	protected Context mContext;

	private ImageCache mImageCache;

	public ImageWorker(Context context) {
		mContext = context;
	}

	public void setImageCache(ImageCache imageCache) {
		mImageCache = imageCache;
	}

	/**
	 * Must run on the main thread, since it sets the view directly on a memory hit and before
	 * starting the task.
	 */
	public void loadImage(final String url, final ImageView imageView, int defaultResId) {
		Bitmap bitmap = mImageCache != null ? mImageCache.getBitmapFromMemCache(url) : null;
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(defaultResId);
		// THREAD_POOL_EXECUTOR lets several loads run in parallel instead of queueing one behind
		// another.
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				Bitmap result = mImageCache != null ? mImageCache.getBitmapFromDiskCache(url) : null;
				if (result == null) {
					result = processBitmap(url);
					if (result != null && mImageCache != null) {
						mImageCache.addBitmapToCache(url, result);
					}
				}
				return result;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				// A failed fetch leaves the default image in place.
				if (result != null) {
					imageView.setImageBitmap(result);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 取得url对应的图片, 失败时返回null
	 */
	protected abstract Bitmap processBitmap(String url);

}
