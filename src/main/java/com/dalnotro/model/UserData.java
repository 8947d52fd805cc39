/*
 * Shop profile built from a JSON object, using server keys that differ from the field names, for
 * example "dianpu_logo" for logo and "avgman" for ave. Each field is set only when its key is
 * present. Text fields otherwise stay null, and the two numeric fields are Integer, so a missing
 * key reads as null rather than 0. That lets callers tell an absent value apart from a real zero.
 */
package com.dalnotro.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserData implements Serializable {

	private static final long serialVersionUID = 1L;
	/* 店铺名 */
	private String name;
	/* 店铺地址 */
	private String address;
	/* 店铺Logo图片id */
	private String logo;
	/* 经营范围 */
	private String scope;
	/* 经营时间 */
	private String range;
	/* 店铺类型 */
	private String freetype;
	/* 店铺类型ID */
	private Integer freeTypeId;
	/* 城市 */
	private String city;
	/* 所在位置 */
	private String location;
	/* 商圈 */
	private String business;
	/* 人均消费 */
	private String ave;
	/* 联系方式*/
	private String phone;
	/**免单活动打折方式 */
	private Integer discountType;
	/**商户免单活动具体内容*/
	private String discountContent;
	
	/**
	 * Returns null when the JSON had no "miandan" key.
	 */
	public Integer getFreeTypeId() {
		return freeTypeId;
	}

	/**
	 * Keys are read independently, so a partial object still builds. Only a value that cannot be
	 * read as the required type throws.
	 */
	public UserData(JSONObject jsonObject) throws JSONException {

		if (jsonObject.has("name")) {
			this.name = jsonObject.getString("name");
		}

		if (jsonObject.has("address")) {
			this.address = jsonObject.getString("address");
		}

		if (jsonObject.has("dianpu_logo")) {
			this.logo = jsonObject.getString("dianpu_logo");
		}
		if (jsonObject.has("cate_list")) {
			this.scope = jsonObject.getString("cate_list");
		}

		if (jsonObject.has("tel")) {
			this.phone = jsonObject.getString("tel");
		}
		if (jsonObject.has("operating")) {
			this.range = jsonObject.getString("operating");
		}
		if (jsonObject.has("miandan_name")) {
			this.freetype = jsonObject.getString("miandan_name");
		}
		if (jsonObject.has("miandan")) {
			// getInt accepts a number or numeric text, so both 3 and "3" give 3. Other text throws
			// JSONException.
			this.freeTypeId = jsonObject.getInt("miandan");
		}

		if (jsonObject.has("city_name")) {
			this.city = jsonObject.getString("city_name");
		}

		if (jsonObject.has("pid_name")) {
			this.location = jsonObject.getString("pid_name");
		}

		if (jsonObject.has("shangquan_name")) {
			this.business = jsonObject.getString("shangquan_name");
		}

		if (jsonObject.has("avgman")) {
			this.ave = jsonObject.getString("avgman");
		}
		if (jsonObject.has("discount_type")) {
			// Left null when "discount_type" is absent; callers unboxing it to int must check for
			// that first.
			this.discountType = jsonObject.getInt("discount_type");
		}
		if (jsonObject.has("discount_content")) {
			this.discountContent = jsonObject.getString("discount_content");
		}
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getLogo() {
		return logo;
	}

	public String getScope() {
		return scope;
	}

	public String getRange() {
		return range;
	}

	public String getFreetype() {
		return freetype;
	}

	public String getCity() {
		return city;
	}

	public Integer getDiscountType() {
		return discountType;
	}

	public String getDiscountContent() {
		return discountContent;
	}

	public String getLocation() {
		return location;
	}

	public String getBusiness() {
		return business;
	}

	public String getAve() {
		return ave;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * Includes all fields, including the two ids that have no text counterpart, which helps when
	 * logging a parsed response.
	 */
	@Override
	public String toString() {
		return "UserData [name=" + name + ", address=" + address + ", logo=" + logo + ", scope=" + scope + ", range="
				+ range + ", freetype=" + freetype + ", freeTypeId=" + freeTypeId + ", city=" + city + ", location=" + location + ", business="
				+ business + ", ave=" + ave + ", phone=" + phone + ", discountType=" + discountType + ", discountContent=" + discountContent + "]";
	}

}
