/*
 * Runs one HTTP request synchronously and returns the response text only for status 200, otherwise
 * null. httpGet and httpPost build the request through HttpRequestFactory and hand it to execute.
 * execute creates a fresh DefaultHttpClient with the configured timeouts, retry count and proxy
 * routing, and shuts it down after the call. The call blocks, so it belongs off the main thread.
 */
package com.dalnotro.network.core;

import android.util.Log;

import java.net.ProxySelector;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 发送请求, 返回应答文本; 失败时返回null
 * 
 */
public class Caller {

	private static final String TAG = "Caller";

	public String httpGet(List<NameValuePair> params, String url) {
		return execute(HttpRequestFactory.getHttpGet(params, url));
	}

	public String httpPost(Map<String, Object> params, String url) {
		return execute(HttpRequestFactory.getHttpPost(params, url));
	}

	/** 每次请求一个客户端, 按系统代理设置路由 */
	public static String execute(HttpUriRequest request) {
		if (request == null) {
			return null;
		}
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, HttpRequestConfig.CONNECTION_TIME_OUT);
		HttpConnectionParams.setSoTimeout(params, HttpRequestConfig.SO_TIME_OUT);
		HttpConnectionParams.setSocketBufferSize(params, HttpRequestConfig.SOCKET_BUFFER_SIZE);
		DefaultHttpClient client = new DefaultHttpClient(params);
		// false turns off retrying a request that was already sent, so a POST is not repeated
		// after its body went out.
		client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(HttpRequestConfig.MAX_RETRY_NUM, false));
		client.setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
		try {
			HttpResponse response = client.execute(request);
			// Read before the status is checked; for a non-200 reply the text is discarded and
			// only the status line is logged.
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return body;
			}
			Log.w(TAG, request.getURI() + " -> " + response.getStatusLine());
		} catch (Exception e) {
			Log.w(TAG, request.getURI() + " failed: " + e);
		} finally {
			// Runs on every path and releases this client's connections, since each call owns its
			// own client.
			client.getConnectionManager().shutdown();
		}
		return null;
	}
}
