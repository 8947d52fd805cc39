package com.dalnotro.network;

import com.dalnotro.network.model.NetworkBean;

import java.io.IOException;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public interface NetworkApi {
	String Location(String lng) throws Exception;

	String City();

	// 商家营业统计
	String Business(String start_time, String end_time);

	String RangeCate();

	/**
	 * 获取统计信息
	 */
	public String StatisticsSearch(String year, String month)
			throws ClientProtocolException, IOException, ParseException,
			JSONException;

	NetworkBean VerifyCode(String sup_id, String order_id, String code, String token);

	NetworkBean DishesModify(String supplier_id, String group_id, String password,
						String goods_brief, String sname, String skey, String image1,
						String activity_begintime, String activity_endtime,
						String buy_total, String price, String operater, String type,
						String butt_code, String token);

	NetworkBean PwdModify(String pwd1, String pwd2, String operater, String sup_id);

	NetworkBean UserModify(String sup_id, String operater, String mobile, String qq, String email,
					  String telephone_number, String bank_name, String account_name,
					  String account_number, int sex, String url);

	String DishesShow();

	String FreeOrder();

	String RushHistory();

	NetworkBean checkUserIsExitsByUserName(String userName);

	NetworkBean register(String userName, String password,
						 String confirmPassword, String set_brank, String branck_address,
						 String linkman, String code, String cityname);

	NetworkBean BranchRegister(String userName, String password,
							   String confirmPassword, String set_brank, String branck_address,
							   String linkman);

	NetworkBean GetBranchList(String userName);

	NetworkBean PurchaseVerify(String code, String supId, String orderId);

	NetworkBean getVersion() throws JSONException;

	String listOrder(String brank, int sup_id);

	NetworkBean checkUserIsExitsByPhone(String phoneNum);

	/**
	 * 给手机发送验证码
	 */
	NetworkBean GetPhoneCode(String phoneNumber);

	NetworkBean checkUserIsExitsByTel(String tel);

	/**
	 * 限时抢购
	 */
	NetworkBean rushingBuy(String group_name, String sup_id, String city_id,
						   String brank_id, String price,
						   long start_time_timestamp, long end_time_timestamp,
						   long activity_begintime, long activity_endtime,
						   String rule_describe, String token);

	/**
	 * 获取用户基本资料信息
	 */
	NetworkBean UserData(String sup_id);
	
}
