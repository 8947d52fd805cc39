/*
 * Holds cache constants: a root disk-cache directory name, an IO buffer size of 8 * 1024 = 8192,
 * and image settings nested in Image.
 */
package com.dalnotro.cache.util;

public interface CacheConfig {
	/**
	 * 磁盘缓存路径
	 */
	String DISK_CACHE_NAME = "/CacheDir";

	/**
	 * IO缓存大小
	 */
	int IO_BUFFER_SIZE = 8 * 1024;

	/**
	 * 图片缓存配置
	 */
	interface Image {

		/**
		 * 磁盘缓存大小
		 */
		int DISK_CACHE_MAX_SIZE = 20 * 1024 * 1024;

		/**
		 * 内存缩小因子
		 */
		int MEMORY_SHRINK_FACTOR = 8;

		/**
		 * 磁盘缓存路径
		 */
		String DISK_CACHE_NAME = "/images";

	}

}
