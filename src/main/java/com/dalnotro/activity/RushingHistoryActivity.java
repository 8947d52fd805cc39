/*
 * Lists the merchant's earlier points-for-free offers. onCreate wires an empty HistoryAdapter to
 * the list and starts HistoryTask. The task shows a progress dialog and fetches the raw reply off
 * the UI thread. It then parses each element of the reply's result array into a RushHistory and
 * appends the batch to the adapter.
 */
package com.dalnotro.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnotro.FDiningApplication;
import com.dalnotro.R;
import com.dalnotro.adapter.HistoryAdapter;
import com.dalnotro.model.RushHistory;
import com.dalnotro.view.dialog.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分免的发布历史, 列出RushHistory()应答中的result数组.
 */
public class RushingHistoryActivity extends Activity {
	private TextView TvCenter;
	private ImageView TvLeft;
	private ListView mListView;
	private HistoryAdapter mAdapter;
	private FDiningApplication mApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rushing_history);
		mApplication = FDiningApplication.getFDiningApplication();
		// Created before the list so setAdapter below has it; rows only arrive after HistoryTask
		// finishes.
		mAdapter = new HistoryAdapter(this);
		TvLeft = (ImageView) findViewById(R.id.title_bar_left);
		TvLeft.setVisibility(View.VISIBLE);
		TvCenter = (TextView) findViewById(R.id.title_bar_center);
		TvCenter.setText("发布历史");
		TvCenter.setTextColor(Color.WHITE);
		TvCenter.setVisibility(View.VISIBLE);
		TvLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (ListView) findViewById(R.id.rushing_history_list);
		mListView.setAdapter(mAdapter);
		new HistoryTask().execute();
	}

	private class HistoryTask extends AsyncTask<Void, Void, String> {
		private LoadingProgressDialog loadingProgressDialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingProgressDialog = LoadingProgressDialog.createDialog(RushingHistoryActivity.this);
			loadingProgressDialog.setMessage("努力加载中...");
			loadingProgressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				// Any exception leaves result null, and the JSON parse in onPostExecute then
				// rejects it.
				result = mApplication.getNetApi().RushHistory();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before parsing so a parse failure cannot leave the dialog showing.
			loadingProgressDialog.dismiss();
			try {
				JSONArray jsonArray = new JSONObject(result).getJSONArray("result");
				List<RushHistory> mList = new ArrayList<RushHistory>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// If one element throws in the RushHistory constructor, the loop stops and
					// nothing from this reply is shown, because the batch is added only after the
					// loop.
					mList.add(new RushHistory(jsonArray.getJSONObject(i)));
				}
				// addAll only appends to BaseListAdapter's list, so notifyDataSetChanged is needed
				// for the ListView to redraw.
				mAdapter.addAll(mList);
				mAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				// 应答为空或无result数组时列表留空
				e.printStackTrace();
			}
		}
	}
}
