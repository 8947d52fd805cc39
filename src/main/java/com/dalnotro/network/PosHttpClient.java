/*
 * Posts a parameter map as a UTF-8 JSON body through one shared AsyncHttpClient, whose responses
 * reach the given handler. The static block routes requests through the JVM's default
 * ProxySelector, so the proxy system properties apply to every call.
 */
package com.dalnotro.network;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.ProxySelector;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.protocol.HTTP;

/**
 * 异步请求, Json请求体与HttpRequestFactory相同
 * 
 */
public class PosHttpClient {

	private static AsyncHttpClient client = new AsyncHttpClient();

	static {
		DefaultHttpClient httpClient = (DefaultHttpClient) client.getHttpClient();
		httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
	}

	public static void post(String url, Map<String, Object> params, AsyncHttpResponseHandler handler) {
		try {
			StringEntity entity = new StringEntity(new Gson().toJson(params), HTTP.UTF_8);
			client.post(null, url, entity, "application/json", handler);
		} catch (UnsupportedEncodingException e) {
			// The failure is reported by calling the handler directly on the caller's thread, with
			// null content.
			handler.onFailure(e, null);
		}
	}
}
