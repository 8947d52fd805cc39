/*
 * Loads one page of a supplier's orders off the UI thread and appends them to a list adapter. A
 * loading dialog is shown before the request starts and dismissed once results arrive. The
 * background step fetches raw JSON using the stored supplier id, and the UI-thread step parses it
 * into OrderVO objects. When a non-empty page is added, a message is sent to the caller's handler.
 */
package com.dalnotro.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dalnotro.FDiningApplication;
import com.dalnotro.adapter.OrderAdapter;
import com.dalnotro.model.OrderVO;
import com.dalnotro.utils.DateUtils;
import com.dalnotro.utils.LocalStorage;
import com.dalnotro.view.dialog.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListTask extends AsyncTask<Void, Void, String> {

	private Context context;
	private OrderAdapter orderAdapter;
	private int page;

	private Handler handler;
	/**
	 * Message code sent to the handler after a non-empty page is appended, so the receiving
	 * handler must check for the value 1.
	 */
	private final int MSG_SHOW_LOADMORE = 1;
	
	private LoadingProgressDialog loadingProgressDialog = null;  
	
	/**
	 * page is passed unchanged to the order-list request; the handler must be non-null, because
	 * onPostExecute sends to it whenever orders are found.
	 */
	public OrderListTask(Context context, OrderAdapter orderAdapter, int page, Handler handler) {
		this.context = context;
		this.orderAdapter = orderAdapter;
		this.page = page;
		this.handler = handler;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		loadingProgressDialog = LoadingProgressDialog.createDialog(context);
		loadingProgressDialog.setMessage("努力加载中...");
		loadingProgressDialog.show();  
		
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		// The supplier id is read from local storage on each run, so it must be saved before the
		// task executes.
		String suppliers_id = LocalStorage.getInstance().getString("suppliers_id");
		return FDiningApplication.getFDiningApplication().getNetApi().listOrder(suppliers_id, page);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		List<OrderVO> list = result2list(result);
		// An empty page leaves the adapter untouched and sends no message, so the caller gets no
		// signal to load more.
		if (list != null && list.size()>0) {
			orderAdapter.addAll(list);
			orderAdapter.notifyDataSetChanged();

			Message msg = new Message();
			msg.what = MSG_SHOW_LOADMORE;
			handler.sendMessage(msg);
		}

		// Dismissed whether or not any orders were parsed.
		loadingProgressDialog.dismiss();
	}
	
	/**
	 * Returns a list and never null; a JSON error stops parsing at that point, but orders parsed
	 * before it are still returned. For example, if the third element lacks "dishes_name", the
	 * list holds two orders.
	 */
	private List<OrderVO> result2list(String result) {
		List<OrderVO> list = new ArrayList<OrderVO>();
		try {
			JSONObject jsonObjectResult = new JSONObject(result);
			// getString throws JSONException when "result" is missing, which is caught below and
			// yields an empty list.
			if (StringUtils.isNotBlank(jsonObjectResult.getString("result"))) {
				JSONArray jsonArray = jsonObjectResult.getJSONArray("result");
				for (int i=0; i<jsonArray.length(); i++) {
					JSONObject orderJO = jsonArray.getJSONObject(i);
					OrderVO orderVO = new OrderVO();
					orderVO.setCustomerPhone(orderJO.getString("mobile_phone"));
					orderVO.setOrderStatus(orderJO.getString("order_status"));
					orderVO.setOrderType(orderJO.getString("goods_type"));
					
					// meal_date is read as a number and stored as a yyyy-MM-dd date string.
					Long sureTime = orderJO.getLong("meal_date");
					String sureTimeStr = DateUtils.timestamp2Date(sureTime, "yyyy-MM-dd");
					orderVO.setDinnerDate(sureTimeStr);
					orderVO.setDinnerTimeRange(orderJO.getString("meal_time_range"));
					orderVO.setDishesName(orderJO.getString("dishes_name"));
					orderVO.setMealStartTime(orderJO.getString("meal_start_time"));
					orderVO.setMealEndTime(orderJO.getString("meal_end_time"));
					
					list.add(orderVO);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}
