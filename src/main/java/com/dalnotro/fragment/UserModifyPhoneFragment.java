/*
 * Lets a supplier change the account phone number in two steps. The get-code button reads the
 * phone field and, if it is not empty, starts a 60-second countdown on that button and runs
 * GetCodeTask with that number. The submit button reads the code, phone and password fields and
 * the stored "suppliers_id" into fields, and if the code is not empty runs VerifyCodeTask, which
 * shows the outcome in a dialog. The click handler sets these fields before each task starts, and
 * the tasks read them in the background.
 */
package com.dalnotro.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dalnotro.FDiningApplication;
import com.dalnotro.R;
import com.dalnotro.network.core.HttpRequestConfig;
import com.dalnotro.network.model.NetworkBean;
import com.dalnotro.utils.LocalStorage;
import com.dalnotro.view.dialog.LoadingProgressDialog;

public class UserModifyPhoneFragment extends Fragment {
	
	private FDiningApplication mApplication;
	private Button phoneButton;
	private  Button getButton;
	/**
	 * Created once in onCreate and reused for every get-code tap.
	 */
	private TimeCount time; 
	private String mCode;
	private String mId;
	private String mPhone;
	private String mNeedPwd;
	private LocalStorage mLocalStorage;
	private EditText EtPhone;
	private EditText EtCode;
	private EditText EtNeedPwd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = FDiningApplication.getFDiningApplication();
		mLocalStorage = LocalStorage.getInstance();
		// 60000 ms in total with a 1000 ms interval: the button shows the remaining seconds about
		// once a second for a minute.
		time = new TimeCount(60000, 1000);
	}
	
	/**
	 * Requests a code for mPhone; the result is not read, so only the countdown shows that a
	 * request went out.
	 */
	private class GetCodeTask extends AsyncTask<Void, Void, NetworkBean> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected NetworkBean doInBackground(Void... params) {
			return mApplication.getNetApi().GetPhoneCode(mPhone);
		}
		
		@Override
		protected void onPostExecute(NetworkBean result) {
			super.onPostExecute(result);
		}
	}
	
	private class VerifyCodeTask extends AsyncTask<Void, Void, NetworkBean> {
		
		private LoadingProgressDialog loadingProgressDialog = null;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingProgressDialog = LoadingProgressDialog.createDialog(getActivity());
			loadingProgressDialog.setMessage("校验验证码中...");
			loadingProgressDialog.show();
		}
		
		@Override
		protected NetworkBean doInBackground(Void... params) {
			// Sends supplier id, phone, code and password, in that order, as captured by the click
			// handler.
			return mApplication.getNetApi().VerifyCode(mId,mPhone,mCode,mNeedPwd);
		}
		
		@Override
		protected void onPostExecute(NetworkBean result) {
			super.onPostExecute(result);
			// 请求期间离开了页面: 没有可显示结果的Activity
			if (getActivity() == null) {
				return;
			}
			loadingProgressDialog.dismiss();
			// A null result closes the progress dialog and shows nothing; a non-null one shows
			// success only when its code equals HttpRequestConfig.Result.OK.
			if(result!=null){
				if(result.getCode().equals(HttpRequestConfig.Result.OK)){
					ShowDialog(getActivity(),"手机号更换成功");
				}else{
					ShowDialog(getActivity(),"手机号更换失败");
				}
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new view is inflated on each call, and the field and button references are rebound to
		// it.
		View view = inflater.inflate(R.layout.fragment_user_modify_phone,null,false);
		EtPhone = (EditText) view.findViewById(R.id.setting_phone_input);
		EtCode = (EditText) view.findViewById(R.id.setting_code_input);
		EtNeedPwd = (EditText) view.findViewById(R.id.setting_user_pwd);
		getButton = (Button) view.findViewById(R.id.setting_code_get);
		phoneButton = (Button) view.findViewById(R.id.setting_change_submit);
		getButton.setOnClickListener(SettingListener);
		phoneButton.setOnClickListener(SettingListener);
		return view;
	}
	
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
 
		@Override
		public void onFinish() {
			// Restores the button once the countdown ends so the user can ask for another code.
			getButton.setText("重新验证");
			getButton.setClickable(true);
		}
 
		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick keeps the button unclickable and shows whole seconds left by integer
			// division, so 60000 ms shows "60秒" and 59400 shows "59秒".
			getButton.setClickable(false);
			getButton.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	
	private View.OnClickListener SettingListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.setting_code_get:
				mPhone = EtPhone.getText().toString();
				// An empty phone field does nothing: no countdown and no request.
				if(!TextUtils.isEmpty(mPhone)){
					time.start();
					new GetCodeTask().execute();
				}
				break;
			case R.id.setting_change_submit:
				mCode = EtCode.getText().toString();
				// The supplier id is read from local storage under "suppliers_id", not from the
				// form.
				mId = mLocalStorage.getString("suppliers_id");
				mPhone = EtPhone.getText().toString();
				mNeedPwd = EtNeedPwd.getText().toString();
				// Only the code is checked for emptiness; the phone and password are sent as
				// typed, even if empty.
				if(!TextUtils.isEmpty(mCode)){
					new VerifyCodeTask().execute();
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Same pattern as the result dialog elsewhere: show first, then set the dialog_consume_verify
	 * layout, and the OK button cancels it.
	 */
	private static void ShowDialog(Context context, String text) {
		final AlertDialog mDialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		mDialog = builder.create();
		mDialog.show();
		Window window = mDialog.getWindow();
		window.setContentView(R.layout.dialog_consume_verify);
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
        // Paired with StatService.onPause below so the fragment's page visit is reported to
        // StatService.
        StatService.onResume(this);
    }

    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

}
