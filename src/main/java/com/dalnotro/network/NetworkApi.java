/*
 * Declares the request operations of the network layer. Each takes plain strings or numbers and
 * returns either a raw response string or a NetworkBean. Only Location, StatisticsSearch and
 * getVersion declare checked exceptions, so only their callers must handle failures at compile
 * time. Which class implements these methods decides their threading and how they report errors.
 */
package com.dalnotro.network;

import com.dalnotro.network.model.NetworkBean;

import java.io.IOException;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public interface NetworkApi {
	/**
	 * Declared to throw Exception, so callers must catch or rethrow the broadest checked type.
	 */
	String Location(String id) throws Exception;

	String City();

	// 商圈
	String Business(String cityId, String pid);

	String RangeCate();

	/**
	 * 获取统计信息
	 */
	public String StatisticsSearch(String supplierId, String createDate)
			throws ClientProtocolException, IOException, ParseException,
			JSONException;

	NetworkBean VerifyCode(String id, String phone, String code, String pwd);

	NetworkBean DishesModify(String mGoodsName, String mBusinessName, String breakId,
						String mBnum, String mBtime, String mBdes, String lunchId,
						String mFnum, String mFtime,
						String mFdes, String supperId, String mSnum, String mStime,
						String mSdes, String statusId);

	NetworkBean PwdModify(String id, String depart_id, String old_pwd, String new_pwd);

	/**
	 * discoutType is the only numeric argument; discoutContent travels alongside it as text.
	 */
	NetworkBean UserModify(String mName, String mRange, String mTime, String mType, String mCity,
					  String mLocal, String mBussiness, String mAve,
					  String mPhone, int discoutType, String discoutContent);

	String DishesShow();

	String FreeOrder();

	String RushHistory();

	NetworkBean checkUserIsExitsByUserName(String userName);

	NetworkBean register(String userName, String passWord,
						 String businessName, String contact, String tel,
						 String phoneNumber, String code, String seller);

	NetworkBean BranchRegister(String suppliers_id, String name,
							   String tel, String address, String pwd,
							   String depart_name);

	NetworkBean GetBranchList(String suppliers_id);

	NetworkBean PurchaseVerify(String id, String mCode, String mPurchase);

	NetworkBean getVersion() throws JSONException;

	String listOrder(String rid, int page);

	NetworkBean checkUserIsExitsByPhone(String phoneNum);

	/**
	 * 给手机发送验证码
	 */
	NetworkBean GetPhoneCode(String phoneNumber);

	NetworkBean checkUserIsExitsByTel(String tel);

	/**
	 * 限时抢购
	 */
	NetworkBean rushingBuy(String mName, String mDes, String mDesks,
						   String mScore, String mgoodsDesc,
						   long mealStartTime, long mealEndTime,
						   long saleStartTime, long saleEndTime,
						   String logo, String price);

	/**
	 * 获取用户基本资料信息
	 */
	NetworkBean UserData(String sup_id);
	
}
