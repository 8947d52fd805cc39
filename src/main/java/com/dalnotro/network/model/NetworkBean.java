/*
 * Parses a server reply string into code, message and the result object. Any parse failure, null
 * input included, leaves code and message as empty strings and data null. Missing keys give the
 * same values through optString and optJSONObject.
 */
package com.dalnotro.network.model;

import org.json.JSONObject;

/**
 * 服务器应答 {"code","message","result"}
 * 
 */
public class NetworkBean {

	private String code = "";
	private String message = "";
	private JSONObject data;

	public NetworkBean(String json) {
		try {
			JSONObject object = new JSONObject(json);
			code = object.optString("code");
			message = object.optString("message");
			data = object.optJSONObject("result");
		} catch (Exception e) {
			// 空应答或非Json时code为空串
			e.printStackTrace();
		}
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	/** result 对象, 不是对象时为null */
	public JSONObject getData() {
		return data;
	}
}
