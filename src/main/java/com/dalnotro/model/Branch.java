/*
 * Holds one branch read from a JSONObject. Each of name, tel and address is copied only when its
 * key is present, so a missing key leaves the field null; tel fills phone.
 */
package com.dalnotro.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分店信息, 键与提交分店时相同
 */
public class Branch implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String phone;
	private String address;

	public Branch(JSONObject jsonObject) throws JSONException {
		if (jsonObject.has("name")) {
			this.name = jsonObject.getString("name");
		}
		if (jsonObject.has("tel")) {
			this.phone = jsonObject.getString("tel");
		}
		if (jsonObject.has("address")) {
			this.address = jsonObject.getString("address");
		}
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

}
