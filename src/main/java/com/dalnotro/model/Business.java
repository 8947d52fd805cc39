/*
 * Area entry that Gson fills through its fields; absent keys stay null.
 */
package com.dalnotro.model;

/**
 * 商圈 (Gson)
 */
public class Business {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
