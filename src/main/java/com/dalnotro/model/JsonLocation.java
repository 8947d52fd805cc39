/*
 * Gson target for a reply whose result array holds Location entries.
 */
package com.dalnotro.model;

import java.util.List;

/**
 * 地区列表的返回数据 (Gson)
 */
public class JsonLocation {

	private List<Location> result;

	public List<Location> getResult() {
		return result;
	}

}
