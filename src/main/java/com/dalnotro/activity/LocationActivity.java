/*
 * Lists the locations of the application's current city and lets the user pick one. LocationTask
 * fetches the list off the main thread, then fills two parallel lists, names for display and ids
 * for the choice, and refreshes the adapter that reads the names. Tapping a row stores its id on
 * the application object and returns its name to the caller as the activity result.
 */
package com.dalnotro.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnotro.FDiningApplication;
import com.dalnotro.R;
import com.dalnotro.model.JsonLocation;
import com.dalnotro.model.Location;
import com.dalnotro.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LocationActivity extends Activity{
	public static String LOCATION_NAME;
	/**
	 * The same index in mList and idList belongs to the same location; onPostExecute adds to both
	 * together, and the click handler depends on that pairing.
	 */
	private List<String> mList;
	private List<String> idList;
	private FDiningApplication mApplication;
	private LocationAdapter mAdapter; 
	private ListView listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		mApplication = FDiningApplication.getFDiningApplication();
		mList = new ArrayList<String>();
		idList = new ArrayList<String>();
		mAdapter = new LocationAdapter(LocationActivity.this);
		listView = (ListView) findViewById(R.id.location);
		listView.setAdapter(mAdapter);
		new LocationTask().execute();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// No header views are added, so position indexes mList and idList directly.
				mApplication.setLocationId(idList.get(position));
				Intent intent = new Intent();
				intent.putExtra(LOCATION_NAME, mList.get(position));
				LocationActivity.this.setResult(RESULT_OK, intent);
				LocationActivity.this.finish();		
			}
		});
	}
	private class LocationTask extends AsyncTask<Void, Void, String>{
		@Override
		protected String doInBackground(Void... params) {
			String result = null ;
			try {
				Log.d("hh", "hh");
				// Any exception from the network call is printed and leaves result null, which
				// onPostExecute treats as a failure.
				result = mApplication.getNetApi().Location(mApplication.getCityId());
				} catch (Exception e) {
					e.printStackTrace();
				} 
				return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			List<Location> locationList = new ArrayList<Location>();
			Gson gson = new Gson();
			Type type = new TypeToken<JsonLocation>(){}.getType();
			JsonLocation tempData = null;
			try {
				tempData = gson.fromJson(result,type);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
			// 请求失败、非Json或没有result时没有可解析的数据
			if (tempData == null || tempData.getResult() == null) {
				ToastUtil.showMessage(R.string.networkerror);
				return;
			}
			locationList = tempData.getResult();
			System.out.println(locationList.size());
			System.out.println(mApplication.getCityId()+"1");
			// Rows are appended, not replaced, so running the task twice would list each location
			// twice; onCreate runs it once.
			for (int i = 0; i < locationList.size(); i++) {
				mList.add(locationList.get(i).getName());
				idList.add(locationList.get(i).getId());
			}
			mAdapter.notifyDataSetChanged();
		}
	}
	public class LocationAdapter extends BaseAdapter {
		private Context mContext;
		public LocationAdapter(Context c) {
			mContext = c;
		}
			public int getCount() {
				return mList.size();
			}
			public Object getItem(int position) {
				return mList.get(position);
			}
			public long getItemId(int position) {
				return position;
			}	
			/**
			 * Builds a new centred, black, 30sp TextView for every row instead of reusing
			 * convertView.
			 */
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = new TextView(mContext);
				tv.setText(mList.get(position).toString());
				tv.setTextSize(30);
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(Color.BLACK);
				return tv;
			}
		
	}
}
