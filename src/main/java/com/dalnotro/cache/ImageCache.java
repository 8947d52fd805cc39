/*
 * Keeps bitmaps in a process-wide two-level cache. getInstance builds a single instance on the
 * application context. Lookups check memory through getBitmapFromMemCache and disk through
 * getBitmapFromDiskCache, which decodes a file named after the url's hash. addBitmapToCache writes
 * to both levels and then trims the disk folder, oldest files first.
 */
package com.dalnotro.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.dalnotro.cache.util.CacheConfig;
import com.dalnotro.cache.util.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 图片缓存: 内存 (LruCache) 加磁盘 (缓存目录下按url的散列存文件)
 */
public class ImageCache {

	private static final String TAG = "ImageCache";

	private static ImageCache sInstance;

	private LruCache<String, Bitmap> mMemoryCache;

	private File mDiskDir;

	private ImageCache(Context context) {
		// The memory budget is a fraction of the heap limit in bytes, which matches sizeOf
		// counting each bitmap in bytes.
		int memory = (int) (Runtime.getRuntime().maxMemory() / CacheConfig.Image.MEMORY_SHRINK_FACTOR);
		mMemoryCache = new LruCache<String, Bitmap>(memory) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
		mDiskDir = new File(context.getCacheDir() + CacheConfig.DISK_CACHE_NAME + CacheConfig.Image.DISK_CACHE_NAME);
		mDiskDir.mkdirs();
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (sInstance == null) {
			// The application context is kept so the singleton does not hold on to an Activity.
			sInstance = new ImageCache(context.getApplicationContext());
		}
		return sInstance;
	}

	public Bitmap getBitmapFromMemCache(String url) {
		return mMemoryCache.get(url);
	}

	public Bitmap getBitmapFromDiskCache(String url) {
		File file = diskFile(url);
		// A disk hit is decoded but not put into the memory cache by this method.
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	/**
	 * 存入内存和磁盘; 磁盘超过上限时先删最旧的文件
	 */
	public synchronized void addBitmapToCache(String url, Bitmap bitmap) {
		mMemoryCache.put(url, bitmap);
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(diskFile(url)), CacheConfig.IO_BUFFER_SIZE);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			LogUtil.e(TAG, "addBitmapToCache", e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				LogUtil.e(TAG, "close", e);
			}
		}
		// Trimming runs after every add, so the file just written counts toward the total.
		File[] files = mDiskDir.listFiles();
		if (files == null) {
			return;
		}
		long size = 0;
		for (File f : files) {
			size += f.length();
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.valueOf(a.lastModified()).compareTo(b.lastModified());
			}
		});
		// Example: with files of 3, 2 and 4 units from oldest to newest and a limit of 6, the
		// total of 9 drops the 3-unit file and stops at 6. If the newest file alone exceeds the
		// limit, it is deleted too.
		for (int i = 0; size > CacheConfig.Image.DISK_CACHE_MAX_SIZE && i < files.length; i++) {
			size -= files[i].length();
			files[i].delete();
		}
	}

	private File diskFile(String url) {
		// The file name is the url's String.hashCode in decimal, so the same url always maps to
		// the same file.
		return new File(mDiskDir, String.valueOf(url.hashCode()));
	}

}
