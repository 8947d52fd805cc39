/*
 * Holds update information built from a JSON object: version code, forced-update flag, download
 * address and update text. Values are read once in the constructor; the version code, flag and
 * download address can later be replaced through setters, while the update text cannot.
 */
package com.dalnotro.update;

import org.json.JSONException;
import org.json.JSONObject;

public class SoftwareVersion {
	
	private String versionCode;
	
	private boolean needForcedUpdate;
	
	private String downloadUrl;
	
	private String updateContent;
	
	/**
	 * Each key is optional: an absent key leaves its field null, or false for the flag. A present
	 * value that cannot be read as the expected type throws JSONException.
	 */
	public SoftwareVersion(JSONObject json) throws JSONException {
		if (json.has("version")) {
			this.versionCode = json.getString("version");
		}
		if (json.has("isForcedUpdate")) {
			this.needForcedUpdate = json.getBoolean("isForcedUpdate");
		}
		if (json.has("url")) {
			this.downloadUrl = json.getString("url");
		}
		if (json.has("updateContent")) {
			this.updateContent = json.getString("updateContent");
		}
	}
	
	public String getUpdateContent() {
		return updateContent;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public boolean isNeedForcedUpdate() {
		return needForcedUpdate;
	}

	public void setNeedForcedUpdate(boolean needForcedUpdate) {
		this.needForcedUpdate = needForcedUpdate;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

}
