/*
 * Lets the user tick business-scope categories in a grid and returns the ticked names to the
 * caller. GetRangeTask loads the categories behind a progress dialog and hands them to
 * OperationScopeAdapter, which records ticked positions in its checkState map. On confirm,
 * getCheckString reads that map, stores the ticked ids as one comma-separated string on the
 * application object and returns the names as the result; cancel just closes.
 */
package com.dalnotro.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;

import com.dalnotro.FDiningApplication;
import com.dalnotro.R;
import com.dalnotro.adapter.BaseListAdapter;
import com.dalnotro.model.OperationScope;
import com.dalnotro.view.dialog.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RangeActivity extends Activity {
	public static String RANGE_TEXT ;
	private FDiningApplication mApplication;
	private OperationScopeAdapter mAdapter;
	private GridView mGridView;
	private Button sureButton;
	private Button cancelButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_range);
		mApplication = FDiningApplication.getFDiningApplication();
		mAdapter = new OperationScopeAdapter(RangeActivity.this);
		new GetRangeTask().execute();
		 mGridView = (GridView) findViewById(R.id.range);  
		 mGridView.setAdapter(mAdapter);
		 sureButton = (Button) findViewById(R.id.ok_btn);
		 cancelButton = (Button) findViewById(R.id.cancle_btn);
		 sureButton.setOnClickListener(RangeListener);
		 cancelButton.setOnClickListener(RangeListener);
	}
	@SuppressLint("UseSparseArrays")
	public class OperationScopeAdapter extends BaseListAdapter<OperationScope> {
			private Context mContext;
			public OperationScopeAdapter(Context c) {
				mContext = c;
			}
			/**
			 * Keyed by list position, and a key is present only while that box is ticked, so
			 * getView and getCheckString test for null instead of reading the value.
			 */
			HashMap<Integer, Boolean> checkState = new HashMap<Integer, Boolean>();
			public View getView(final int position, View convertView, ViewGroup parent) {
				CheckBox box = new CheckBox(mContext);
				OperationScope operationScope = getItem(position);
				box.setText(operationScope.getName_1());
				box.setTextColor(Color.BLACK);
				box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							checkState.put(position, isChecked);
						} else {
							checkState.remove(position);
						}
					}
				});
				// The listener is attached first, so restoring a ticked row fires it and writes
				// back the same entry; an unticked new box fires nothing, so the map is unchanged
				// either way.
				box.setChecked(checkState.get(position) != null);
				return box;
			}
	}
	private class GetRangeTask extends AsyncTask<Void, Void, String>{
		private LoadingProgressDialog loadingProgressDialog = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingProgressDialog = LoadingProgressDialog.createDialog(RangeActivity.this);
			loadingProgressDialog.setMessage("努力加载中...");
			loadingProgressDialog.show();
		}
		@Override
		protected String doInBackground(Void... params) {
			String result = null ;
			try {
				result = mApplication.getNetApi().RangeCate();
				} catch (Exception e) {
					e.printStackTrace();
				} 
				return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog closes before parsing, so it goes away whether or not the response can be
			// read.
			loadingProgressDialog.dismiss();
			try {
				if (result != null) {
					// A null result, a body that isn't JSON or a missing "result" array is printed
					// and leaves the grid empty.
					JSONArray resultsArray = new  JSONObject(result).getJSONArray("result");
					List<OperationScope> mList = new ArrayList<OperationScope>();
					if(resultsArray != null){
						for(int i = 0 ; i < resultsArray.length() ; i ++){
							OperationScope mOperationScope = new OperationScope(resultsArray.getJSONObject(i));
							mList.add(mOperationScope);
						}
						mAdapter.addAll(mList);
						mAdapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	private View.OnClickListener RangeListener = new View.OnClickListener() {
		Intent intent = new Intent();
		@Override
		public void onClick(View v) {
			// The extra holds only the names; getCheckString also stores the ids on the
			// application object, so the ids reach the rest of the app separately.
			if (v.getId() == R.id.ok_btn) {
				intent.putExtra(RANGE_TEXT, getCheckString());
				RangeActivity.this.setResult(RESULT_OK, intent);
				RangeActivity.this.finish();		
			}else if(v.getId() == R.id.cancle_btn){
				RangeActivity.this.finish();
			}
		}
	};
	/**
	 * Walks positions in order, so names and ids come out in list order; ticked rows 0 and 2 with
	 * names A and C and ids 3 and 7 give "A C " (trailing space kept) and "3,7".
	 */
	private String getCheckString(){
		HashMap<Integer, Boolean> state = mAdapter.checkState;
		StringBuilder builder = new StringBuilder();
		 List<String> scopeList = new ArrayList<String>();
		for (int i = 0; i < mAdapter.getCount(); i++){
			if (state.get(i) != null) {
				builder.append(mAdapter.getItem(i).getName_1()+ " ");
				scopeList.add(mAdapter.getItem(i).getId());
			}
		}
		StringBuilder builder2 = new StringBuilder(); 
		for (int i = 0; i < scopeList.size();i ++){
			builder2.append(scopeList.get(i));
			builder2.append(",");
		}
		// 去掉末尾的逗号；未选择任何项时为空串
		String finalId = builder2.length() > 0 ? builder2.substring(0, builder2.toString().length() - 1) : "";
		System.out.println(finalId);
		Log.d("finalId", finalId);
		// Overwrites any ids stored earlier, with "" when nothing is ticked.
		mApplication.setScopeIdList(finalId);
		return builder.toString();
	}
}
