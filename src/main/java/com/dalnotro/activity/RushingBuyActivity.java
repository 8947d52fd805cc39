/*
 * Collects the fields for a points-for-free offer and publishes it. One shared click listener
 * handles the title icons, the count stepper, the logo picker and the four time buttons. Pickers
 * answer through onActivityResult, which stores a logo file path or a time of day as today's unix
 * seconds in mTimes. Submitting copies the fields into the m* strings, and RushingBuyTask uploads
 * the logo if one was chosen, then sends the offer with the returned logo path. The outcome is
 * shown in a dialog and the screen stays open.
 */
package com.dalnotro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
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

import com.dalnotro.FDiningApplication;
import com.dalnotro.R;
import com.dalnotro.network.ApiUrlConfig;
import com.dalnotro.network.core.Caller;
import com.dalnotro.network.core.HttpRequestConfig;
import com.dalnotro.network.core.HttpRequestFactory;
import com.dalnotro.network.model.NetworkBean;
import com.dalnotro.view.dialog.LoadingProgressDialog;

import java.io.File;
import java.util.Calendar;

/**
 * 发布积分免: 填写项目, 用SinglePickerActivity选四个时间(当天的时分), 右上角看发布历史.
 */
public class RushingBuyActivity extends Activity {
	/** 用餐开始, 用餐结束, 销售开始, 销售结束; 下标即请求码 */
	private static final int[] TIME_BUTTONS = { R.id.btn_meal_start_time, R.id.btn_meal_end_time,
			R.id.btn_sale_start_time, R.id.btn_sale_end_time };
	/**
	 * Label ids in the same order as TIME_BUTTONS, so one request code indexes both arrays and
	 * mTimes.
	 */
	private static final int[] TIME_TEXTS = { R.id.tv_meal_start_time, R.id.tv_meal_end_time,
			R.id.tv_sale_start_time, R.id.tv_sale_end_time };
	/**
	 * Kept outside 0 to 3 so a logo result is never taken for a time slot.
	 */
	private static final int TO_SELECT_PIC = 4;
	private TextView TvCenter, TvRight;
	private ImageView TvLeft, IvLogo;
	private EditText EtName, EtDes, EtNum, EtScore, EtContent, EtPrice;
	private FDiningApplication mApplication;
	/** 选中时间的unix秒, 0为未选 */
	private long[] mTimes = new long[4];
	/**
	 * Path of the cached image from SelectPicActivity; while it is null no upload happens and logo
	 * is sent as null.
	 */
	private String picPath;
	/**
	 * Snapshot of the form taken on submit on the UI thread and read by RushingBuyTask in the
	 * background.
	 */
	String mName, mDes, mNum, mScore, mContent, mPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rushingbuy);
		mApplication = FDiningApplication.getFDiningApplication();
		TvLeft = (ImageView) findViewById(R.id.title_bar_left);
		TvLeft.setVisibility(View.VISIBLE);
		TvCenter = (TextView) findViewById(R.id.title_bar_center);
		TvCenter.setText(R.string.home_rushing_buy);
		TvCenter.setTextColor(Color.WHITE);
		TvCenter.setVisibility(View.VISIBLE);
		TvRight = (TextView) findViewById(R.id.title_bar_right);
		TvRight.setText("发布历史");
		TvRight.setVisibility(View.VISIBLE);
		EtName = (EditText) findViewById(R.id.goods_name_edit);
		EtDes = (EditText) findViewById(R.id.et_word_description);
		EtNum = (EditText) findViewById(R.id.score_num_edit);
		EtScore = (EditText) findViewById(R.id.score_need_edit);
		EtContent = (EditText) findViewById(R.id.score_des_edit);
		EtPrice = (EditText) findViewById(R.id.et_price);
		IvLogo = (ImageView) findViewById(R.id.logo_picture);
		TvLeft.setOnClickListener(RushingListener);
		TvRight.setOnClickListener(RushingListener);
		IvLogo.setOnClickListener(RushingListener);
		findViewById(R.id.rushingbuy_num_minus).setOnClickListener(RushingListener);
		findViewById(R.id.rushingbuy_num_add).setOnClickListener(RushingListener);
		findViewById(R.id.rushing_buy_bt).setOnClickListener(RushingListener);
		for (int id : TIME_BUTTONS) {
			findViewById(id).setOnClickListener(RushingListener);
		}
	}

	/**
	 * An empty count is treated as 1. For example, after typing 3, minus gives 2 and plus gives 4,
	 * and minus at 1 stays at 1.
	 */
	private int getNum() {
		String num = EtNum.getText().toString();
		return TextUtils.isEmpty(num) ? 1 : Integer.parseInt(num);
	}

	private View.OnClickListener RushingListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left:
				finish();
				break;
			case R.id.title_bar_right:
				startActivity(new Intent(RushingBuyActivity.this, RushingHistoryActivity.class));
				break;
			case R.id.rushingbuy_num_minus:
				// 份数至少为1
				EtNum.setText(String.valueOf(Math.max(1, getNum() - 1)));
				break;
			case R.id.rushingbuy_num_add:
				// Plus has no upper bound.
				EtNum.setText(String.valueOf(getNum() + 1));
				break;
			case R.id.logo_picture:
				// The chosen image comes back in onActivityResult under request code
				// TO_SELECT_PIC.
				startActivityForResult(new Intent(RushingBuyActivity.this, SelectPicActivity.class), TO_SELECT_PIC);
				break;
			case R.id.rushing_buy_bt:
				mName = EtName.getText().toString();
				mDes = EtDes.getText().toString();
				mNum = String.valueOf(getNum());
				mScore = EtScore.getText().toString();
				mContent = EtContent.getText().toString();
				mPrice = EtPrice.getText().toString();
				// Name, points, price and all four times are required. Description and content may
				// be blank, and a blank count is sent as 1.
				if (TextUtils.isEmpty(mName) || TextUtils.isEmpty(mScore) || TextUtils.isEmpty(mPrice)
						|| mTimes[0] == 0 || mTimes[1] == 0 || mTimes[2] == 0 || mTimes[3] == 0) {
					ShowDialog(RushingBuyActivity.this, "请填写名称、积分、价格和时间");
					break;
				}
				new RushingBuyTask().execute();
				break;
			default:
				// Time buttons are matched by their position in TIME_BUTTONS, and that position
				// becomes the request code.
				for (int i = 0; i < TIME_BUTTONS.length; i++) {
					if (v.getId() == TIME_BUTTONS[i]) {
						startActivityForResult(new Intent(RushingBuyActivity.this, SinglePickerActivity.class), i);
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker keeps the earlier choice, or 0 for an unset time.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == TO_SELECT_PIC) {
			picPath = data.getStringExtra("photo_path");
			IvLogo.setImageBitmap(BitmapFactory.decodeFile(picPath));
			return;
		}
		// Missing extras fall back to 0, so a reply without them is read as midnight.
		int hour = data.getIntExtra(SinglePickerActivity.HOUR_START_STR, 0);
		int minute = data.getIntExtra(SinglePickerActivity.MINUTE_START_STR, 0);
		// 当天的该时分, 以秒计
		Calendar time = Calendar.getInstance();
		time.set(Calendar.HOUR_OF_DAY, hour);
		time.set(Calendar.MINUTE, minute);
		time.set(Calendar.SECOND, 0);
		time.set(Calendar.MILLISECOND, 0);
		// Example: choosing 11:30 stores today's local 11:30:00 as seconds since the epoch, and
		// the matching label shows "11:30".
		mTimes[requestCode] = time.getTimeInMillis() / 1000;
		((TextView) findViewById(TIME_TEXTS[requestCode])).setText(String.format("%02d:%02d", hour, minute));
	}

	private class RushingBuyTask extends AsyncTask<Void, Void, NetworkBean> {
		private LoadingProgressDialog loadingProgressDialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingProgressDialog = LoadingProgressDialog.createDialog(RushingBuyActivity.this);
			loadingProgressDialog.setMessage("努力加载中...");
			loadingProgressDialog.show();
		}

		@Override
		protected NetworkBean doInBackground(Void... params) {
			NetworkBean result = null;
			try {
				String logo = null;
				if (picPath != null) {
					// 先上传图片, 发布时带上服务器给的路径
					String json = Caller.execute(HttpRequestFactory.getHttpPost("dianpu_logo", new File(picPath), ApiUrlConfig.IMAGE_UPLOAD));
					// The upload reply is parsed as a NetworkBean whose data object must hold
					// dianpu_logo. Any exception here skips the publish call and leaves result
					// null.
					logo = new NetworkBean(json).getData().getString("dianpu_logo");
				}
				// Times are sent in the order meal start, meal end, sale start, sale end, matching
				// the mTimes slots.
				result = mApplication.getNetApi().rushingBuy(mName, mDes, mNum, mScore, mContent,
						mTimes[0], mTimes[1], mTimes[2], mTimes[3], logo, mPrice);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(NetworkBean result) {
			super.onPostExecute(result);
			loadingProgressDialog.dismiss();
			// Success needs a reply whose code equals HttpRequestConfig.Result.OK; an exception or
			// any other code shows the failure text.
			if (result != null && HttpRequestConfig.Result.OK.equals(result.getCode())) {
				ShowDialog(RushingBuyActivity.this, "发布成功");
			} else {
				ShowDialog(RushingBuyActivity.this, "发布失败");
			}
		}
	}

	/**
	 * Shows a one-button dialog holding the message s.
	 */
	private static void ShowDialog(Context context, String s) {
		// show() comes first so the custom layout set next is not replaced by the dialog's own
		// content.
		final AlertDialog mDialog = new AlertDialog.Builder(context).create();
		mDialog.show();
		Window window = mDialog.getWindow();
		window.setContentView(R.layout.dialog_rush_buy);
		TextView tv_share = (TextView) window.findViewById(R.id.rush_success);
		tv_share.setText(s);
		Button ok = (Button) window.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});
	}
}
