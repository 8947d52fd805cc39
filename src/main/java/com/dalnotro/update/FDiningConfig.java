/*
 * Holds a compile-time debug flag, currently set to true.
 */
package com.dalnotro.update;

public class FDiningConfig {

	/**当前程序是否为debug状态*/
	public static final boolean DEBUG = true;
	
}
