/*
 * Builds a read-only record of one item's breakfast, lunch and supper offerings from a JSON object
 * sent by the server. Each field is copied only when its key is present, so a missing key leaves a
 * String null and an int 0. For example, {"is_zaocan":1,"zaocan_num":3} gives breakfast_has 1 and
 * breakfast_num "3", because getString turns numbers into text. Every other field stays at its
 * default.
 */
package com.dalnotro.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Dishes implements Serializable {

	private static final long serialVersionUID = 1L;
	private String dishes_name;
	private String business_des;
	private int breakfast_has;
	private String breakfast_num;
	private String breakfast_time;
	private String breakfast_des;
	private int lunch_has;
	private String lunch_num;
	private String lunch_time;
	private String lunch_des;
	private int supper_has;
	private String supper_num;
	private String supper_time;
	private String supper_des;
	private int order_ok;
	
	
	
	/**
	 * A present key with a value getInt cannot read as a number throws JSONException, which
	 * reaches the caller; no partial object is returned.
	 */
	public Dishes(JSONObject object) throws JSONException {
		if(object.has("xiangmu_name")){
			this.dishes_name = object.getString("xiangmu_name");
		}
		
		if (object.has("lang_name")) {
			this.business_des = object.getString("lang_name");
		}
		
		// The three "is_" keys are read as ints, so callers test breakfast_has, lunch_has and
		// supper_has against numbers rather than text.
		if (object.has("is_zaocan")) {
			this.breakfast_has = object.getInt("is_zaocan");
		}
		
		if (object.has("zaocan_num")) {
			this.breakfast_num = object.getString("zaocan_num");
		}
		
		if (object.has("zaocan_time")) {
			this.breakfast_time = object.getString("zaocan_time");
		}
		
		if (object.has("zaocan_content")) {
			this.breakfast_des = object.getString("zaocan_content");
		}
		
		if (object.has("is_wucan")) {
			this.lunch_has = object.getInt("is_wucan");
		}

		if (object.has("wucan_num")) {
			this.lunch_num = object.getString("wucan_num");
		}
		if (object.has("wucan_time")) {
			this.lunch_time = object.getString("wucan_time");
		}
		if (object.has("wucan_content")) {
			this.lunch_des = object.getString("wucan_content");
		}
		
		if (object.has("is_wancan")) {
			this.supper_has = object.getInt("is_wancan");
		}
		
		if (object.has("wancan_num")) {
			this.supper_num = object.getString("wancan_num");
		}
		
		if (object.has("wancan_time")) {
			this.supper_time = object.getString("wancan_time");
		}
		
		if (object.has("wancan_content")) {
			this.supper_des = object.getString("wancan_content");
		}
		// Kept as the raw "status" number; nothing here maps it to a meaning.
		if (object.has("status")) {
			this.order_ok=object.getInt("status");
		}

	}

	public String getDishes_name() {
		return dishes_name;
	}

	public String getBusiness_des() {
		return business_des;
	}

	public int getBreakfast_has() {
		return breakfast_has;
	}

	public String getBreakfast_num() {
		return breakfast_num;
	}

	public String getBreakfast_des() {
		return breakfast_des;
	}

	public int getLunch_has() {
		return lunch_has;
	}

	public String getLunch_num() {
		return lunch_num;
	}


	public String getLunch_des() {
		return lunch_des;
	}

	public int getSupper_has() {
		return supper_has;
	}

	public String getSupper_num() {
		return supper_num;
	}

	public String getBreakfast_time() {
		return breakfast_time;
	}

	public String getLunch_time() {
		return lunch_time;
	}

	public String getSupper_time() {
		return supper_time;
	}

	public String getSupper_des() {
		return supper_des;
	}

	public int getOrder_ok() {
		return order_ok;
	}

}
