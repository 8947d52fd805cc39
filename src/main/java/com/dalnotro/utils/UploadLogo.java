/*
 * Uploads a logo file on a new thread and keeps the image names from the reply in one shared
 * instance. uploadFile returns at once with no callback. The getters give null until an upload has
 * succeeded, and the previous values while one is still running, so callers must wait before
 * reading them.
 */
package com.dalnotro.utils;

import android.util.Log;

import com.dalnotro.network.core.Caller;
import com.dalnotro.network.core.HttpRequestFactory;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * 店铺logo上传, 保存服务器返回的各尺寸图片名
 */
public class UploadLogo {

	private static final String TAG = "UploadLogo";
	private static UploadLogo sInstance = new UploadLogo();

	private String logo_img;
	private String dianpu_logo_186;
	private String diapu_logo_188;
	private String dianpu_logo_233;
	private String dianpu_logo_235;
	private String dianpu_logo_370;
	private String dianpu_logo_372;
	private String dianpu_logo_112;
	private String dianpu_logo_114;
	private String dianpu_logo_65;

	public static UploadLogo getInstance() {
		return sInstance;
	}

	/** 在后台线程以multipart上传文件 */
	public void uploadFile(final String path, final String fileKey, final String url, Map<String, String> params) {
		// Caller.execute blocks, so it runs on this thread rather than on the calling one.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = Caller.execute(HttpRequestFactory.getHttpPost(fileKey, new File(path), url));
				try {
					// A null reply from Caller.execute makes the JSONObject constructor throw, so
					// a failed request ends in the catch with the fields unchanged.
					JSONObject result = new JSONObject(json).getJSONObject("result");
					// dianpu_logo is required: if it is missing, getString throws before any field
					// is set. The size keys use optString, so a missing one becomes an empty
					// string; e.g. a result holding only dianpu_logo a.png gives logo_img a.png
					// and empty strings for the nine others.
					logo_img = result.getString("dianpu_logo");
					dianpu_logo_186 = result.optString("186_dianpu_logo");
					diapu_logo_188 = result.optString("188_dianpu_logo");
					dianpu_logo_233 = result.optString("233_dianpu_logo");
					dianpu_logo_235 = result.optString("235_dianpu_logo");
					dianpu_logo_370 = result.optString("370_dianpu_logo");
					dianpu_logo_372 = result.optString("372_dianpu_logo");
					dianpu_logo_112 = result.optString("112_dianpu_logo");
					dianpu_logo_114 = result.optString("114_dianpu_logo");
					dianpu_logo_65 = result.optString("65_dianpu_logo");
				} catch (Exception e) {
					Log.w(TAG, "upload failed: " + json);
				}
			}
		}).start();
	}

	public String getLogo_img() {
		return logo_img;
	}

	public String getDianpu_logo_186() {
		return dianpu_logo_186;
	}

	public String getDiapu_logo_188() {
		return diapu_logo_188;
	}

	public String getDianpu_logo_233() {
		return dianpu_logo_233;
	}

	public String getDianpu_logo_235() {
		return dianpu_logo_235;
	}

	public String getDianpu_logo_370() {
		return dianpu_logo_370;
	}

	public String getDianpu_logo_372() {
		return dianpu_logo_372;
	}

	public String getDianpu_logo_112() {
		return dianpu_logo_112;
	}

	public String getDianpu_logo_114() {
		return dianpu_logo_114;
	}

	public String getDianpu_logo_65() {
		return dianpu_logo_65;
	}
}
