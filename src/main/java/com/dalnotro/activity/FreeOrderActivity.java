/*
 * Reuses CityActivity's pick-from-list flow for free-order types: its own layout, list and title,
 * FreeOrder() as the data source, and the picked id stored with setTypeId under the FREE_TYPE
 * result key.
 */
package com.dalnotro.activity;

import com.dalnotro.R;

/**
 * 选择免单类型：id 存入 application，名字以 FREE_TYPE 返回。
 */
public class FreeOrderActivity extends CityActivity {
	public static final String FREE_TYPE = "free_type";

	public FreeOrderActivity() {
		super(R.layout.activity_free_order, R.id.order_list, "免单类型");
	}

	@Override
	protected String load() {
		return mApplication.getNetApi().FreeOrder();
	}

	@Override
	protected String choose(String id) {
		mApplication.setTypeId(id);
		return FREE_TYPE;
	}
}
