/*
 * Handles merchant sign-in. onCreate shows the title, forwards straight to HomeActivity when local
 * storage says is_logged is "1", starts UpdateService and wires the login button and register
 * link. A login tap checks connectivity, shows the progress dialog and calls Authorizer.login;
 * success stores suppliers_id and moves to the home screen, while failure maps the server's code
 * to a toast. The dialog is created once in onCreate, and every exit path of a login attempt
 * dismisses it.
 */
package com.dalnotro.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dalnotro.FDiningApplication;
import com.dalnotro.R;
import com.dalnotro.network.Authorizer;
import com.dalnotro.network.model.NetworkBean;
import com.dalnotro.update.UpdateService;
import com.dalnotro.utils.CheckNetwork;
import com.dalnotro.utils.LocalStorage;
import com.dalnotro.utils.ServiceUtils;
import com.dalnotro.view.dialog.LoadingProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
	private EditText mUserNameInput;
	private EditText mUserPasswordInput;
	private Button loginButton;
	private TextView registTv;
	private TextView Tvcenter;
	private FDiningApplication mApplication;
	private LoadingProgressDialog loadingProgressDialog = null;
	
	@Override
	protected void onResume() {
		super.onResume();
		// 下面这个方法在需要数据统计的每个页面的的onResume中调用
        StatService.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// 下面这个方法在需要数据统计的每个页面的的onPause中调用
        StatService.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		Tvcenter = (TextView) findViewById(R.id.title_bar_center);
		Tvcenter.setText("示例商家");
		Tvcenter.setTextColor(Color.WHITE);
		Tvcenter.setVisibility(View.VISIBLE);
		
		LocalStorage localstorage = LocalStorage.getInstance();
		String isLogged = localstorage.getString("is_logged");
		mApplication = FDiningApplication.getFDiningApplication();
		loadingProgressDialog = LoadingProgressDialog.createDialog(this);
		// forward2Home finishes the activity but does not return from onCreate, so the rest still
		// runs: the update service starts and the views get their listeners.
		if("1".equals(isLogged)){
			showProgressDialog("正在登录中...");
			forward2Home();
		}

		ServiceUtils.start(this, UpdateService.class);

		mUserNameInput = (EditText) findViewById(R.id.user_name_input);
		mUserPasswordInput = (EditText) findViewById(R.id.user_password_input);
		loginButton = (Button) findViewById(R.id.login_button);
		registTv = (TextView) findViewById(R.id.tv_regist);

		loginButton.setOnClickListener(this);
		registTv.setOnClickListener(this);
		System.out.println("登录时取出的:SUPPLIERS_NAME="+isLogged);
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.login_button:
			if (CheckNetwork.isConn(getApplicationContext())) {
				showProgressDialog("正在登录中。。。");
				// The typed user name is stored on the application object before validation, so an
				// empty name is stored too.
				mApplication.setLogoName(mUserNameInput.getText().toString());
				login(mUserNameInput.getText().toString(), mUserPasswordInput
						.getText().toString());
			} else {
				showErrorMessage("网络连接错误");
			}
			break;

		case R.id.tv_regist:
			i.setClass(this, RegisterActivity.class);
			startActivity(i);
			break;
		}
	}

	/**
	 * Each empty-field check dismisses the dialog that onClick showed before returning, since no
	 * callback will come to close it.
	 */
	private void login(String userName, String password) {
		if (TextUtils.isEmpty(userName)) {
			dismissProgressDialog();
			showErrorMessage("用户名不能为空");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			dismissProgressDialog();
			showErrorMessage("密码不能为空");
			return;
		}

		Authorizer.login(userName, password, new Authorizer.AuthorizeCallback() {
			@Override
			public void onAuthSuccess(String result) {
				try {
					NetworkBean bean = new NetworkBean(result);
					// getString throws JSONException when the data has no suppliers_id, which ends
					// in the generic error toast instead of moving on.
					String suppliers_id = bean.getData().getString(
							"suppliers_id");
					// 将suppliers_id存储本地
					LocalStorage.getInstance().put("suppliers_id",
							suppliers_id);
					forward2Home();
				} catch (JSONException e) {
					e.printStackTrace();
					dismissProgressDialog();
					showErrorMessage("未知错误,请联系管理员。。。");
				}
			}

			@Override
			public void onAuthFailure(String result) {
				// Dismissing first means every branch below, including the parse failure, leaves
				// no dialog on screen.
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(result);
					String responseCode = jsonObject.optString("code");
					// Known codes pick a message; 10030 also opens AccountStatusActivity while
					// this screen stays in the back stack. Any other code, including a missing
					// one, gets the generic message.
					if ("10010".equals(responseCode)) {
						showErrorMessage("用户名错误");
					} else if ("10090".equals(responseCode)) {
						showErrorMessage("密码错误");
					} else if ("10030".equals(responseCode)) {
						showErrorMessage("开户信息正在审核中。。。");
						// 跳转到账户状态页面
						Intent in = new Intent();
						in.setClass(getApplicationContext(),
								AccountStatusActivity.class);
						startActivity(in);
					} else {
						showErrorMessage("未知错误,请联系管理员。。。");
					}
				} catch (Exception e) {
					// 没有应答(请求失败)或应答不是Json
					e.printStackTrace();
					showErrorMessage("未知错误,请联系管理员。。。");
				}

			}
		});
	}

	private void showErrorMessage(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Closes the dialog before leaving, and finish removes the login screen so back from the home
	 * screen does not return to it.
	 */
	public void forward2Home() {
		dismissProgressDialog();
		Intent intent = new Intent();
		intent.setClass(this, HomeActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 
	 * 弹出带图片的进度对话框
	 * @param msg 图片下方文字
	 */
	public void showProgressDialog(String msg) {
		loadingProgressDialog.setMessage(msg);
		loadingProgressDialog.show();
	}

	/***
	 * 
	 * dismiss dialog
	 */
	public boolean dismissProgressDialog() {
		// Returns true only when a showing dialog was closed; with nothing shown it does nothing
		// and returns false.
		if (loadingProgressDialog != null && loadingProgressDialog.isShowing()) {
			loadingProgressDialog.dismiss();
			return true;
		}
		return false;
	}
}
