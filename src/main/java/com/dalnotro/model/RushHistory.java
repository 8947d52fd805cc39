/*
 * Holds one history entry read from a JSON object: a name, a description, a count and a creation
 * time, all kept as text. Any key missing from the object leaves its field null.
 */
package com.dalnotro.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RushHistory implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String goods_name;
	private String score_des;
	private String pub_desks;
	private String pub_time;	
	
	

	/**
	 * getString turns numeric values such as goods_num into their text form.
	 */
	public RushHistory(JSONObject jsonObject) throws JSONException {
		if(jsonObject.has("xiangmu_name")){
			this.goods_name = jsonObject.getString("xiangmu_name");
		}
		
		if(jsonObject.has("lang_name")){
			this.score_des = jsonObject.getString("lang_name");
		}
		
		if(jsonObject.has("goods_num")){
			this.pub_desks = jsonObject.getString("goods_num");
		}
		
		if(jsonObject.has("create_time")){
			this.pub_time = jsonObject.getString("create_time");
		}

	}
	
	public String getGoods_name() {
		return goods_name;
	}
	public String getScore_des() {
		return score_des;
	}
	public String getPub_desks() {
		return pub_desks;
	}
	public String getPub_time() {
		return pub_time;
	}
}
