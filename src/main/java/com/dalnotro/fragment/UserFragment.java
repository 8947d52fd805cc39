/*
 * Shows and edits a store's profile. onCreate inflates the layout once, points every clickable
 * field at one shared click listener, and starts GetUserData, which fetches the profile in the
 * background and then fills the views and the application-wide ids. Tapping a field opens a picker
 * activity under a request code, and onActivityResult matches that code to write the returned
 * value into a view and a field. Save copies the view texts into the m-fields and runs
 * UserDataModify, which sends them together with the discoutType chosen in the spinner. A picked
 * logo is shown scaled and then uploaded by posting a message to the handler.
 */
package com.dalnotro.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dalnotro.FDiningApplication;
import com.dalnotro.R;
import com.dalnotro.activity.BaiduMapActivity;
import com.dalnotro.activity.BranchDataActivity;
import com.dalnotro.activity.BusinessActivity;
import com.dalnotro.activity.CityActivity;
import com.dalnotro.activity.FreeOrderActivity;
import com.dalnotro.activity.LocationActivity;
import com.dalnotro.activity.LoginActivity;
import com.dalnotro.activity.RangeActivity;
import com.dalnotro.activity.SelectPicActivity;
import com.dalnotro.activity.TimePickActivity;
import com.dalnotro.cache.ImageCache;
import com.dalnotro.cache.loader.ImageFetcher;
import com.dalnotro.cache.loader.ImageWorker;
import com.dalnotro.model.UserData;
import com.dalnotro.network.core.HttpRequestConfig;
import com.dalnotro.network.model.NetworkBean;
import com.dalnotro.utils.ImageUtils;
import com.dalnotro.utils.LocalStorage;
import com.dalnotro.utils.ToastUtil;
import com.dalnotro.utils.UploadLogo;
import com.dalnotro.view.dialog.LoadingProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFragment extends Fragment {

	private static final String TAG = "UserFragment";
	
	private LocalStorage localStorage;
	private EditText EtUserName;
	private EditText EtName;
	private EditText EtPhone;
	private TextView TvCity;
	private TextView TvLocation;
	private TextView TvLocal;
	private TextView TvBusiness;
	private TextView TvType;
	private TextView TvTime;
	private EditText EtAve;
	private Button mButton;
	private Button locaButton;
	
	private String mName;
	private String mTime;
	private String mAve;
	private String mPhone;
	private String mCity;
	private String mLocal;
	private String mRange;
	private String mBussiness;
	private String mType;
	private Button nButton;
	
	private String mId;
	private TextView TvRange;
	private EditText etDiscoutContent;
	
	private Spinner spDiscoutType;
	private ArrayAdapter<?> discoutTypeAdapter;
	private RelativeLayout DiscoutLayout;
	
	/**
	 * Starts at 1 and only SpinnerXMLSelectedListener changes it, to 1 or 0 depending on the
	 * chosen label. UserDataModify sends it exactly as it stands.
	 */
	private int discoutType = 1;
	private FDiningApplication mApplication;
	/**
	 * These request codes go to startActivityForResult, and onActivityResult tells replies apart
	 * by them, so every code used here must stay distinct.
	 */
	public static final int TO_SELECT_CITY = 1004;
	public static final int TO_SELECT_LOCATION = 1005;
	public static final int TO_SELECT_BUSINESS = 1006;
	public static final int TO_SELECT_TYPE=1007;
	public static final int TO_SELECT_RANGE=1008;
	
	public static final int TO_SELECT_PIC = 1;					
	public static final int TO_SELECT_LOGO=1001;
	/**
	 * This is a Message.what code for the handler, not a request code: onActivityResult posts it
	 * after a logo is picked.
	 */
	public static final int TO_UPLOAD_LOGO=1002;
	public static final int TO_GET_LOCATION=1100;
	
	/**
	 * The time picker is matched by this pair. Its reply is accepted only when it returns
	 * RESULT_CODE rather than RESULT_OK and carries data.
	 */
	public static final int REQUEST_CODE = 0x123;
	public static final int RESULT_CODE = 0x321;
    /**
     * Set only from the logo picker's photo_path extra. The handler reads it later for the upload,
     * so it must be set before the upload message is sent.
     */
    private String picPath = null;						//拍照生成的图片路径
	private ImageView IvLogo;
	private ImageWorker mImageLoader;
	private UploadLogo logoUpload;

	/**
	 * Built once in onCreate and handed back by every onCreateView call.
	 */
	private View mView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views are inflated here rather than in onCreateView so that the view fields exist
		// before GetUserData's onPostExecute runs. No parent is passed, so no container layout
		// params are applied.
		mView= super.getActivity().getLayoutInflater()
			.inflate(R.layout.fragment_user, null,false);
		//获取门店用户信息
		new GetUserData().execute();
		//初始化资源
		mApplication = FDiningApplication.getFDiningApplication();
		logoUpload = UploadLogo.getInstance();
		localStorage = LocalStorage.getInstance();
		mImageLoader = new ImageFetcher(getActivity());
		// GetUserData is started before this line, but its onPostExecute runs on the main thread
		// only after onCreate returns, so all the view fields below are assigned by then.
		// doInBackground reads mId again on its own.
		mId=localStorage.getString("suppliers_id");
		mImageLoader.setImageCache(ImageCache.getInstance(getActivity()));
		
		EtUserName = (EditText) mView.findViewById(R.id.modify_name);
		// The account name is only a hint in a disabled field, so it is display-only and is never
		// read on save.
		EtUserName.setHint(localStorage.getString("suppliers_name"));
		EtUserName.setEnabled(false);
		EtName = (EditText) mView.findViewById(R.id.modify_lab);
		TvRange=(TextView) mView.findViewById(R.id.modify_range);
	
		TvTime=(TextView) mView.findViewById(R.id.modify_time);
		EtAve = (EditText) mView.findViewById(R.id.modify_consume_per);
		TvCity=(TextView) mView.findViewById(R.id.tv_modify_city);
		TvLocal=(TextView) mView.findViewById(R.id.tv_modify_location);
		TvBusiness=(TextView) mView.findViewById(R.id.tv_modify_belong);
		TvType=(TextView) mView.findViewById(R.id.tv_order_type);
		EtPhone=(EditText) mView.findViewById(R.id.modify_phone);
		etDiscoutContent=(EditText) mView.findViewById(R.id.et_discout_content);
		DiscoutLayout=(RelativeLayout) mView.findViewById(R.id.modify_layout_discout);
		spDiscoutType=(Spinner)mView.findViewById(R.id.sp_discout_type);
		IvLogo=(ImageView) mView.findViewById(R.id.logo_picture);
		TvLocation=(TextView) mView.findViewById(R.id.modify_location_input);
		locaButton=(Button)mView.findViewById(R.id.modify_location_get);
		mButton=(Button) mView.findViewById(R.id.modify_bt_save);
		nButton=(Button) mView.findViewById(R.id.branch_button);
		// Every clickable view shares ModifyListener, which branches on the view id.
		TvCity.setOnClickListener(ModifyListener);
		TvType.setOnClickListener(ModifyListener);
		TvLocal.setOnClickListener(ModifyListener);
		TvBusiness.setOnClickListener(ModifyListener);
		TvRange.setOnClickListener(ModifyListener);
		locaButton.setOnClickListener(ModifyListener);
		mButton.setOnClickListener(ModifyListener);
		IvLogo.setOnClickListener(ModifyListener);
		TvTime.setOnClickListener(ModifyListener);
		nButton.setOnClickListener(ModifyListener);
		// The spinner items come from R.array.discount_types. SpinnerXMLSelectedListener compares
		// item text to fixed labels, so the array strings must match those literals exactly.
		discoutTypeAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.discount_types,
				android.R.layout.simple_spinner_item);
		
		discoutTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		spDiscoutType.setAdapter(discoutTypeAdapter);
		spDiscoutType.setOnItemSelectedListener(new SpinnerXMLSelectedListener()); 
		spDiscoutType.setVisibility(View.VISIBLE); 
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// onCreateView can run again while mView is still attached to an earlier parent. Detaching
		// it first avoids the exception thrown when a view with a parent is added again.
		ViewGroup parent = (ViewGroup)mView.getParent();
		if(parent!=null)
			parent.removeView(mView);
		return mView;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A Message is obtained on every call, but only the logo branch sends it.
		Message msg = Message.obtain();
        if (resultCode == Activity.RESULT_OK && requestCode == TO_SELECT_LOGO) {
        	picPath=data.getStringExtra("photo_path");
		
			// The full-size file is decoded and then scaled to 100x100 for display only. The
			// upload later uses the original file at picPath.
			Bitmap bm = BitmapFactory.decodeFile(picPath);
			IvLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
			IvLogo.setImageBitmap(ImageUtils.zoomImg(bm, 100, 100));
			// The upload goes through the handler. The handler was created on the main thread, so
			// handleMessage runs there after this method returns.
			msg.what=TO_UPLOAD_LOGO;
			handler.sendMessage(msg);
		}
		else if(resultCode==Activity.RESULT_OK&&requestCode==TO_SELECT_CITY){
			mCity=data.getStringExtra(CityActivity.CITY_NAME);
			TvCity.setText(mCity);
		}
		else if(resultCode==Activity.RESULT_OK&&requestCode==TO_SELECT_LOCATION){
			mLocal=data.getStringExtra(LocationActivity.LOCATION_NAME);
			TvLocal.setText(mLocal.trim());
		}
		
		else if(resultCode==Activity.RESULT_OK&&requestCode==TO_SELECT_BUSINESS){
			mBussiness=data.getStringExtra(BusinessActivity.BUSINESS_NAME);
			TvBusiness.setText(mBussiness);
		}
		else if(resultCode==Activity.RESULT_OK&&requestCode==TO_SELECT_TYPE){
			mType=data.getStringExtra(FreeOrderActivity.FREE_TYPE);
			TvType.setText(mType);
			// The discount controls are shown only when the returned type text equals the
			// discount-shop label, and are hidden for any other type.
			if(TvType.getText().equals("优惠店")){
			DiscoutLayout.setVisibility(View.VISIBLE);
		//确认优惠方式
             }else{
            	
            	 DiscoutLayout.setVisibility(View.GONE);
             }
			
			
			
		}
		else if(resultCode==Activity.RESULT_OK&&requestCode==TO_SELECT_RANGE){
			mRange=data.getStringExtra(RangeActivity.RANGE_TEXT);
			TvRange.setText(mRange);
		}
		else if(resultCode==Activity.RESULT_OK&&requestCode==TO_GET_LOCATION){
			mLocal=data.getStringExtra(BaiduMapActivity.LOCATION_TEXT);
			TvLocation.setText(mLocal);
		}
		else if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE && data != null) {
			int hour_start = data.getIntExtra("hour_start", 0);
			int minute_start = data.getIntExtra("minute_start", 0);
			int hour_end = data.getIntExtra("hour_end", 0);
			int minute_end = data.getIntExtra("minute_end", 0);

			// Each part is zero-padded to two digits, so a reply of 9, 5, 21, 30 becomes
			// "09:05-21:30".
			TvTime.setText(autoPlusZero(hour_start)+":" + autoPlusZero(minute_start) + "-" + autoPlusZero(hour_end) + ":" 
						+ autoPlusZero(minute_end));

		}
		
		super.onActivityResult(requestCode, resultCode, data);
	
	}
		/**
		 * Prepends "0" when the absolute value is below 10, so 7 gives "07" and 12 gives "12".
		 */
		String autoPlusZero(int i) {
			return Math.abs(i) < 10 ? "0" + i : "" + i;

		}
		
		//点击事件处理
		private View.OnClickListener ModifyListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					 switch (v.getId()) {	
					 case R.id.tv_left:
                      intent.setClass(getActivity(), LoginActivity.class);
                      startActivity(intent);
                      getActivity().finish();
                      break;
						case R.id.logo_picture:
							intent.setClass(getActivity(), SelectPicActivity.class);
							startActivityForResult(intent, TO_SELECT_LOGO);
							break;
						case R.id.modify_time:
							//点击相应,跳转到相应的Activity				
							startActivityForResult(new Intent(getActivity(), TimePickActivity.class), REQUEST_CODE);
							break;
						case R.id.modify_range:
							intent.setClass(getActivity(), RangeActivity.class);
							startActivityForResult(intent, TO_SELECT_RANGE);
							break;
						case R.id.tv_order_type:
							intent.setClass(getActivity(), FreeOrderActivity.class);
							startActivityForResult(intent, TO_SELECT_TYPE);
							break;
						case R.id.modify_location_get:
							intent.setClass(getActivity(), BaiduMapActivity.class);
							startActivityForResult(intent, TO_GET_LOCATION);
							break;
						case R.id.tv_modify_city:
							intent.setClass(getActivity(), CityActivity.class);
							startActivityForResult(intent, TO_SELECT_CITY);
							break;
						case R.id.tv_modify_location:
							// The city id comes from the application, which initSellerData fills
							// on load. While it is empty, a dialog asks the user to pick a city
							// first and the location picker is not opened.
							if(TextUtils.isEmpty(mApplication.getCityId())){
								ShowDialog(getActivity(), "请先选择城市！");
							}else{
							intent.setClass(getActivity(), LocationActivity.class);
							startActivityForResult(intent, TO_SELECT_LOCATION);
							}
							break;
						case R.id.tv_modify_belong:
							// The same gate applies one level down: the business picker opens only
							// once a location id is stored in the application.
							if(TextUtils.isEmpty(mApplication.getLocationId())){
								ShowDialog(getActivity(), "请您先选择地区!");
							}else{
							intent.setClass(getActivity(), BusinessActivity.class);
							startActivityForResult(intent, TO_SELECT_BUSINESS);
							}
							break;
						case R.id.branch_button:
							intent.setClass(getActivity(), BranchDataActivity.class);
							startActivity(intent);
							break;
						// Save reads every value from the views at tap time, so picker results and
						// loaded data both reach the request through the view texts. mLocal is
						// taken from TvLocal, not TvLocation.
						case R.id.modify_bt_save:
							mName=EtName.getText().toString();
							mTime=TvTime.getText().toString();
							mAve=EtAve.getText().toString();
							mPhone=EtPhone.getText().toString();
							mCity=TvCity.getText().toString();
							mLocal=TvLocal.getText().toString();
							mRange=TvRange.getText().toString();
							mBussiness=TvBusiness.getText().toString();
							mType=TvType.getText().toString();
							
							// UserDataModify reads these fields on its worker thread. They are
							// written before execute, so the task sees them.
							new UserDataModify().execute();
							break;
						default:
							break;
					}
						
				}
		};

// 获取商家资料
		private class GetUserData extends AsyncTask<Void, Void, NetworkBean> {
			/**
			 * The dialog is created in onPreExecute and dismissed in onPostExecute of the same
			 * task.
			 */
			private LoadingProgressDialog loadingProgressDialog = null;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loadingProgressDialog= LoadingProgressDialog.createDialog(getActivity());
				loadingProgressDialog.setMessage("努力加载中...");
				loadingProgressDialog.show();
			}
			
			@Override
			protected NetworkBean doInBackground(Void... params) {
				NetworkBean responseData = null;
				try {
					localStorage = LocalStorage.getInstance();
					mId=localStorage.getString("suppliers_id");
					mApplication = FDiningApplication.getFDiningApplication();
					responseData = mApplication.getNetApi().UserData(mId);
				} catch (Exception e) {
					e.printStackTrace();
			
				}
				return responseData;
			}

			@Override
			protected void onPostExecute(NetworkBean result) {
				super.onPostExecute(result);
				// The dialog is dismissed before parsing, so it closes even if parsing throws. The
				// rest sits in one try, so a bad or missing key stops the remaining view fills and
				// is only printed.
				loadingProgressDialog.dismiss();
				try {
					if (result != null) {
						// The ids are stored in the application first, which enables the location
						// and business pickers before the user touches them.
						initSellerData(result);
						JSONObject jsonObject = result.getData();
						UserData userdata = new UserData(jsonObject);
						
						if (TextUtils.isEmpty(userdata.getName())) {//商家名称为空
							EtName.setHint("商家名称");
						} else {
							EtName.setText(userdata.getName());
						}
						if (TextUtils.isEmpty(userdata.getAddress())||userdata.getAddress().equals("")||userdata.getAddress()==null) {//地址为空
							TvLocation.setText("商家地址");
						} else {
							TvLocation.setText(userdata.getAddress());
						}
						if (TextUtils.isEmpty(userdata.getRange())) {//营业时间为空
							TvTime.setText("00:00-00:00");;
						} else {
							TvTime.setText(userdata.getRange());
						}
						if (TextUtils.isEmpty(userdata.getFreetype())) {//免单类型为空
							TvType.setText("免单类型");
						} else {
							TvType.setText(userdata.getFreetype());
						}
						// The free-type id is checked for null before comparing, avoiding an
						// unboxing NullPointerException. Id 9 restores the discount controls: a
						// discount type of 1 selects position 0, any other value selects position
						// 1.
						if(userdata.getFreeTypeId()!=null){
						if(userdata.getFreeTypeId()==9){   //优惠店选择了优惠方式		
							
							if(userdata.getDiscountType()!=null){
							if(userdata.getDiscountType()==1){
								// Changing the selection fires SpinnerXMLSelectedListener, which
								// updates discoutType to match the loaded value.
								spDiscoutType.setSelection(0);
							}
							else{
								spDiscoutType.setSelection(1);
							}
							}
							if(StringUtils.isNotBlank(userdata.getDiscountContent())){
								etDiscoutContent.setText(userdata.getDiscountContent());
							}
							DiscoutLayout.setVisibility(View.VISIBLE);
						}
						}
					if (TextUtils.isEmpty(userdata.getCity())) {//城市为空
						TvCity.setText("所在城市");
					} else {
						TvCity.setText(userdata.getCity());
					}
					if (TextUtils.isEmpty(userdata.getLocation())) {//区域为空
						TvLocal.setText("商家地区");
					} else {
						TvLocal.setText(userdata.getLocation().trim());
					}
				
					if (StringUtils.isBlank(userdata.getBusiness())) {//所属商圈为空
						TvBusiness.setText("所在商圈");
					} else {
						TvBusiness.setText(userdata.getBusiness());
					}
					if (TextUtils.isEmpty(userdata.getAve())) {//人均消费为空
						// An empty average becomes the text "0", not a hint, so "0" is what a save
						// sends.
						EtAve.setText("0");
					} else {
						EtAve.setText(userdata.getAve());
					}
					if (StringUtils.isBlank(userdata.getPhone())) {//座机号码为空
						EtPhone.setHint("座机号码");
					} else {
						EtPhone.setText(userdata.getPhone());
					}
					
					String url="http://www.app-host.example";
				// The stored logo path is appended to a fixed base address. The loader shows
				// ic_launcher until the image arrives.
				StringBuilder logoUrl=new StringBuilder(url);
				logoUrl.append(userdata.getLogo());
				mImageLoader.loadImage(logoUrl.toString(), IvLogo, R.drawable.ic_launcher);
				
				IvLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
				

					// Category names are joined with commas and the trailing comma is cut, so
					// entries "A" and "B" give "A,B," and then "A,B". A missing cate_list throws
					// and is caught below.
					JSONArray cate_list = jsonObject.getJSONArray("cate_list");
					StringBuilder builder = new StringBuilder();
					for(int i = 0; i < cate_list.length(); i++) {
						JSONObject object = cate_list.getJSONObject(i);
						String cate_name = object.getString("cate_name");
						builder.append(cate_name + ",");
					}
					String string = builder.toString();
					// 去掉末尾的逗号
					if (string.length() > 0) {
						string = string.substring(0, string.length() - 1);
					}
				 TvRange.setText(string);
					} else {
						ToastUtil.showMessage(R.string.networkerror);
					}
				
			
			}catch (Exception e) {
				e.printStackTrace();
			}

		}
			/**
			 * address, xpoint and ypoint fall back to "" when absent, because opt returns null for
			 * a missing key. The other keys use getString, which throws on a missing key, so the
			 * first failure skips all later setters and is only logged.
			 */
			private void initSellerData(NetworkBean result) {

				try {
				JSONObject json = result.getData();
				mApplication= FDiningApplication.getFDiningApplication();
				mApplication.setAddress(json.opt("address") != null ? json.getString("address") : "");
				mApplication.setXpoint(json.opt("xpoint") != null ? json.getString("xpoint") : "");
				mApplication.setYpoint(json.opt("ypoint") != null ? json.getString("ypoint") : "");
				mApplication.setLogoResult(json.getString("dianpu_logo"));
				mApplication.setScopeIdList(json.getString("cate_id"));
				mApplication.setTypeId(json.getString("miandan"));
				mApplication.setLocationId(json.getString("pid"));
				mApplication.setCityId(json.getString("city_id"));
				mApplication.setBusinessId(json.getString("shangquan_id"));
				}catch (JSONException e ){
					Log.e(TAG, "初始化商家资料发生异常-@devA:" + e.getMessage());
				}
			
			}
		}
		// logo上传

		@SuppressLint("HandlerLeak")
		private Handler handler = new Handler() {
			@SuppressLint("HandlerLeak") @Override
			public void handleMessage(Message msg) {
				// Only TO_UPLOAD_LOGO is handled. It uploads the file at picPath under the form
				// file key "dianpu_logo" with one matching form parameter. Completion is not
				// observed here.
				switch (msg.what) {

				case TO_UPLOAD_LOGO:
					String fileKey = "dianpu_logo";
					Map<String, String> params = new HashMap<String, String>();
				
					params.put("dianpu_logo", "dianpu_logo");
					logoUpload.uploadFile(picPath,fileKey,"http://www.app-host.example/mobilecode.php?m=suppliers&a=image",params);
			        break;
				default:
					break;
				}
				super.handleMessage(msg);
				
			}
		};
		
		// 提交修改网络交互
		private class UserDataModify extends AsyncTask<Void, Void, NetworkBean> {
			private LoadingProgressDialog loadingProgressDialog = null;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loadingProgressDialog= LoadingProgressDialog.createDialog(getActivity());
				loadingProgressDialog.setMessage("提交修改中...");
				loadingProgressDialog.show();;
			}
			@SuppressLint("ShowToast") @Override
			protected NetworkBean doInBackground(Void... params) {
	
				NetworkBean responseData = null;
				try {
					// Sends the values captured on save, plus discoutType and the current discount
					// content text.
					responseData = mApplication.getNetApi().UserModify(mName, mRange,mTime,mType,mCity,mLocal,
							mBussiness, mAve, mPhone,discoutType,etDiscoutContent.getText().toString());
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				return responseData;
			}

			@Override
			protected void onPostExecute(NetworkBean result) {
			super.onPostExecute(result);
			// 请求期间离开了页面: 没有可显示结果的Activity
			if (getActivity() == null) {
				return;
			}
			loadingProgressDialog.dismiss();;
			// Success requires a non-null result whose code equals HttpRequestConfig.Result.OK.
			// Anything else, including the null produced by an exception, shows the failure
			// dialog.
			if (result != null && result.getCode().equals(HttpRequestConfig.Result.OK)) {
				ShowDialog(getActivity(), "修改成功");
			}
			else{
				ShowDialog(getActivity(), "修改失败");
			}
			}
	
		}
//提示框统一处理
				private static void ShowDialog(Context context, String string) {
					// The dialog is shown before its window content is replaced with the custom
					// layout. That layout's text view gets the message, and its OK button cancels
					// the dialog.
					final AlertDialog mDialog = new AlertDialog.Builder(context).create();
					mDialog.show();
					Window window = mDialog.getWindow();
					window.setContentView(R.layout.dialog_consume_verify);
					TextView mTextView=(TextView) window.findViewById(R.id.rush_success);
					mTextView.setText(string);
					// 为确认按钮添加事件,关闭对话框
					Button ok = (Button) window.findViewById(R.id.btn_ok);
					ok.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							mDialog.cancel();
						}
					});	
				}
	/**
	 * Maps the chosen label text to discoutType: the member-discount label gives 1 and the
	 * shop-discount label gives 0. Any other label leaves the value unchanged.
	 */
	class SpinnerXMLSelectedListener implements AdapterView.OnItemSelectedListener{
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	        	
	        	if("白吃网会员优惠".equals(discoutTypeAdapter.getItem(position))){
	        		discoutType = 1;
	        	}else if("店铺优惠".equals(discoutTypeAdapter.getItem(position))){
	        		discoutType = 0;
	        	}
	        }

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
	}	
	
  /**
   * Counts down on mButton. Each tick disables the button and shows the whole seconds left, so
   * 59999 ms shows "59秒"; finishing re-enables the button and restores a retry label.
   */
  class TimeCount extends CountDownTimer{
    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
    @Override
    public void onFinish() {
    	mButton.setText("重新验证");
    	mButton.setClickable(true);
    }
    @Override
    public void onTick(long millisUntilFinished) {
    	mButton.setClickable(false);
    	mButton.setText(millisUntilFinished / 1000 + "秒");
    }
  
  }
  @Override
	 public void onResume() {
		 super.onResume();
		 // The statistics calls are paired with onPause so each visit to this fragment is recorded
		 // from resume to pause.
		 StatService.onResume(this);
	}
  @Override
  public void onPause() {
	  super.onPause();
	  StatService.onPause(this);
	}
}
