/*
 * Sends login and supplier statistics requests through PosHttpClient.post and reports each outcome
 * asynchronously through an AuthorizeCallback. Every request follows one pattern: build a
 * parameter map, post it to an ApiUrlConfig address, parse the reply as JSON, and treat it as
 * success only when ResponseMessage.getErrorMessage finds the success code. A successful login
 * writes suppliers_id and other fields into the LocalStorage singleton. Weeks_order and
 * Total_SaleAndAmount read suppliers_id back from there, so login has to succeed before those
 * calls can send a real id.
 */
package com.dalnotro.network;

import android.text.TextUtils;

import com.dalnotro.utils.EncoderUtils;
import com.dalnotro.utils.LocalStorage;
import com.dalnotro.utils.VLog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Authorizer {
	private static final String TAG = Authorizer.class.getSimpleName();

	/**
	 * At most one of the two methods fires per request. Success receives the raw reply body.
	 * Failure receives the body when the reply is rejected or cannot be parsed, and the error
	 * content when the transport fails.
	 */
	public interface AuthorizeCallback {
		void onAuthSuccess(String responseMessage);

		void onAuthFailure(String responseMessage);
	}

	/**
	 * Only login stores state. On a success reply it unpacks the nested result object into
	 * LocalStorage before onAuthSuccess runs, so the callback can read the new values at once.
	 */
	public static void login(String user_name, String password,
			final AuthorizeCallback authorize) {
		Map<String, Object> jsonMap = new HashMap<String, Object>();

		// 登录方式
		jsonMap.put("user", user_name);
		// The password is sent only as its MD5 digest, never in plain form.
		jsonMap.put("pwd", EncoderUtils.GetMD5Code(password));
		// The key field is a constant string hashed the same way, so it is identical on every
		// login.
		jsonMap.put("key", EncoderUtils.GetMD5Code("baichi"));

		PosHttpClient.post(ApiUrlConfig.USER_LOGIN, jsonMap,
				new AsyncHttpResponseHandler() {
		
					@Override
					public void onSuccess(String response) {
						if (!TextUtils.isEmpty(response)) {
							JSONObject result;
							try {
								result = new JSONObject(response);
								System.out
										.println("TextUtils.isEmpty(ResponseMessage.getErrorMessage(result))="
												+ TextUtils
														.isEmpty(ResponseMessage
																.getErrorMessage(result)));
								// getErrorMessage returns null only when the reply's code equals
								// the success code, so isEmpty is true just then. For example,
								// code 55 yields wrong_pin and takes the else branch.
								if (result != null
										&& TextUtils
												.isEmpty(ResponseMessage
														.getErrorMessage(result))) {

									LocalStorage localStorage = LocalStorage
											.getInstance();

									/**************** 登入成功就应该将相应的数据保存在LocalStorage中 **************/
									String responResult = result
											.optString("result");
									// The result field must hold a nested JSON object. If it is
									// absent, optString gives an empty string and the constructor
									// throws. Control then drops to the catch and on to
									// onAuthFailure, and nothing is stored.
									JSONObject resultObject = new JSONObject(
											responResult);
									String suppliers_name = resultObject
											.optString("suppliers_name");

									localStorage.put("suppliers_name", suppliers_name);

									String suppliers_id = resultObject
											.optString("suppliers_id");
									localStorage.put("suppliers_id", suppliers_id);
									String depart_id = resultObject
											.optString("depart_id");
									localStorage.put("depart_id", depart_id);
									// These two entries are written after the supplier fields: one
									// marks the session as logged in, and the other resets
									// CURRENTWEEK to 0.
									localStorage.put("is_logged", "1");
									localStorage.put(LocalStorage.CURRENTWEEK, "0");
									System.out.println("\u951f\u77eb\u7889\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7:suppliers_name="
											+ suppliers_name
											+ "suppliers_id="
											+ suppliers_id
											+ "depart_id="
											+ depart_id);

									if (authorize != null) {
										authorize.onAuthSuccess(response);
										// Returning here stops the fall-through failure call below
										// from also firing after a success.
										return;

									}

								} else {
									authorize.onAuthFailure(response);
									return;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// 空响应或解析失败时通知失败
						if (authorize != null) {
							// Reached on an empty body or after a JSONException; the callback then
							// gets the raw response string.
							authorize.onAuthFailure(response);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// Transport errors pass the error content instead of a reply body, so the
						// callback receives whatever text the HTTP library supplied.
						VLog.w("Login failed ---->", "Network error: "
								+ content);
						if (authorize != null) {
							authorize.onAuthFailure(content);
						}

					}
				});
	}

	/**
	 * Posts a single fixed mobile field to SELL_RECORD and applies the same success rule as login,
	 * but stores nothing.
	 */
	public static void mobile_check(String user_name, String password, final AuthorizeCallback authorize) {

		Map<String, Object> jsonMap = new HashMap<String, Object>();

		jsonMap.put("mobile", "15500000000");

		PosHttpClient.post(
				ApiUrlConfig.SELL_RECORD,
				jsonMap,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						System.out.println("response received!" + response);
						if (!TextUtils.isEmpty(response)) {
							JSONObject result;
							try {
								result = new JSONObject(response);
								if (result != null
										&& TextUtils
												.isEmpty(ResponseMessage
														.getErrorMessage(result))) {

									if (authorize != null) {
										authorize.onAuthSuccess(response);
										return;

									}
								} else {
									authorize.onAuthFailure(response);
									return;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// 空响应或解析失败时通知失败
						if (authorize != null) {
							authorize.onAuthFailure(response);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						VLog.w("Login failed ---->", "Network error: "
								+ content);
						if (authorize != null) {
							authorize.onAuthFailure(content);
						}

					}
				});
	
	}
	/*统计一周的订单数接口*/
	public static void Weeks_order(String beginTime,String overTime, final AuthorizeCallback authorize) {
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		   // suppliers_id is the value that login stored, so this call depends on an earlier
		   // successful login. The two time strings are passed through unchanged as begintime and
		   // overtime.
		   String suppliers_id=LocalStorage.getInstance().getString("suppliers_id");
		jsonMap.put("suppliers_id",suppliers_id );
		jsonMap.put("begintime",beginTime);
		jsonMap.put("overtime",overTime );
		PosHttpClient.post(
				ApiUrlConfig.SELL_RECORD,
				jsonMap,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						System.out.println("WEEKS_ORDER response received!" + response);
						if (!TextUtils.isEmpty(response)) {
							JSONObject result;
							try {
								result = new JSONObject(response);
								System.out
										.println("TextUtils.isEmpty(ResponseMessage.getErrorMessage(result))="
												+ TextUtils
														.isEmpty(ResponseMessage
																.getErrorMessage(result)));
								if (result != null
										&& TextUtils
												.isEmpty(ResponseMessage
														.getErrorMessage(result))) {

									if (authorize != null) {
										authorize.onAuthSuccess(response);
										return;

									}

								
								} else {
									authorize.onAuthFailure(response);
									return;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// 空响应或解析失败时通知失败
						if (authorize != null) {
							authorize.onAuthFailure(response);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						VLog.w("Login failed ---->", "Network error: "
								+ content);
						if (authorize != null) {
							authorize.onAuthFailure(content);
						}

					}
				});
	}
	/*销售积分和清算积分的查询*/
	public static void Total_SaleAndAmount(final AuthorizeCallback authorize){
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		   // Only the stored suppliers_id is sent. Apart from the code check, the SALE_SCORE reply
		   // is handed to onAuthSuccess as raw text, so the caller extracts the score figures
		   // itself.
		   String suppliers_id=LocalStorage.getInstance().getString("suppliers_id");
		jsonMap.put("suppliers_id",suppliers_id );
		PosHttpClient.post(
				ApiUrlConfig.SALE_SCORE,
				jsonMap,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						if (!TextUtils.isEmpty(response)) {
							JSONObject result;
							try {
								result = new JSONObject(response);
								System.out
										.println("TextUtils.isEmpty(ResponseMessage.getErrorMessage(result))="
												+ TextUtils
														.isEmpty(ResponseMessage
																.getErrorMessage(result)));
								if (result != null
										&& TextUtils
												.isEmpty(ResponseMessage
														.getErrorMessage(result))) {

									if (authorize != null) {
										authorize.onAuthSuccess(response);
										return;
									}

								
								} else {
									authorize.onAuthFailure(response);
									return;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// 空响应或解析失败时通知失败
						if (authorize != null) {
							authorize.onAuthFailure(response);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						VLog.w("Login failed ---->", "Network error: "
								+ content);
						if (authorize != null) {
							authorize.onAuthFailure(content);
						}

					}
				});
	}
}
