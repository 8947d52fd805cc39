/*
 * Builds Apache HttpClient requests. GETs get their name/value pairs URL-encoded into the query
 * string. POSTs carry either a UTF-8 JSON body, written by Gson from a parameter map, or a
 * multipart body holding one file. The private getHttpEntity overloads and toEntityJson build the
 * bodies, and the public builders wrap them. The builders return null only when building the body
 * throws. Nothing is kept between calls, so each call returns a new request.
 */
package com.dalnotro.network.core;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.protocol.HTTP;

public class HttpRequestFactory {

	private static final String TAG = "HttpRequestFactory";

	/**
	 * Turns the map into a UTF-8 StringEntity through toEntityJson. A null or empty map yields no
	 * entity, so the POST is sent without a body.
	 */
	private static HttpEntity getHttpEntity(Map<String, Object> params) throws UnsupportedEncodingException {

		HttpEntity result = null;
		String tempParams = toEntityJson(params);

		// 参数为空时不构造请求体
		if (tempParams == null) {
			params = new HashMap<String, Object>();
			Log.d(TAG, "the params is null");
		} else {
			Log.d(TAG, tempParams);
			result = new StringEntity(tempParams, HTTP.UTF_8);
		}

		return result;
	}

	/**
	 * Puts the file in a browser-compatible multipart entity, using remoteFileName as the part
	 * name. A null or missing file gives null, so the caller sends a POST with no body instead of
	 * failing.
	 */
	private static HttpEntity getHttpEntity(String remoteFileName, File file) {

		MultipartEntity entity = null;
		if (file == null || !file.exists()) {
			Log.d(TAG, "the file is null or not exist");
		} else {
			entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			FileBody binary = new FileBody(file);
			entity.addPart(remoteFileName, binary);
		}

		return entity;
	}

	/**
	 * get
	 * 
	 * @param params
	 * @param baseUrl
	 * @return
	 */
	public static HttpGet getHttpGet(List<NameValuePair> params, String baseUrl) {
		HttpGet httpGet = null;
		StringBuffer sb = new StringBuffer(baseUrl);
		if (params == null) {
			// 参数为空时使用空列表
			params = new ArrayList<NameValuePair>();
			Log.d(TAG, "httpget params is null");
		}

		// The '?' is appended even when there are no parameters. For example, pairs m=city and
		// a=list give base?m=city&a=list, while an empty list gives the base followed by a bare
		// '?'.
		sb = sb.append("?");
		sb = sb.append(URLEncodedUtils.format(params, HTTP.UTF_8));
		Log.d(TAG + "--url--", sb.toString());
		// 根据拼凑好的URL串构造HttpGet.
		httpGet = new HttpGet(sb.toString());

		return httpGet;
	}

	/**
	 * post
	 * 
	 * @param params
	 * @param baseUrl
	 * @return
	 */
	public static HttpPost getHttpPost(Map<String, Object> params, String baseUrl) {

		HttpPost httpPost = null;
		httpPost = new HttpPost(baseUrl);

		// If the JSON body cannot be encoded, the method returns null instead of a request, so
		// callers must check for null.
		try {
			HttpEntity entity = getHttpEntity(params);
			if (entity != null) {
				httpPost.setEntity(entity);
				Log.d(TAG, entity.toString());
				Log.d(TAG, "here");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			httpPost = null;
		}
		return httpPost;
	}

	/**
	 * post
	 * 
	 * @param remoteFileName
	 * @param file
	 * @param baseUrl
	 * @return
	 */
	public static HttpPost getHttpPost(String remoteFileName, File file, String baseUrl) {
		HttpPost httpPost = null;
		httpPost = new HttpPost(baseUrl);

		// Any exception while building the multipart body yields null. A missing file does not
		// throw, so it still produces a POST with no body.
		try {
			HttpEntity entity = getHttpEntity(remoteFileName, file);
			if (entity != null) {
				httpPost.setEntity(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			httpPost = null;
		}
		return httpPost;
	}

	/**
	 * 将参数序列化成Json
	 * 
	 * @param params
	 * @return
	 */
	private static String toEntityJson(Map<String, Object> params) {
		String result = null;
		// The TypeToken hands Gson the Map<String, Object> type, so the whole map is written as
		// one JSON object.
		Type stringObjectMap = new TypeToken<Map<String, Object>>() {
		}.getType();
		// Null and empty maps both return null, which getHttpEntity reads as "no body". A map such
		// as {m=city} becomes {"m":"city"}.
		if (params == null)
			result = null;
		else if (params.size() > 0)
			result = new Gson().toJson(params, stringObjectMap);
		return result;
	}

}
