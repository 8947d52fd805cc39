/*
 * Collects an account registration form, checks it locally and submits it to the server in a
 * background task, opening AccountStatusActivity on success. Tapping the right header view runs
 * registerControll, which copies every field into the m* strings and, if all checks pass, starts
 * RegisterTask, which sends those strings. When the username, landline or area-code field loses
 * focus, a thread asks the server whether the value is taken and posts to handler, which clears
 * the field on the main thread. The code button first checks the mobile number against the server,
 * then starts the 30-second TimeCounter and TelCodeTask.
 */
package com.dalnotro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dalnotro.FDiningApplication;
import com.dalnotro.R;
import com.dalnotro.network.NetworkApi;
import com.dalnotro.network.core.HttpRequestConfig;
import com.dalnotro.network.model.NetworkBean;
import com.dalnotro.utils.AnimationUtil;
import com.dalnotro.utils.ToastUtil;
import com.dalnotro.utils.VerifyInputUtil;
import com.dalnotro.view.dialog.LoadingProgressDialog;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

public class RegisterActivity extends Activity implements View.OnClickListener,
		View.OnFocusChangeListener {
	public TextView TvCenter;
	public ImageView TvLeft;
	public TextView TvRight;

	/** 注册账号时所需变量 */
	private EditText EtUserName, EtPassword, EtConfirmPwd, EtName, EtContact,
			EtTel, EtSeller, EtPhone, EtCode, EtAreaCode;
	private CheckBox CbAccept;
	private TextView TvAgreement;
	private Button mButton;
	/**
	 * Filled by registerControll just before RegisterTask starts, so the task sends the values as
	 * they were when the user submitted.
	 */
	private String mUserName, mPassword, mConfirmPwd, mName, mContact,
			mTelNumber, mPhoneNumber, mCode, mSeller;
	private FDiningApplication mApplication;

	/**
	 * Built once in onCreate, so repeated code requests restart the same timer instead of stacking
	 * countdowns.
	 */
	private TimeCounter counter;

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		mApplication = FDiningApplication.getFDiningApplication();
		TvLeft = (ImageView) findViewById(R.id.tv_left);
		TvCenter = (TextView) findViewById(R.id.tv_center);
		TvRight = (TextView) findViewById(R.id.tv_right);
		EtUserName = (EditText) findViewById(R.id.register_name);
		EtPassword = (EditText) findViewById(R.id.register_pwd);
		EtConfirmPwd = (EditText) findViewById(R.id.register_confirm_pwd);
		EtName = (EditText) findViewById(R.id.register_lab);
		EtContact = (EditText) findViewById(R.id.register_contact);
		EtTel = (EditText) findViewById(R.id.register_tel);
		EtAreaCode = (EditText) findViewById(R.id.et_area_code);
		EtSeller = (EditText) findViewById(R.id.register_seller_input);
		CbAccept = (CheckBox) findViewById(R.id.agreement_true);
		TvAgreement = (TextView) findViewById(R.id.agreement_accept);
		EtPhone = (EditText) findViewById(R.id.register_phone);
		EtCode = (EditText) findViewById(R.id.register_tel_code);
		mButton = (Button) findViewById(R.id.register_tel_get);

		TvLeft.setOnClickListener(this);
		TvRight.setOnClickListener(this);
		TvAgreement.setOnClickListener(this);
		mButton.setOnClickListener(this);

		// 30000 ms total with a tick every 1000 ms, so the button counts down about 30 steps
		// before it is re-enabled.
		counter = new TimeCounter(30000, 1000);

		// Only these three fields get focus checks; the area code and landline share one server
		// lookup because the number is sent as the pair.
		EtUserName.setOnFocusChangeListener(this);
		EtTel.setOnFocusChangeListener(this);
		EtAreaCode.setOnFocusChangeListener(this);

	}

	/**
	 * 对用户名，密码，姓名，座机号 ，验证码进行检查
	 */
	private void registerControll() {
		// Every field is read before any check, so the m* strings always hold the latest text even
		// when a later check stops the submit.
		mUserName = EtUserName.getText().toString();
		mPassword = EtPassword.getText().toString();
		mConfirmPwd = EtConfirmPwd.getText().toString();
		mName = EtName.getText().toString();
		mTelNumber = EtTel.getText().toString();
		mContact = EtContact.getText().toString();
		mPhoneNumber = EtPhone.getText().toString();
		mCode = EtCode.getText().toString();
		mSeller = EtSeller.getText().toString();
		// Checks run in a fixed order and only the first failing one shakes its view and shows a
		// message. The agreement box comes first, then the empty fields, then password length,
		// then the password match.
		if (CbAccept.isChecked() == false) {
			AnimationUtil.shakeAnimation(this, CbAccept);
			ToastUtil.showMessage("\u5165\u9a7b\u9700\u540c\u610f\u5546\u5bb6\u534f\u8bae");
		} else if (TextUtils.isEmpty(mUserName)) {
			AnimationUtil.shakeAnimation(this, EtUserName);
			ToastUtil.showMessage("\u8bf7\u8f93\u5165\u7528\u6237\u540d");
		} else if (TextUtils.isEmpty(mPassword)) {
			AnimationUtil.shakeAnimation(this, EtPassword);
			ToastUtil.showMessage("\u8bf7\u8f93\u5165\u5bc6\u7801");
		} else if (TextUtils.isEmpty(mConfirmPwd)) {
			AnimationUtil.shakeAnimation(this, EtConfirmPwd);
			ToastUtil.showMessage("\u8bf7\u518d\u6b21\u8f93\u5165\u5bc6\u7801");
		} else if (TextUtils.isEmpty(mName)) {
			AnimationUtil.shakeAnimation(this, EtName);
			ToastUtil.showMessage("\u8bf7\u8f93\u5165\u5546\u5bb6\u540d\u79f0");
		} else if (TextUtils.isEmpty(mContact)) {
			AnimationUtil.shakeAnimation(this, EtContact);
			ToastUtil.showMessage("\u8bf7\u8f93\u5165\u8054\u7cfb\u4eba\u59d3\u540d");
		} else if (TextUtils.isEmpty(EtTel.getText())) {
			AnimationUtil.shakeAnimation(this, EtTel);
			ToastUtil.showMessage("\u8bf7\u8f93\u5165\u5ea7\u673a\u53f7\u7801");
			return;
		} else if (StringUtils.isBlank(EtAreaCode.getText())) {
			AnimationUtil.shakeAnimation(this, EtAreaCode);
			ToastUtil.showMessage("\u8bf7\u8f93\u5165\u533a\u53f7");
			return;

		} else if (TextUtils.isEmpty(mPhoneNumber)) {
			AnimationUtil.shakeAnimation(this, EtPhone);
			ToastUtil.showMessage("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
			return;
		} else if (TextUtils.isEmpty(mCode)) {
			AnimationUtil.shakeAnimation(this, EtCode);
			ToastUtil.showMessage("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
			return;
		} else if (VerifyInputUtil.isTooShortOrLong(mPassword)) {
			ToastUtil.showMessage("\u5bc6\u7801\u4e0d\u80fd\u5c11\u4e8e\u516d\u4f4d");
			return;
		} else if (!VerifyInputUtil.passwordVerify(mPassword, mConfirmPwd)) {
			ToastUtil.showMessage("\u4e24\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u4e00\u81f4");
		} else {
			// Reached only when every check passed; the task reads the m* fields set above.
			new RegisterTask().execute();
		}
	}

	/**
	 * Shows a one-button message dialog whose OK button cancels it. Static, so it holds no
	 * reference to the activity beyond the context passed in.
	 */
	private static void ShowDialog(Context context, String text) {
		final AlertDialog mDialog = new AlertDialog.Builder(context).create();
		mDialog.show();
		// The custom layout goes into the window after show(), replacing the builder's empty
		// content, and the views are looked up in that window.
		Window window = mDialog.getWindow();
		window.setContentView(R.layout.dialog_rush_buy);
		TextView textView = (TextView) window.findViewById(R.id.rush_success);
		textView.setText(text);
		Button ok = (Button) window.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});

	}

	/**
	 * 按钮监听器集合
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// Opens the login screen and finishes this one, so the form is not kept on the back stack.
		case R.id.tv_left:// 返回键
			intent.setClass(RegisterActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.tv_right:// 成功注册
			registerControll();
			break;

		case R.id.register_tel_get:// 点击获取验证码
			// A blank mobile number stops here; otherwise the occupancy lookup runs on a new
			// thread because it makes a network call.
			if (StringUtils.isBlank(EtPhone.getText().toString())) {
				ToastUtil.showMessage("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
			} else {
				new Thread(new Runnable() {

					@Override
					public void run() {
						boolean isExits = checkUserIsExitsByPhone(EtPhone
								.getText().toString());
						if (isExits) {
							ToastUtil.showMessage("\u624b\u673a\u53f7\u5df2\u7ecf\u88ab\u5360\u7528\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
						} else {
							// The countdown and the code request start only when the lookup
							// reports the number as free. A failed lookup also returns false, so
							// it counts as free too.
							counter.start();
							new TelCodeTask().execute();
						}

					}
				}).start();
			}
			break;
		case R.id.agreement_accept:// 商家协议
			intent.setClass(RegisterActivity.this, AgreementActivity.class);
			startActivity(intent);
			break;
		}
	}

	// 获取验证码倒计时
	public class TimeCounter extends CountDownTimer {
		public TimeCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Restores the button once the countdown ends so a new code can be requested.
		 */
		@Override
		public void onFinish() {
			mButton.setText("\u91cd\u65b0\u9a8c\u8bc1");
			mButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Seconds are whole numbers from integer division, e.g. 29500 ms left shows 29.
			mButton.setClickable(false);
			mButton.setText(millisUntilFinished / 1000 + "\u79d2");
		}
	}

	/**
	 * 注册接口
	 * 
	 */
	private class RegisterTask extends AsyncTask<Void, Void, NetworkBean> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, so it stays up for the whole
		 * request.
		 */
		private LoadingProgressDialog loadingProgressDialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingProgressDialog = LoadingProgressDialog
					.createDialog(RegisterActivity.this);
			loadingProgressDialog.setMessage("\u52aa\u529b\u63d0\u4ea4\u6ce8\u518c\u4fe1\u606f\u4e2d...");
			loadingProgressDialog.show();
		}

		@Override
		protected NetworkBean doInBackground(Void... params) {

			NetworkBean bean = null;

			try {
				// The landline is sent as area code, a hyphen and the number, e.g. "010" and
				// "12345678" become "010-12345678". Any exception leaves bean null.
				bean = mApplication.getNetApi().register(mUserName, mPassword,
						mName, mContact,
						EtAreaCode.getText().toString()+"-"+mTelNumber, mPhoneNumber, mCode,
						mSeller);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bean;
		}

		@Override
		protected void onPostExecute(NetworkBean result) {
			super.onPostExecute(result);
			loadingProgressDialog.dismiss();
			// A null result, a failed request, shows the network error.
			if (result != null) {
				String code = result.getCode();
				// Only the OK code leads to the next screen. Each known failure code maps to its
				// own dialog, and any other code is shown in brackets inside a generic failure
				// message.
				if (code.equals(HttpRequestConfig.Result.OK)) {
					Intent intent = new Intent();
					intent.setClass(RegisterActivity.this,
							AccountStatusActivity.class);
					startActivity(intent);
					finish();
				} else if (code.equals("10094")) {
					ShowDialog(RegisterActivity.this, "\u8be5\u7528\u6237\u540d\u5df2\u7ecf\u88ab\u6ce8\u518c!");
				} else if (code.equals("19030")) {
					ShowDialog(RegisterActivity.this, "\u6ce8\u518c\u5931\u8d25,\u8bf7\u60a8\u5c06\u4fe1\u606f\u586b\u5199\u5b8c\u6574");
				} else if (code.equals("10096")) {
					ShowDialog(RegisterActivity.this, "\u6ce8\u518c\u5931\u8d25,\u624b\u673a\u53f7\u5df2\u7ecf\u88ab\u6ce8\u518c");
				} else if (code.equals("10091")) {
					ShowDialog(RegisterActivity.this, "\u6ce8\u518c\u5931\u8d25,\u9a8c\u8bc1\u7801\u9519\u8bef");
				} else {
					ShowDialog(RegisterActivity.this, "\u6ce8\u518c\u5931\u8d25[" + code + "]");
				}
			} else {
				ShowDialog(RegisterActivity.this, getString(R.string.networkerror));
			}
		}

	}

	/**
	 * 获取验证码
	 * 
	 */
	private class TelCodeTask extends AsyncTask<Void, Void, NetworkBean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected NetworkBean doInBackground(Void... params) {
			// Reads the mobile number again at send time and stores it in mPhoneNumber, which
			// registerControll later overwrites from the same field.
			mPhoneNumber = EtPhone.getText().toString();
			NetworkBean bean = mApplication.getNetApi().GetPhoneCode(
					mPhoneNumber);

			return bean;
		}

		@Override
		protected void onPostExecute(NetworkBean result) {
			super.onPostExecute(result);

			// Only one server code produces a dialog. Every other result, including a null one, is
			// ignored here, and the countdown keeps running.
			if (result != null) {
				String code = result.getCode();
				if (code.equals("10096")) {
					ShowDialog(RegisterActivity.this, "\u9a8c\u8bc1\u5931\u8d25,\u624b\u673a\u53f7\u5df2\u7ecf\u88ab\u6ce8\u518c");
				}
			}
		}

	}

	/**
	 * Created with the activity, so it handles messages on the main thread, where the focus-check
	 * threads cannot touch views directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 0 comes from the username check and 1 from the landline check. Each case shakes the
			// field, shows a message and clears the text so the user must enter another value.
			switch (msg.what) {
			case 0:
				AnimationUtil.shakeAnimation(RegisterActivity.this, EtUserName);
				ToastUtil.showMessage("\u7528\u6237\u540d\u5df2\u5b58\u5728\uff0c\u8bf7\u8f93\u5165\u65b0\u7684\u7528\u6237\u540d");
				EtUserName.setText("");
				break;
			case 1:
				AnimationUtil.shakeAnimation(RegisterActivity.this, EtTel);
				ToastUtil.showMessage("\u5ea7\u673a\u53f7\u7801\u5df2\u5b58\u5728\uff0c\u8bf7\u8f93\u5165\u65b0\u7684\u5ea7\u673a\u53f7\u7801");
				EtTel.setText("");
				break;
			}
			super.handleMessage(msg);
		}
	};

	
	// 焦点监听
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only losing focus triggers a check, so it runs once the user has finished typing in a
		// field.
		if (!hasFocus) {
			switch (v.getId()) {
			case R.id.register_name:
				if (StringUtils.isNotBlank(EtUserName.getText())) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Posts to handler only when the value is taken; a free name or a
							// failed lookup sends nothing.
							boolean isExits = checkUserIsExitsByUserName(EtUserName
									.getText().toString());
							if (isExits == true) {
								handler.sendEmptyMessage(0);
							}
						}
					}).start();
				}
				break;
			case R.id.register_tel:
				// Both parts must be non-blank before checking, because the server is asked about
				// the combined area-code-hyphen-number string.
				if (StringUtils.isNotBlank(EtAreaCode.getText())
						&& StringUtils.isNotBlank(EtTel.getText())) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							boolean isExits = checkUserIsExitsByTel(EtAreaCode.getText()
									.toString()
									+ "-"
									+ EtTel.getText().toString());
							if (isExits == true) {
								handler.sendEmptyMessage(1);
							}
						}
					}).start();
				}
				break;
			case R.id.et_area_code:
				// Same lookup as for the landline field, so leaving whichever of the two fields is
				// filled last triggers the check.
				if (StringUtils.isNotBlank(EtAreaCode.getText())
						&& StringUtils.isNotBlank(EtTel.getText())) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							boolean isExits = checkUserIsExitsByTel(EtAreaCode.getText()
									.toString()
									+ "-"
									+ EtTel.getText().toString());
							if (isExits == true) {
								handler.sendEmptyMessage(1);
							}
						}
					}).start();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 检测座机号码是否可以用
	 * 
	 * true表明已经占用不能用
	 */
	private boolean checkUserIsExitsByTel(String tel) {
		// Returns true only when the server sends data whose "is_exits" flag is true. A null
		// response or a JSON error returns false.
		try {
			NetworkApi netApi = FDiningApplication.getFDiningApplication()
					.getNetApi();
			NetworkBean networkBean = null;

			networkBean = netApi.checkUserIsExitsByTel(tel);

			if (networkBean != null) {
				// getData() is used as a JSON object holding the boolean flag; a missing key
				// raises JSONException, which is caught below.
				return networkBean.getData().getBoolean("is_exits");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 检测手机号码是否可以用
	 * 
	 * true表明已经占用不能用
	 */
	private boolean checkUserIsExitsByPhone(String phone) {
		try {
			NetworkApi netApi = FDiningApplication.getFDiningApplication()
					.getNetApi();
			NetworkBean networkBean = null;

			networkBean = netApi.checkUserIsExitsByPhone(phone);

			if (networkBean != null) {
				// Same contract as the landline check. Callers treat true as taken and block the
				// code request.
				return networkBean.getData().getBoolean("is_exits");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 检测用户名是否可以用
	 * 
	 * true表明已经占用不能用
	 */
	private boolean checkUserIsExitsByUserName(String userName) {
		try {
			NetworkApi netApi = FDiningApplication.getFDiningApplication()
					.getNetApi();
			NetworkBean networkBean = null;

			networkBean = netApi.checkUserIsExitsByUserName(userName);

			if (networkBean != null) {
				// Same contract as the other checks; true makes the focus listener send message 0.
				return networkBean.getData().getBoolean("is_exits");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
}
