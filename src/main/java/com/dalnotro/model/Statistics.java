/*
 * Holds one statistics row read from a JSON object, with its four values kept as strings. A field
 * whose key is absent stays null, so callers must expect nulls.
 */
package com.dalnotro.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Statistics implements Serializable {

	private static final long serialVersionUID = 1L;
	private String score;
	private String create_time;
	private String memo_1;
	private String rec_moudle;

	/**
	 * JSONException reaches the caller only when reading a present key fails.
	 */
	public Statistics(JSONObject jsonObject) throws JSONException{

		if (jsonObject.has("score")) {
			this.score = jsonObject.getString("score");
		}

		if (jsonObject.has("create_time")) {
			this.create_time = jsonObject.getString("create_time");
		}


		if (jsonObject.has("memo_1")) {
			this.memo_1 = jsonObject.getString("memo_1");
		}
		if (jsonObject.has("rec_moudle")) {
			this.rec_moudle = jsonObject.getString("rec_moudle");
		}
	}
	
	public String getScore() {
		return score;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getMemo_1() {
		return memo_1;
	}

	public String getRec_moudle() {
		return rec_moudle;
	}

}
