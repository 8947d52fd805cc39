/*
 * Lets a merchant redeem a customer's consumption code. The back icon and the submit button both
 * reach onClick. Submit trims the two fields into mCode and mPurchase, which VerifyTask then reads
 * on its background thread together with the suppliers_id kept in LocalStorage. The server's
 * message, or a network error text, is shown in a one-button dialog, and the screen stays open for
 * the next code.
 */
package com.dalnotro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnotro.FDiningApplication;
import com.dalnotro.R;
import com.dalnotro.network.model.NetworkBean;
import com.dalnotro.utils.LocalStorage;
import com.dalnotro.view.dialog.LoadingProgressDialog;

/**
 * 消费验证：输入顾客的消费码和消费密码，提交服务器核销，结果以对话框显示。
 * 从订单行进入时带着顾客手机号 "phone"，显示在标题中。
 */
public class ConsumeVerifyActivity extends Activity implements View.OnClickListener {
	private EditText EtCode, EtPurchase;
	/**
	 * Written on the UI thread just before VerifyTask starts and read by it in doInBackground;
	 * they hold the last submitted values.
	 */
	private String mCode, mPurchase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consume);
		ImageView left = (ImageView) findViewById(R.id.title_bar_left);
		TextView center = (TextView) findViewById(R.id.title_bar_center);
		String phone = getIntent().getStringExtra("phone");
		left.setVisibility(View.VISIBLE);
		// A missing or empty phone extra leaves the plain title.
		center.setText(TextUtils.isEmpty(phone) ? "消费验证" : "消费验证 " + phone);
		center.setTextColor(Color.WHITE);
		center.setVisibility(View.VISIBLE);
		EtCode = (EditText) findViewById(R.id.consume_code);
		EtPurchase = (EditText) findViewById(R.id.consume_purchase);
		left.setOnClickListener(this);
		findViewById(R.id.consume_bt_register).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left:
			finish();
			break;
		case R.id.consume_bt_register:
			mCode = EtCode.getText().toString().trim();
			mPurchase = EtPurchase.getText().toString().trim();
			// Only the code is required; an empty purchase password is still sent.
			if (TextUtils.isEmpty(mCode)) {
				Toast.makeText(this, "请输入消费码", Toast.LENGTH_SHORT).show();
				break;
			}
			new VerifyTask().execute();
			break;
		default:
			break;
		}
	}

	private class VerifyTask extends AsyncTask<Void, Void, NetworkBean> {
		private LoadingProgressDialog loadingProgressDialog;

		@Override
		protected void onPreExecute() {
			loadingProgressDialog = LoadingProgressDialog.createDialog(ConsumeVerifyActivity.this);
			loadingProgressDialog.setMessage("正在验证...");
			loadingProgressDialog.show();
		}

		@Override
		protected NetworkBean doInBackground(Void... params) {
			try {
				// The merchant id comes from LocalStorage under suppliers_id, so it has to be
				// saved there before this screen submits.
				String suppliersId = LocalStorage.getInstance().getString("suppliers_id");
				return FDiningApplication.getFDiningApplication().getNetApi().PurchaseVerify(suppliersId, mCode, mPurchase);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(NetworkBean result) {
			// Dismissed first so the result dialog never sits behind the progress dialog.
			loadingProgressDialog.dismiss();
			// 没有应答时提示网络错误
			if (result == null || TextUtils.isEmpty(result.getMessage())) {
				// A thrown exception (null result) and a reply with an empty message both fall
				// back to the networkerror string.
				ShowDialog(ConsumeVerifyActivity.this, getString(R.string.networkerror));
			} else {
				ShowDialog(ConsumeVerifyActivity.this, result.getMessage());
			}
		}
	}

	/**
	 * Each call builds a new dialog that shows the text in rush_success and an OK button that
	 * cancels it.
	 */
	private static void ShowDialog(Context context, String text) {
		final AlertDialog mDialog = new AlertDialog.Builder(context).create();
		// show() comes before setContentView because an AlertDialog installs its own layout when
		// it is first shown, which would replace a layout set earlier.
		mDialog.show();
		Window window = mDialog.getWindow();
		window.setContentView(R.layout.dialog_consume_verify);
		((TextView) window.findViewById(R.id.rush_success)).setText(text);
		Button ok = (Button) window.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialog.cancel();
			}
		});
	}
}
