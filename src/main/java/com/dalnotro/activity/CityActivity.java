/*
 * Shows a list of id/name pairs fetched from the server and returns the one the user picks.
 * onCreate builds the title bar and an empty ArrayAdapter, then CityTask calls load() off the UI
 * thread and parses its JSON into idList and the adapter in step. A tap passes the matching id to
 * choose(), which stores it and names the result key, and the name goes back under that key.
 * Subclasses change the layout, list, title, load() and choose() through the protected
 * constructor.
 */
package com.dalnotro.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnotro.FDiningApplication;
import com.dalnotro.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择城市：id 存入 application，名字以 CITY_NAME 返回。FreeOrderActivity 以同样方式选择免单类型。
 */
public class CityActivity extends Activity {
	public static final String CITY_NAME = "city_name";
	protected FDiningApplication mApplication;
	/**
	 * Ids parallel to the adapter's names: position i in both refers to the same server entry, so
	 * the two are always filled together.
	 */
	private List<String> idList = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;
	private final int layoutId, listId;
	private final String title;

	public CityActivity() {
		this(R.layout.activity_city, R.id.city_list, "选择城市");
	}

	/**
	 * Both ids must exist in the given layout, and that layout must also hold the shared title bar
	 * views used in onCreate.
	 */
	protected CityActivity(int layoutId, int listId, String title) {
		this.layoutId = layoutId;
		this.listId = listId;
		this.title = title;
	}

	/** 请求列表数据 */
	protected String load() {
		return mApplication.getNetApi().City();
	}

	/** 存储选中的 id，返回结果的键 */
	protected String choose(String id) {
		mApplication.setCityId(id);
		return CITY_NAME;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		mApplication = FDiningApplication.getFDiningApplication();
		ImageView left = (ImageView) findViewById(R.id.title_bar_left);
		TextView center = (TextView) findViewById(R.id.title_bar_center);
		left.setVisibility(View.VISIBLE);
		center.setText(title);
		center.setTextColor(Color.WHITE);
		center.setVisibility(View.VISIBLE);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView listView = (ListView) findViewById(listId);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// choose() runs before the Intent is built because it decides which extra key the
				// name is stored under.
				String key = choose(idList.get(position));
				Intent intent = new Intent();
				intent.putExtra(key, mAdapter.getItem(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		new CityTask().execute();
	}

	private class CityTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				// Runs on the background thread; any exception becomes a null reply.
				return load();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Expects an object whose "result" array holds objects with "id" and "name". A
				// null reply makes the JSONObject constructor throw, which lands in the catch and
				// leaves the list empty.
				JSONArray list = new JSONObject(result).getJSONArray("result");
				for (int i = 0; i < list.length(); i++) {
					idList.add(list.getJSONObject(i).getString("id"));
					// Adding to the ArrayAdapter notifies the ListView, so rows appear without a
					// separate notifyDataSetChanged.
					mAdapter.add(list.getJSONObject(i).getString("name"));
				}
			} catch (Exception e) {
				// 请求失败时列表为空
				e.printStackTrace();
			}
		}
	}
}
