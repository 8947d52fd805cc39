/*
 * Lets the signed-in user change their password from three text fields and a submit button. On
 * click, the listener copies the old, new and confirmation entries into fields, along with the
 * "suppliers_id" and "depart_id" values from LocalStorage. It starts PwdModifyTask only when the
 * two new entries match. The task shows a loading dialog, calls PwdModify on the network API in
 * the background using those fields, then dismisses the dialog and reports success or failure
 * through ShowDialog. Because the task reads fields the click handler has just written, it has to
 * be started from that handler.
 */
package com.dalnotro.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

/**
 * 用户修改密码
 */
public class UserModifyPwdFragment extends Fragment {

	// 原密码输入框
	private EditText EtOrignal;
	// 密码输入框
	private EditText EtPwd;
	// 确认密码输入框
	private EditText EtPwdConfirm;
	// 提交设置信息按钮
	private Button pwdButton;
	// 用户输入新密码
	private String mPwd;
	// 用户输入确认密码
	private String mConfirmPwd;
	// 得参数之用户登录唯一标识 suppliers_id
	private String mId;
	/*** 原密码*/
	private String oPwd;
	// 得参数之depart_id
	private String depart_id;
	private FDiningApplication mApplication;
	private LocalStorage mLocalStorage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set here rather than in onCreateView, so both are ready before any click can reach the
		// listener.
		mApplication = FDiningApplication.getFDiningApplication();
		mLocalStorage = LocalStorage.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with no parent; the fragment manager attaches the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_user_modify_pwd, null,
				false);
		EtOrignal=(EditText) view.findViewById(R.id.setting_pwd_orignal);
		EtPwd =(EditText) view.findViewById(R.id.setting_pwd_input);
		EtPwdConfirm =(EditText) view.findViewById(R.id.setting_pwd_input_confirm);

		pwdButton = (Button) view.findViewById(R.id.setting_pwd_submit);
		pwdButton.setOnClickListener(SettingListener);

		return view;
	}

	private View.OnClickListener SettingListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.setting_pwd_submit:
				// These assignments must come before execute(), because doInBackground reads these
				// fields rather than taking parameters.
				oPwd=EtOrignal.getText().toString();
				mPwd = EtPwd.getText().toString();
				mConfirmPwd = EtPwdConfirm.getText().toString();
				// Read on each click, so a stored value changed since the screen opened is still
				// picked up.
				mId = mLocalStorage.getString("suppliers_id");
				depart_id = mLocalStorage.getString("depart_id");
				// 两次输入的新密码一致时才提交
				if (mPwd.equals(mConfirmPwd)) {
					// When the entries differ nothing happens and no message is shown. A match
					// only checks equality, so two empty entries still submit.
					new PwdModifyTask().execute();
				}

			default:
				break;
			}
		}
	};

	/**
	 * 修改密码异步操作
	 */
	private class PwdModifyTask extends AsyncTask<Void, Void, NetworkBean> {

		// 加载对话框
		private LoadingProgressDialog loadingProgressDialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingProgressDialog = LoadingProgressDialog
					.createDialog(getActivity());
			loadingProgressDialog.setMessage("提交修改中...");
			loadingProgressDialog.show();
		}

		@Override
		protected NetworkBean doInBackground(Void... params) { 
		   // Runs off the main thread; the returned bean is handed to onPostExecute on the main
		   // thread.
		   return mApplication.getNetApi().PwdModify(mId,depart_id,oPwd,mPwd);
		}

		@Override
		protected void onPostExecute(NetworkBean result) {
			super.onPostExecute(result);
			// 请求期间离开了页面: 没有可显示结果的Activity
			if (getActivity() == null) {
				return;
			}
			loadingProgressDialog.dismiss();
			// A null result dismisses the dialog but shows no message. getCode() must be non-null
			// for the equals check below.
			if (result != null) {
				if (result.getCode().equals(HttpRequestConfig.Result.OK)) { 
					ShowDialog(getActivity(), "密码修改成功");
				}else{
					ShowDialog(getActivity(), "密码修改失败");
				}
			}
		}
	}
	/**
	 * Static and given a Context, so the dialog holds no reference to the fragment. The OK button
	 * simply cancels it.
	 */
	private static void ShowDialog(Context context,String dialogText ) {
		final AlertDialog mDialog=new AlertDialog.Builder(context).create();
		// show() comes before setContentView because the dialog builds its default content when
		// first shown, and that would replace a layout set earlier.
		mDialog.show();
		Window window=mDialog.getWindow();
		window.setContentView(R.layout.dialog_consume_verify);
		TextView text=(TextView) window.findViewById(R.id.rush_success);
		text.setText(dialogText);
		Button ok=(Button) window.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with StatService.onPause below, so statistics record the time this page is
		// visible.
		StatService.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
