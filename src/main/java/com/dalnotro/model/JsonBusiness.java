/*
 * Gson target for a reply whose result array holds Business entries.
 */
package com.dalnotro.model;

import java.util.List;

/**
 * 商圈列表的返回数据 (Gson)
 */
public class JsonBusiness {

	private List<Business> result;

	public List<Business> getResult() {
		return result;
	}

}
