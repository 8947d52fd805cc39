/*
 * Shared network constants: a socket buffer size, two timeouts of 15000 each, a retry limit of 3,
 * and a nested group of result codes.
 */
package com.dalnotro.network.core;

/**
 * 网络访问配置
 * 
 */
public interface HttpRequestConfig {

	public static final int SOCKET_BUFFER_SIZE = 8192;

	public static final int CONNECTION_TIME_OUT = 15000;
	
	public static final int SO_TIME_OUT = 15000;

	public static final int MAX_RETRY_NUM = 3;
	
	/**
	 * OK is a String while the error codes are ints, so each must be compared using its own type.
	 */
	public interface Result {
		/* HTTP response OK */
		public static final String OK = "10020";
		/* Parameter error */
		public static final int ERROR_PARAM = 1;

		public static final int ERROR_500 = 3;
		/* The login state has become invalid */
		public static final int ERROR_LOGIN = 409;

		public static final int ERROR_PASSPORT = 499; // 认证异常
	}
}
