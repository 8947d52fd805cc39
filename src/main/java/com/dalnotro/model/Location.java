/*
 * Region entry that Gson fills through its fields; absent keys stay null.
 */
package com.dalnotro.model;

/**
 * 地区 (Gson)
 */
public class Location {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
