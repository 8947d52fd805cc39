/*
 * Lets the user view and edit one dishes record: a name, a business description, then a yes/no
 * flag, count, time range and description for each of breakfast, lunch and supper, plus an order
 * status flag. onCreate starts DishesShowTask, inflates the view once and wires the widgets; the
 * loaded JSON fills the text fields and checks the radios. Checking a radio makes
 * DishGroupListener rewrite the matching "1"/"0" field. A time field opens TimePickActivity, and
 * onActivityResult writes back "HH:MM-HH:MM". The save button runs DishesModifyTask, which reads
 * every field, sends it with the four flag strings, and shows the outcome in a dialog.
 */
package com.dalnotro.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dalnotro.FDiningApplication;
import com.dalnotro.R;
import com.dalnotro.activity.TimePickActivity;
import com.dalnotro.model.Dishes;
import com.dalnotro.network.core.HttpRequestConfig;
import com.dalnotro.network.model.NetworkBean;
import com.dalnotro.utils.ToastUtil;
import com.dalnotro.view.dialog.LoadingProgressDialog;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DishesFragment extends Fragment {
	
	/**
	 * The request code records which time field opened the picker: 0x123 is breakfast, 0x124
	 * lunch, 0x125 supper; onActivityResult applies a result only when it carries RESULT_CODE.
	 */
	public static final int REQUEST_CODE_1 = 0x123;
	public static final int REQUEST_CODE_2 = 0x124;
	public static final int REQUEST_CODE_3 = 0x125;
	public static final int RESULT_CODE = 0x321;
	
	private FDiningApplication mApplication;
	private View mView;
	private Button mButton;
	private String mGoodsName;
	private String mBusinessName;
	/**
	 * Radio state is kept as "1"/"0" strings and sent as-is. Meals default to "1" and status to
	 * "0" until a radio changes them; the loaded data sets all four groups.
	 */
	public String breakId = "1";
	public String lunchId = "1";
	public String supperId= "1";
	public String statusId = "0";
	/**
	 * The prefixes B, F and S pair with the breakfast, lunch and supper widgets, as the
	 * findViewById calls show; DishesModifyTask fills these from the form just before sending.
	 */
	private String mBnum;
	private String mBtime;
	private String mBdes;
	private String mFnum;
	private String mFtime;
	private String mFdes;
	private String mSnum;
	private String mStime;
	private String mSdes;
	private RadioButton bfirst;
	private RadioButton bsecond;
	private RadioButton lfirst;
	private RadioButton lsecond;
	private RadioButton sfirst;
	private RadioButton ssecond;
	private RadioButton statusis;
	private RadioButton statusnot;
	private EditText EtGoodsName;
	private EditText EtBusinessName;
	private EditText EtBnum;
	private RadioGroup breakfastGroup;
	private RadioGroup lunchGroup;
	private RadioGroup supperGroup;
	private RadioGroup orderGroup;
	private EditText EtBtime;
	private EditText EtBdes;
	private EditText EtFnum;
	private EditText EtFtime;
	private EditText EtFdes;
	private EditText EtSnum;
	private EditText EtStime;
	private EditText EtSdes;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = FDiningApplication.getFDiningApplication();
		// Starting the load before the views are bound still works: onPreExecute runs at once, but
		// onPostExecute is posted to the main thread and cannot run until this onCreate returns,
		// when every widget below is set.
		new DishesShowTask().execute();
		// The view is inflated here, with no parent, only once and kept in mView, so every later
		// onCreateView returns the same widgets with whatever text they already hold.
		mView = getActivity().getLayoutInflater().inflate(R.layout.fragment_dishes_first, null, false);
		EtGoodsName = (EditText) mView.findViewById(R.id.baichi_goods_name);
		EtBusinessName = (EditText) mView.findViewById(R.id.baichi_business_name);
		EtBnum = (EditText) mView.findViewById(R.id.baichi_breakfast_num);
		EtBtime = (EditText) mView.findViewById(R.id.baichi_breakfast_time);
		EtBdes = (EditText) mView.findViewById(R.id.baichi_breakfast_des);
		EtFnum = (EditText) mView.findViewById(R.id.baichi_lunch_num);
		EtFtime = (EditText) mView.findViewById(R.id.baichi_lunch_time);
		EtFdes = (EditText) mView.findViewById(R.id.baichi_lunch_des);
		EtSnum = (EditText) mView.findViewById(R.id.baichi_supper_num);
		EtStime = (EditText) mView.findViewById(R.id.baichi_supper_time);
		EtSdes = (EditText) mView.findViewById(R.id.baichi_supper_des);
		breakfastGroup = (RadioGroup) mView.findViewById(R.id.breakfast_group);
		lunchGroup = (RadioGroup) mView.findViewById(R.id.lunch_group);
		supperGroup = (RadioGroup) mView.findViewById(R.id.supper_group);
		orderGroup = (RadioGroup) mView.findViewById(R.id.order_group);
		bfirst = (RadioButton) mView.findViewById(R.id.breakfast_true);
		bsecond = (RadioButton) mView.findViewById(R.id.breakfast_false);
		lfirst = (RadioButton) mView.findViewById(R.id.lunch_true);
		lsecond = (RadioButton) mView.findViewById(R.id.lunch_false);
		sfirst = (RadioButton) mView.findViewById(R.id.supper_true);
		ssecond = (RadioButton) mView.findViewById(R.id.supper_false);
		statusis = (RadioButton) mView.findViewById(R.id.order_true);
		statusnot = (RadioButton) mView.findViewById(R.id.order_false);
		mButton = (Button) mView.findViewById(R.id.baichi_modify_or_save);
		// One click listener serves the save button and the three time fields; it dispatches on
		// the view id.
		mButton.setOnClickListener(DishModifyListener);
		// One checked-change listener serves all four groups; it decides by the checked radio's id
		// alone, so the eight radio ids must all differ.
		breakfastGroup.setOnCheckedChangeListener(DishGroupListener);
		lunchGroup.setOnCheckedChangeListener(DishGroupListener);
		supperGroup.setOnCheckedChangeListener(DishGroupListener);
		orderGroup.setOnCheckedChangeListener(DishGroupListener);
		EtBtime.setOnClickListener(DishModifyListener);
		EtFtime.setOnClickListener(DishModifyListener);
		EtStime.setOnClickListener(DishModifyListener);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Because mView is reused, it may still sit in an earlier container; clearing that
		// parent's children detaches it so it can be attached again. This removes every child of
		// that parent, not only mView.
		ViewGroup viewGroup = (ViewGroup) mView.getParent();
		if (viewGroup != null){
			viewGroup.removeAllViewsInLayout();
		}
		return mView;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch fills one time field from the picker's four extras; a missing extra defaults
		// to 0, so a result with no extras shows "00:00-00:00".
		if (requestCode == REQUEST_CODE_1 && resultCode == RESULT_CODE) {
	       if (data != null) {
	    	   int hour_start = data.getIntExtra("hour_start", 0);
	    	   int minute_start = data.getIntExtra("minute_start", 0);
	    	   int hour_end = data.getIntExtra("hour_end", 0);
	    	   int minute_end = data.getIntExtra("minute_end", 0);
	    	   // For example, hour_start 7, minute_start 5, hour_end 9 and minute_end 30 become
	    	   // "07:05-09:30".
	    	   EtBtime.setText(autoPlusZero(hour_start)+":"+autoPlusZero(minute_start)+"-"+autoPlusZero(hour_end)+":"+autoPlusZero(minute_end));
	       }
		}else if(requestCode == REQUEST_CODE_2 && resultCode == RESULT_CODE){
			if (data != null) {
		    	   int hour_start = data.getIntExtra("hour_start", 0);
		    	   int minute_start = data.getIntExtra("minute_start", 0);
		    	   int hour_end = data.getIntExtra("hour_end", 0);
		    	   int minute_end = data.getIntExtra("minute_end", 0);
		    	   EtFtime.setText(autoPlusZero(hour_start)+":"+autoPlusZero(minute_start)+"-"+autoPlusZero(hour_end)+":"+autoPlusZero(minute_end));
		       }
		}else if(requestCode == REQUEST_CODE_3 && resultCode == RESULT_CODE)
			if (data != null) {
		    	   int hour_start = data.getIntExtra("hour_start", 0);
		    	   int minute_start = data.getIntExtra("minute_start", 0);
		    	   int hour_end = data.getIntExtra("hour_end", 0);
		    	   int minute_end = data.getIntExtra("minute_end", 0);
		    	   EtStime.setText(autoPlusZero(hour_start)+":"+autoPlusZero(minute_start)+"-"+autoPlusZero(hour_end)+":"+autoPlusZero(minute_end));
		       }
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Sends the edited record: a progress dialog before the request, the request in the
	 * background, then a result dialog.
	 */
	private class DishesModifyTask extends AsyncTask<Void, Void, NetworkBean>{
		
		private LoadingProgressDialog loadingProgressDialog = null;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingProgressDialog = LoadingProgressDialog.createDialog(getActivity());
			loadingProgressDialog.setMessage("提交修改中...");
			loadingProgressDialog.show();
		}
		
		@Override
		protected NetworkBean doInBackground(Void... params) {
			try {
				Log.d("------DishFrament-------", "菜品修改");
				mGoodsName = EtGoodsName.getText().toString();
				mBusinessName = EtBusinessName.getText().toString();
				mBnum = EtBnum.getText().toString();
				mBtime = EtBtime.getText().toString();
				mBdes = EtBdes.getText().toString();
				mFnum = EtFnum.getText().toString();
				mFtime = EtFtime.getText().toString();
				mFdes = EtFdes.getText().toString();
				mSnum = EtSnum.getText().toString();
				mStime = EtStime.getText().toString();
				mSdes = EtSdes.getText().toString();
			   	// Argument order is name, business description, then for breakfast, lunch and
			   	// supper in turn the flag, count, time and description, and finally statusId; a
			   	// call that throws is caught below and the task yields null.
			   	return  mApplication.getNetApi().DishesModify(mGoodsName,mBusinessName,breakId,mBnum,mBtime,mBdes,lunchId,mFnum,mFtime,mFdes,supperId,mSnum,mStime,mSdes,statusId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(NetworkBean result) {
			super.onPostExecute(result);
			// 请求期间离开了页面: 没有可显示结果的Activity
			if (getActivity() == null) {
				return;
			}
			loadingProgressDialog.dismiss();
			// A null result, which includes a request that threw, only closes the progress dialog
			// and shows no message.
			if(result!=null){
				// Only a code equal to HttpRequestConfig.Result.OK counts as success; any other
				// code shows the failure dialog.
				if(result.getCode().equals(HttpRequestConfig.Result.OK)){
					ShowDialog(getActivity(),"修改成功");
				}else{
					ShowDialog(getActivity(),"修改失败");
				}
			}
		}
	}
	
	/**
	 * Loads the current record as a raw JSON string and fills the form from it on the main thread.
	 */
	private class DishesShowTask extends AsyncTask<Void, Void, String > {
		
		private LoadingProgressDialog loadingProgressDialog = null;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingProgressDialog = LoadingProgressDialog.createDialog(getActivity());
			loadingProgressDialog.setMessage("努力加载中...");
			loadingProgressDialog.show();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			try {
				// A call that throws is caught and null is returned, which onPostExecute turns
				// into the network error toast.
				return mApplication.getNetApi().DishesShow();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The progress dialog is closed before parsing, so it goes away whether parsing
			// succeeds, fails or is skipped.
			loadingProgressDialog.dismiss();
			try {
				// A null or blank reply, which includes a failed request, leaves the form
				// unchanged and shows the network error.
				if (StringUtils.isNotBlank(result)) {
					// If parsing throws JSONException, the catch below only prints it: no toast
					// appears, and any fields set before the throw keep their new values.
					JSONObject jsonObject = new JSONObject(result);
					Dishes dishes = new Dishes(jsonObject);
					EtGoodsName.setText(dishes.getDishes_name());
					EtBusinessName.setText(dishes.getBusiness_des());
					// Any value other than 1 selects the second radio. Calling setChecked fires
					// DishGroupListener, so the four ids follow the loaded data.
					if(dishes.getBreakfast_has() == 1){
						bfirst.setChecked(true);
					}else{
						bsecond.setChecked(true);
					}
					EtBnum.setText(dishes.getBreakfast_num());
					EtBtime.setText(dishes.getBreakfast_time());
					EtBdes.setText(dishes.getBreakfast_des());
					if(dishes.getLunch_has() == 1){
						lfirst.setChecked(true);
					}else{
						lsecond.setChecked(true);
					}
					EtFnum.setText(dishes.getLunch_num());
					EtFtime.setText(dishes.getLunch_time());
					EtFdes.setText(dishes.getLunch_des());
					if(dishes.getSupper_has() == 1){
						sfirst.setChecked(true);
					}else{
						ssecond.setChecked(true);
					}
					EtSnum.setText(dishes.getSupper_num());
					EtStime.setText(dishes.getSupper_time());
					EtSdes.setText(dishes.getSupper_des());
					(dishes.getOrder_ok() == 1 ? statusis : statusnot).setChecked(true);
				} else {
					ToastUtil.showMessage(R.string.networkerror);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Time fields start the picker with a per-meal request code instead of accepting typed input;
	 * the save button submits the whole form.
	 */
	public View.OnClickListener DishModifyListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.baichi_modify_or_save:
				new DishesModifyTask().execute();
				break;
			case R.id.baichi_breakfast_time:
				// Calling startActivityForResult on the fragment sends the result back to this
				// fragment's onActivityResult with the same request code.
				startActivityForResult(new Intent(getActivity(),TimePickActivity.class), REQUEST_CODE_1);
				break;
			case R.id.baichi_lunch_time:
				startActivityForResult(new Intent(getActivity(),TimePickActivity.class), REQUEST_CODE_2);
				break;
			case R.id.baichi_supper_time:
				startActivityForResult(new Intent(getActivity(),TimePickActivity.class), REQUEST_CODE_3);
				break;
			default:
				break;
			}
		}
	};
	
	public RadioGroup.OnCheckedChangeListener DishGroupListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The group argument is ignored; the id decides which field changes. An id matching
			// none of the eight radios, such as -1 when a group is cleared, leaves all four fields
			// unchanged.
			if (checkedId == bfirst.getId()) {
				breakId = "1";
			}else if (checkedId == bsecond.getId()) {
				breakId = "0";
			}else if (checkedId == lfirst.getId()){
				lunchId = "1";
			}else if (checkedId == lsecond.getId()){
				lunchId = "0";
			}else if (checkedId == sfirst.getId()){
				supperId = "1";
			}else if (checkedId == ssecond.getId()){
				supperId = "0";
			}else if (checkedId == statusis.getId()){
				statusId = "1";
			}else if (checkedId == statusnot.getId()){
				statusId = "0";
			}
		}
	};
	
	/**
	 * Pads values below 10 in magnitude with a leading zero, so 5 becomes "05" and 0 becomes "00",
	 * while 12 stays "12".
	 */
	String autoPlusZero(int x){
		if(Math.abs(x) < 10){
			return "0"+x;
		}else{
			return ""+x;
		}
	}
	
	/**
	 * Builds a plain AlertDialog, shows it, then replaces its window content with a custom layout;
	 * the content is set after show() because the dialog installs its own content when first
	 * shown. The OK button only cancels the dialog.
	 */
	private static void ShowDialog(Context context, String text) {
		final AlertDialog mDialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		mDialog = builder.create();
		mDialog.show();
		Window window = mDialog.getWindow();
		window.setContentView(R.layout.dialog_rush_buy);
		// The message goes into the rush_success text view of dialog_rush_buy.
		TextView textView = (TextView) window.findViewById(R.id.rush_success);
		textView.setText(text);
		Button ok = (Button) window.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialog.cancel();
			}
		});
	}
	
	public void onResume() {
        super.onResume();
        // The StatService calls are paired: onResume here and onPause below report this fragment's
        // page coming into view and leaving it.
        StatService.onResume(this);
    }

    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

}
