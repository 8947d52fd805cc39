/*
 * Update information read from a JSON object: version code, name, forced-update flag and download
 * address. All four are kept as strings, so callers compare the code and the flag as text, and a
 * missing key leaves its field null.
 */
package com.dalnotro.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Version implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 版本号
	 */
	private String versionCode;
	/**
	 * 版本名称
	 */
	private String versionName;
	/**
	 * 是否是强制更新
	 */
	private String isForcedUpdate;
	/**
	 * 最新版本地址
	 */
	private String versionUrl;

	public Version(JSONObject json) throws JSONException {

		if (json.has("version")) {
			// The JSON key is "version" but it fills versionCode; a numeric value becomes its text
			// form here.
			this.versionCode = json.getString("version");
		}
		if (json.has("versionName")) {
			this.versionName = json.getString("versionName");
		}
		if (json.has("isForcedUpdate")) {
			this.isForcedUpdate = json.getString("isForcedUpdate");
		}
		if (json.has("url")) {
			this.versionUrl = json.getString("url");
		}

	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getIsForcedUpdate() {
		return isForcedUpdate;
	}

}
