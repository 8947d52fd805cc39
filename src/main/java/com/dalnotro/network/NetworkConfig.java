/*
 * Holds one fixed address, freeUrl, on a different host from ApiUrlConfig.
 */
package com.dalnotro.network;

public class NetworkConfig {
	public static final String freeUrl = "http://203.0.113.10/fanwe/mobilecode.php?m=miandan&a=list";
}
