/*
 * Carries out each NetworkApi call by building parameters and passing them, with an endpoint, to
 * one shared Caller. Lookups such as the city, free-order and category lists go out as GET query
 * pairs through Caller.httpGet. Most other calls pass a map to Caller.httpPost, with the action
 * chosen by the m and a query values. Most maps include a key field that is the MD5 of a fixed
 * string. Supplier-scoped calls either read suppliers_id from LocalStorage or take it as an
 * argument. Replies come back either as the raw JSON string or wrapped in a NetworkBean, and
 * several calls return null when the reply is null or empty.
 */
package com.dalnotro.network.impl;

import android.net.ParseException;
import android.text.TextUtils;
import android.util.Log;

import com.dalnotro.FDiningApplication;
import com.dalnotro.network.NetworkApi;
import com.dalnotro.network.core.Caller;
import com.dalnotro.network.model.NetworkBean;
import com.dalnotro.utils.EncoderUtils;
import com.dalnotro.utils.LocalStorage;
import com.dalnotro.utils.UploadLogo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有网络请求实现
 * 
 */
public class NetworkApiImpl implements NetworkApi {
	public String TAG = "NetworkApiImpl";
	/**
	 * One Caller serves every request made through this instance.
	 */
	private Caller mCaller = new Caller();
	private FDiningApplication mApplication;
	private LocalStorage mStorage;
	private UploadLogo uploadLogo;

	/**
	 * Captures the three singletons once. UserModify later reads location and selection values
	 * from mApplication and logo values from uploadLogo, so these must be filled before that call.
	 */
	public NetworkApiImpl() {
		mApplication = FDiningApplication.getFDiningApplication();
		mStorage = LocalStorage.getInstance();
		uploadLogo = UploadLogo.getInstance();
	}

	@Override
	public NetworkBean register(String userName, String passWord, String businessName, String contact, String tel, String phoneNumber, String code, String seller) {
		NetworkBean user = null;

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("depart_name", userName);
		params.put("pwd", EncoderUtils.GetMD5Code(passWord));
		params.put("name", businessName);
		params.put("linkman", contact);
		params.put("tel", tel);
		params.put("mobile", phoneNumber);
		params.put("check_mobile_code", code);
		params.put("account", seller);
		params.put("key", EncoderUtils.GetMD5Code("YOUR_API_KEY"));

		String json = mCaller.httpPost(params, "http://www.diningapp.example/mobilecode.php?m=suppliers&a=userinsert");
		if (json != null) {
			user = new NetworkBean(json);
		}

		return user;
	}

	@Override
	public String City() {

		// Sends a GET with m=city and a=list as query pairs. The raw reply is returned unparsed,
		// including null.
		List<NameValuePair> mList = new ArrayList<NameValuePair>();
		mList.add(new BasicNameValuePair("m", "city"));
		mList.add(new BasicNameValuePair("a", "list"));
		String jsonInfo = mCaller.httpGet(mList, "http://www.diningapp.example/mobilecode.php");
		return jsonInfo;
	}

	@Override
	public String FreeOrder() {

		// Same pattern as City but with m=miandan. The reply string is returned as is.
		List<NameValuePair> mList = new ArrayList<NameValuePair>();
		mList.add(new BasicNameValuePair("m", "miandan"));
		mList.add(new BasicNameValuePair("a", "list"));
		String jsonInfo = mCaller.httpGet(mList, "http://www.diningapp.example/mobilecode.php");
		return jsonInfo;
	}

	@Override
	public String Location(String id) {

		// Posts the city id with the key. The reply string is returned unparsed.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("city_id", id);
		params.put("key", EncoderUtils.GetMD5Code("YOUR_API_KEY"));

		String jsonInfo = mCaller.httpPost(params, "http://www.diningapp.example/mobilecode.php?m=area&a=list");
		return jsonInfo;
	}

	@Override
	public String Business(String cityId, String pid) {

		Map<String, Object> params = new HashMap<String, Object>();
		// A blank cityId (null, empty or whitespace only) skips the request and returns null. pid
		// is put into the map even when it is null.
		if (StringUtils.isNotBlank(cityId)) {
			params.put("city_id", cityId);
			params.put("pid", pid);
			params.put("key", EncoderUtils.GetMD5Code("YOUR_API_KEY"));

			String jsonInfo = mCaller.httpPost(params, "http://www.diningapp.example/mobilecode.php?m=tradeArea&a=list");
			return jsonInfo;
		} else {
			Log.e("error", "cityId is null!");
			return null;
		}

	}

	@Override
	public String StatisticsSearch(String supplierId, String createDate) throws ClientProtocolException, IOException, ParseException, JSONException {

		// Posts suppliers_id, key and create_date and returns the raw reply. createDate is sent as
		// given, with no format check here.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("suppliers_id", supplierId);
		params.put("key", EncoderUtils.GetMD5Code("YOUR_API_KEY"));

		params.put("create_date", createDate);
		String json = mCaller.httpPost(params, "http://www.diningapp.example/mobilecode.php?m=supplog&a=list");
		return json;

	}

	@Override
	public NetworkBean PurchaseVerify(String id, String mCode, String mPurchase) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("suppliers_id", id);
		params.put("sn", mCode);
		params.put("pwd", mPurchase);
		params.put("key", EncoderUtils.GetMD5Code("YOUR_API_KEY"));
		String json = mCaller.httpPost(params, "http://www.diningapp.example/mobilecode.php?m=coupon&a=bus");
		NetworkBean info = new NetworkBean(json);
		return info;

	}

	@Override
	public NetworkBean rushingBuy(String mName, String mDes, String mDesks, String mScore, String mgoodsDesc, long mealStartTime, long mealEndTime, long saleStartTime, long saleEndTime, String logo,
			String price) {

		// suppliers_id comes from LocalStorage, not from an argument, so a supplier id must
		// already be stored before this call.
		String suppliers_id = mStorage.getString("suppliers_id");

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("suppliers_id", suppliers_id);
		params.put("xiangmu_name", mName);
		params.put("lang_name", mDes);
		params.put("goods_num", mDesks);
		params.put("goods_score", mScore);
		params.put("price", price);
		// The four times are put as long values, while the other fields are strings.
		params.put("meal_start_time", mealStartTime);
		params.put("meal_end_time", mealEndTime);
		params.put("sale_start_time", saleStartTime);
		params.put("sale_end_time", saleEndTime);
		params.put("logo", logo);
		params.put("score_content", mgoodsDesc);
		params.put("key", EncoderUtils.GetMD5Code("YOUR_API_KEY"));

		String json = mCaller.httpPost(params, "http://www.diningapp.example/mobilecode.php?m=suppliers&a=deployIntegralFree");
		NetworkBean info = new NetworkBean(json);
		return info;
	}

	@Override
	public String RushHistory() {

		String suppliers_id = mStorage.getString("suppliers_id");

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("suppliers_id", suppliers_id);
		params.put("key", EncoderUtils.GetMD5Code("YOUR_API_KEY"));

		// The reply is parsed only so that its code and message can be printed. Callers get the
		// raw JSON string.
		String json = mCaller.httpPost(params, "http://www.diningapp.example/mobilecode.php?m=suppliers&a=addscore");
		NetworkBean info = new NetworkBean(json);

		System.out.println(TAG + info.getCode());
		System.out.println(TAG + info.getMessage());

		return json;
	}

	@Override
	public String DishesShow() {

		String suppliers_id = mStorage.getString("suppliers_id");

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("suppliers_id", suppliers_id);
		params.put("key", EncoderUtils.GetMD5Code("YOUR_API_KEY"));

		String json = mCaller.httpPost(params, "http://www.diningapp.example/mobilecode.php?m=suppliers&a=grouplist");
		// Returns the first element of the reply's result array as text; for example,
		// {"result":[{...},{...}]} gives the first object. A null reply, a missing result key or
		// an empty array throws here and falls through to the code below, which returns null.
		try {
			// 返回 result 数组中的第一项
			JSONArray jsonArray = new JSONObject(json).getJSONArray("result");
			if (jsonArray != null) {
				return jsonArray.get(0).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when the result array could not be read. The reply is wrapped just to print
		// its code and message before null is returned.
		NetworkBean info = new NetworkBean(json);

		System.out.println(TAG + info.getCode());
		System.out.println(TAG + info.getMessage());

		return null;
	}

	@Override
	public NetworkBean DishesModify(String mGoodsName, String mBusinessName, String breakId, String mBnum, String mBtime, String mBdes, String lunchId, String mFnum, String mFtime, String mFdes,
			String supperId, String mSnum, String mStime, String mSdes, String statusId) {
		String suppliers_id = mStorage.getString("suppliers_id");

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("suppliers_id", suppliers_id);
		params.put("xiangmu_name", mGoodsName);
		params.put("lang_name", mBusinessName);
		params.put("is_zaocan", breakId);
		params.put("zaocan_num", mBnum);
		params.put("zaocan_time", mBtime);
		params.put("zaocan_content", mBdes);
		params.put("is_wucan", lunchId);
		params.put("wucan_num", mFnum);
		params.put("wucan_time", mFtime);
		params.put("wucan_content", mFdes);
		params.put("is_wancan", supperId);
		params.put("wancan_num", mSnum);
		params.put("wancan_time", mStime);
		params.put("wancan_content", mSdes);
		params.put("status", statusId);
		params.put("key", EncoderUtils.GetMD5Code("YOUR_API_KEY"));

		String json = mCaller.httpPost(params, "http://www.diningapp.example/mobilecode.php?m=suppliers&a=doeditgroup");
		NetworkBean info = new NetworkBean(json);

		System.out.println(TAG + info.getCode());
		System.out.println(TAG + info.getMessage());

		return info;

	}

	@Override
	public NetworkBean GetPhoneCode(String mPhoneNumber) {

		// Posts only the mobile number and the key, and always wraps the reply.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", mPhoneNumber);
		params.put("key", EncoderUtils.GetMD5Code("YOUR_API_KEY"));

		String json = mCaller.httpPost(params, "http://www.diningapp.example/mobilecode.php?m=verify&a=code");
		NetworkBean info = new NetworkBean(json);
		return info;
	}

	@Override
	public NetworkBean PwdModify(String id, String depart_id, String old_pwd, String new_pwd) {

		// Both passwords are sent as given. A null or empty reply gives null instead of a
		// NetworkBean.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("suppliers_id", id);
		params.put("depart_id", depart_id);
		params.put("old_pwd", old_pwd);
		params.put("new_pwd", new_pwd);
		params.put("key", EncoderUtils.GetMD5Code("YOUR_API_KEY"));

		String json = mCaller.httpPost(params, "http://www.diningapp.example/mobilecode.php?m=suppliers&a=password");
		NetworkBean info = !TextUtils.isEmpty(json) ? new NetworkBean(json) : null;
		return info;
	}

	@Override
	public NetworkBean VerifyCode(String id, String phone, String code, String pwd) {
		// Posts the new mobile number with its check code and pwd. A null or empty reply returns
		// null.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("suppliers_id", id);
		params.put("mobile", phone);
		params.put("check_mobile_code", code);
		params.put("pwd", pwd);
		params.put("key", EncoderUtils.GetMD5Code("YOUR_API_KEY"));

		String json = mCaller.httpPost(params, "http://www.diningapp.example/mobilecode.php?m=suppliers&a=upmobile");
		NetworkBean info = !TextUtils.isEmpty(json) ? new NetworkBean(json) : null;
		return info;

	}

	@Override
	public NetworkBean UserModify(String mName, String mRange, String mTime, String mType, String mCity, String mLocal, String mBussiness, String mAve, String mPhone, int discoutType, String discoutContent) {

		Map<String, Object> params = new HashMap<String, Object>();
		// Apart from the name, operating time, average, phone and the discount pair, values come
		// from LocalStorage or the application object rather than from the arguments.
		params.put("suppliers_id", mStorage.getString("suppliers_id"));
		params.put("name", mName);
		params.put("address", mApplication.getAddress());
		params.put("xpoint", mApplication.getXpoint());
		params.put("ypoint", mApplication.getYpoint());
		// The ten logo fields are sent only when the main logo value is non-blank. Without it,
		// none of them appear in the map.
		if (StringUtils.isNotBlank(uploadLogo.getLogo_img())) {
			params.put("dianpu_logo", uploadLogo.getLogo_img());
			params.put("186_dianpu_logo", uploadLogo.getDianpu_logo_186());
			params.put("188_dianpu_logo", uploadLogo.getDiapu_logo_188());
			params.put("233_dianpu_logo", uploadLogo.getDianpu_logo_233());
			params.put("235_dianpu_logo", uploadLogo.getDianpu_logo_235());
			params.put("370_dianpu_logo", uploadLogo.getDianpu_logo_370());
			params.put("372_dianpu_logo", uploadLogo.getDianpu_logo_372());
			params.put("112_dianpu_logo", uploadLogo.getDianpu_logo_112());
			params.put("114_dianpu_logo", uploadLogo.getDianpu_logo_114());
			params.put("65_dianpu_logo", uploadLogo.getDianpu_logo_65());
		}
		params.put("cate_id", mApplication.getScopeIdList());
		params.put("operating", mTime);
		params.put("miandan", mApplication.getTypeId());
		params.put("city_id", mApplication.getCityId());
		params.put("pid", mApplication.getLocationId());
		params.put("shangquan_id", mApplication.getBusinessId());
		params.put("avgman", mAve);
		params.put("key", EncoderUtils.GetMD5Code("YOUR_API_KEY"));
		params.put("tel", mPhone);
		// discount_type is put as an int; the other fields are put as strings or as whatever the
		// getters return.
		params.put("discount_type", discoutType);
		params.put("discount_content", discoutContent);

		String json = mCaller.httpPost(params, "http://www.diningapp.example/mobilecode.php?m=suppliers&a=upshopziliao");
		NetworkBean info = !TextUtils.isEmpty(json) ? new NetworkBean(json) : null;
		return info;
	}

	@Override
	public NetworkBean UserData(String id) {
		// 用户资料展示
		try {
			// A blank id logs a warning and returns null without a request. Any exception inside,
			// including one from Caller or NetworkBean, is caught and also gives null. No key
			// field is sent here.
			if (StringUtils.isNotBlank(id)) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("suppliers_id", id);

				String json = mCaller.httpPost(params, "http://www.diningapp.example/mobilecode.php?m=suppliers&a=index");
				NetworkBean info = !TextUtils.isEmpty(json) ? new NetworkBean(json) : null;
				return info;
			} else {
				Log.w(TAG, "用户资料展示.id is null .@devuser");
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	@Override
	public String RangeCate() {

		// Sends a GET with m=cate and a=list and returns the raw reply.
		List<NameValuePair> mList = new ArrayList<NameValuePair>();
		mList.add(new BasicNameValuePair("m", "cate"));
		mList.add(new BasicNameValuePair("a", "list"));
		String jsonInfo = mCaller.httpGet(mList, "http://www.diningapp.example/mobilecode.php");
		return jsonInfo;
	}

	@Override
	public NetworkBean GetBranchList(String suppliers_id) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("suppliers_id", suppliers_id);
		// act selects the operation on the shared branch endpoint: list here, and addok in
		// BranchRegister.
		params.put("act", "list");

		String json = mCaller.httpPost(params, "http://www.diningapp.example/mobilecode.php?m=suppliers&a=branch");
		NetworkBean info = !TextUtils.isEmpty(json) ? new NetworkBean(json) : null;
		return info;
	}

	@Override
	public NetworkBean BranchRegister(String suppliers_id, String name, String tel, String address, String pwd, String depart_name) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("suppliers_id", suppliers_id);
		params.put("name", name);
		params.put("tel", tel);
		params.put("address", address);
		params.put("pwd", pwd);
		params.put("depart_name", depart_name);
		// Same endpoint as GetBranchList. act=addok turns the post into a create, and pwd is sent
		// unhashed.
		params.put("act", "addok");

		String json = mCaller.httpPost(params, "http://www.diningapp.example/mobilecode.php?m=suppliers&a=branch");
		NetworkBean info = !TextUtils.isEmpty(json) ? new NetworkBean(json) : null;
		return info;
	}

	@Override
	public NetworkBean getVersion() throws JSONException {

		// Posts a null map, so no parameters or key are sent. A null reply gives null.
		String json = mCaller.httpPost(null, "http://www.diningapp.example/index.php?m=version&a=android");
		return json != null ? new NetworkBean(json) : null;
	}

	@Override
	public String listOrder(String rid, int page) {

		Map<String, Object> mMap = new HashMap<String, Object>();
		mMap.put("suppliers_id", rid);
		// The page number is put as an int under p. The reply string is returned as is.
		mMap.put("p", page);
		String json = mCaller.httpPost(mMap, "http://www.diningapp.example/mobilecode.php?m=suppliers&a=orderlist");
		return json;
	}

	@Override
	public NetworkBean checkUserIsExitsByPhone(String phone) {
		// Each of the three existence checks posts a single field to its own endpoint under
		// m=supplier, which differs from the m=suppliers used above. A non-null reply is wrapped
		// in a NetworkBean.
		Map<String, Object> mMap = new HashMap<String, Object>();
		mMap.put("mobile_phone", phone);
		String json = mCaller.httpPost(mMap, "http://www.diningapp.example/mobilecode.php?m=supplier&a=exitsByMobile");
		return json != null ? new NetworkBean(json) : null;
	}

	@Override
	public NetworkBean checkUserIsExitsByUserName(String userName) {
		// Same pattern as checkUserIsExitsByPhone, keyed by supplier_name.
		Map<String, Object> mMap = new HashMap<String, Object>();
		mMap.put("supplier_name", userName);
		String json = mCaller.httpPost(mMap, "http://www.diningapp.example/mobilecode.php?m=supplier&a=exitsByUserName");
		return json != null ? new NetworkBean(json) : null;
	}

	@Override
	public NetworkBean checkUserIsExitsByTel(String tel) {
		// Same pattern as checkUserIsExitsByPhone, keyed by supplier_tel.
		Map<String, Object> mMap = new HashMap<String, Object>();
		mMap.put("supplier_tel", tel);
		String json = mCaller.httpPost(mMap, "http://www.diningapp.example/mobilecode.php?m=supplier&a=exitsByTel");
		return json != null ? new NetworkBean(json) : null;
	}
}
