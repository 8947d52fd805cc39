/*
 * Shows a supplier's traffic statistics in a list and lets the user filter it by one day. On
 * creation, StatisticTask reads the stored supplier id into supplierId and loads the records.
 * Picking a date writes a yyyy-MM-dd string into the input field and starts SearchTask, which
 * sends that supplier id and the field's text. Both tasks parse the "result" array of a JSON
 * object into Statistics items and refill the adapter on the UI thread. The calendar field keeps
 * the last picked date, so the next picker opens on it.
 */
package com.dalnotro.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dalnotro.FDiningApplication;
import com.dalnotro.R;
import com.dalnotro.adapter.StatisticAdapter;
import com.dalnotro.model.Statistics;
import com.dalnotro.utils.LocalStorage;
import com.dalnotro.view.dialog.LoadingProgressDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsActivity extends Activity {
	private StatisticAdapter mAdapter;
	private LocalStorage mStorage;
	private ListView mListView;
	private Button allButton;
	private ImageView TvLeft;
	private TextView TvCenter,TvChange,TvTime,TvCause;
	/**
	 * Set by StatisticTask in the background and read by SearchTask, so a date search depends on
	 * the initial load having run first.
	 */
	private String supplierId;
	private EditText EtTime;
	private FDiningApplication mApplication;
	/**
	 * Gives the date shown when the picker opens; DateSet overwrites its year, month and day with
	 * each pick.
	 */
	Calendar calendar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistic);
		mApplication = FDiningApplication.getFDiningApplication();
		mStorage = LocalStorage.getInstance();
		mAdapter = new StatisticAdapter(this);
		calendar = Calendar.getInstance();
		TvLeft=(ImageView) findViewById(R.id.title_bar_left);
		TvLeft.setVisibility(View.VISIBLE);
		TvCenter=(TextView) findViewById(R.id.title_bar_center);
		TvCenter.setText("数据流量统计");
		TvCenter.setTextColor(Color.WHITE);
		TvCenter.setVisibility(View.VISIBLE);
		TvCause=(TextView) findViewById(R.id.statis_title_user);
		TvTime=(TextView) findViewById(R.id.statis_title_time);
		TvChange=(TextView) findViewById(R.id.statis_title_purchase);
		EtTime=(EditText) findViewById(R.id.statis_input);
		 // Both click and focus gain open the date picker, so the picker also appears when the
		 // field gains focus without a click.
		 EtTime.setOnClickListener(StatisticsListener);
		 EtTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						DatePickerDialog dialog=new DatePickerDialog(StatisticsActivity.this, DateSet,calendar.get(calendar.YEAR) ,calendar.get(calendar.MONTH),calendar.get(calendar.DAY_OF_MONTH));
						dialog.show();
					}
				}
			});
		 
		allButton=(Button) findViewById(R.id.statis_all_button);
		mListView = (ListView) findViewById(R.id.statis_list);
		// The adapter is attached a few lines below. That still happens before this task's result
		// can reach onPostExecute, which runs on the UI thread after onCreate returns.
		new StatisticTask().execute();
        TvLeft.setOnClickListener(StatisticsListener);
		allButton.setOnClickListener(StatisticsListener);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Runs the date-filtered query and refills the list, showing a loading dialog until the
	 * response has been handled.
	 */
	private class SearchTask extends AsyncTask<Void, Void, String>{
		private LoadingProgressDialog loadingProgressDialog = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingProgressDialog = LoadingProgressDialog.createDialog(StatisticsActivity.this);
			loadingProgressDialog.setMessage("努力加载中...");
			loadingProgressDialog.show();
		}
		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {

				// Sends the input field's text as the date filter, together with the supplier id
				// stored by StatisticTask.
				result = mApplication.getNetApi().StatisticsSearch(supplierId, EtTime.getText().toString());
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Starts empty, so a blank response or an empty array clears the list rather than
			// keeping old rows. On a parse error, the items parsed before it are shown.
			List<Statistics> mList= new ArrayList<Statistics>();
			if(StringUtils.isNotBlank(result)){

				JSONArray jsonArray;
				try {
					mList= new ArrayList<Statistics>();
					JSONObject jsonObject = new JSONObject(result);
					jsonArray = jsonObject.getJSONArray("result");
					if(jsonArray != null && jsonArray.length() > 0){
						mList= new ArrayList<Statistics>();
						for(int i = 0; i < jsonArray.length(); i++){
							JSONObject statisticsJsonObject = jsonArray.getJSONObject(i);
							Statistics tempData = new Statistics(statisticsJsonObject);
							mList.add(tempData);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

			}
			mAdapter.clear();
			mAdapter.addAll(mList);
			mAdapter.notifyDataSetChanged();
			// Reached on every path, because parse exceptions are caught above, so the loading
			// dialog is always dismissed.
			loadingProgressDialog.dismiss();
		}

	}
	
	/**
	 * Loads records for the stored supplier without a date. Used at start and by the "all" button.
	 */
	private class StatisticTask extends AsyncTask<Void, Void, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				supplierId = mStorage.getString("suppliers_id");
				// Passes null in place of the date that SearchTask sends.
				result = mApplication.getNetApi().StatisticsSearch(supplierId, null);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(StringUtils.isNotBlank(result)){
				JSONArray jsonArray;
				try {
					JSONObject jsonObject = new JSONObject(result);
					jsonArray = jsonObject.getJSONArray("result");
					// Unlike SearchTask, an empty array here leaves the current rows in place.
					if(jsonArray != null && jsonArray.length() > 0){
						List<Statistics> mList= new ArrayList<Statistics>();
						for(int i = 0; i < jsonArray.length(); i++){
							JSONObject statisticsJsonObject = jsonArray.getJSONObject(i);
							Statistics tempData = new Statistics(statisticsJsonObject);
							mList.add(tempData);
						}
						mAdapter.clear();
						mAdapter.addAll(mList);
						mAdapter.notifyDataSetChanged();
					}
					// Checked after the update, so it catches both an empty response array and an
					// adapter left empty. The column headers are hidden along with the notice.
					if(mAdapter.isEmpty()){
						ShowDialog(StatisticsActivity.this,"您还没有任何记录");
						TvCause.setVisibility(View.GONE);
						TvTime.setVisibility(View.GONE);
						TvChange.setVisibility(View.GONE);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (NullPointerException ex) {
					ex.printStackTrace();
				}
				
			}else{

				// A blank or failed response closes the screen.
				finish();
			}
		}
	}


	/**
	 * Builds the query date with two-digit month and day. monthOfYear is zero-based, hence the +1
	 * and the test against 9 rather than 10. For example, monthOfYear 2 and dayOfMonth 5 give
	 * "-03-05" after the year.
	 */
	DatePickerDialog.OnDateSetListener DateSet =new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			StringBuilder builder = new StringBuilder();
			builder.append(year);
			builder.append("-");
			if(monthOfYear<9){
				builder.append("0");
				builder.append(monthOfYear + 1);
			}else{

				builder.append(monthOfYear + 1);
			}
			builder.append("-");
			if(dayOfMonth<10){
				builder.append("0");
				builder.append(dayOfMonth);
			}else{
				builder.append(dayOfMonth);
			}
			// The text is written only while the field has focus; otherwise SearchTask sends
			// whatever the field already held.
			if(EtTime.isFocused()){
				EtTime.setText(builder.toString());
			}
			if(StringUtils.isBlank(builder.toString())){
				ShowDialog(StatisticsActivity.this,"查询日期不能为空");
			}else{

				new SearchTask().execute();
			}
		}
	};
	
	/**
	 * Turns a Unix time in seconds, given as a decimal string, into a yyyy-MM-dd date in the
	 * device's default time zone. A non-numeric string makes Long.valueOf throw
	 * NumberFormatException.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getStrTime(String cc_time) {

		String re_StrTime = null;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		// 例如：cc_time=1291778220

		long lcc_time = Long.valueOf(cc_time);

		re_StrTime = sdf.format(new Date(lcc_time * 1000L));

		return re_StrTime;

	}

	private View.OnClickListener StatisticsListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.statis_input:
				DatePickerDialog dialog=new DatePickerDialog(StatisticsActivity.this, DateSet,calendar.get(calendar.YEAR) ,calendar.get(calendar.MONTH),calendar.get(calendar.DAY_OF_MONTH));
				dialog.show();

				break;

			case R.id.statis_all_button:
				// Clears the date so the field no longer shows a filter that the reload does not
				// send.
				EtTime.setText("");
				new StatisticTask().execute();
				break;
			case R.id.title_bar_left:
				// Reuses the incoming intent, with its extras, to open HomeActivity, then closes
				// this screen.
				Intent intent=getIntent();
				intent.setClass(StatisticsActivity.this, HomeActivity.class);
				startActivity(intent);
				finish();
				break;

			}
		}
	};
	private static void ShowDialog(final Context context,String text) {
		AlertDialog mDialog= new AlertDialog.Builder(context).create();
		// The dialog is shown before its window content is replaced. The custom layout then
		// supplies the message text and an OK button that cancels the dialog.
		mDialog.show();
		Window window=mDialog.getWindow();
		window.setContentView(R.layout.dialog_rush_buy);    
		TextView textView=(TextView) window.findViewById(R.id.rush_success);
		textView.setText(text);

		Button ok=(Button) window.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause, so the statistics service records when this page is in
		// the foreground.
		StatService.onResume(this);
	}
    
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
};
