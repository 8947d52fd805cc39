/*
 * Holds one operation scope read from a JSONObject. id and name_1 are copied only when their keys
 * are present; otherwise they stay null.
 */
package com.dalnotro.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经营范围
 */
public class OperationScope implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name_1;

	public OperationScope(JSONObject jsonObject) throws JSONException {
		if (jsonObject.has("id")) {
			this.id = jsonObject.getString("id");
		}
		if (jsonObject.has("name_1")) {
			this.name_1 = jsonObject.getString("name_1");
		}
	}

	public String getId() {
		return id;
	}

	public String getName_1() {
		return name_1;
	}

}
