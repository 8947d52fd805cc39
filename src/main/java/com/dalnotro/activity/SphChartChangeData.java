/*
 * Shows one week as a bar chart with AChartEngine beside a left sliding menu, and lets a
 * horizontal fling step the stored "current_week" back or forward. A fling shows a blocking dialog
 * and asks the server for that week's orders between the week's first and seventh dates. It turns
 * the reply into per-day counts, then asks for sale and amount totals. Each server step hands off
 * through mHandler on the main looper, and the last one opens HomeActivity and finishes this one.
 * The chart's day labels come from the stored week when the renderer is built.
 */
package com.dalnotro.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnotro.FDiningApplication;
import com.dalnotro.R;
import com.dalnotro.network.Authorizer;
import com.dalnotro.utils.DaysOfWeek;
import com.dalnotro.utils.LocalStorage;
import com.dalnotro.utils.NumsOfDay;
import com.slidingmenu.lib.SlidingMenu;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the touch listener of the chart container and the gesture listener, and only
 * onFling among the gesture callbacks does any work.
 */
public class SphChartChangeData extends Activity implements View.OnTouchListener,
		GestureDetector.OnGestureListener {
	/**
	 * Chart view built from ds and render; onCreate inserts it first in the ll layout.
	 */
	private GraphicalView gv;
	private XYMultipleSeriesDataset ds; // XYMultipleSeriesDataset对象数据集

	private XYSeriesRenderer xyRender;
	private XYSeries series;

	private static int i = 0;
	GestureDetector mGestureDetector;
	/**
	 * Message codes for mHandler: GET_SALE_SCORE follows a parsed week reply, START_JUMP follows
	 * the totals reply.
	 */
	protected static final int START_JUMP = 2184;
	protected static final int GET_SALE_SCORE = 2185;

	private ProgressDialog mProgressDialog;
	private FDiningApplication mApplication;

	private Button consume_check; // 验证消费码

	private Button publicBuy;
	private Button dataStat;
	/**
	 * A fling needs more than 50 px of horizontal travel; with a minimum velocity of 0, any
	 * nonzero horizontal speed passes.
	 */
	private static final int FLING_MIN_DISTANCE = 50;
	private static final int FLING_MIN_VELOCITY = 0;
	private ImageButton main_setting;
	private XYMultipleSeriesRenderer render;// 绘图的Renderer 的集合

	private TextView newNum;
	private TextView currentPoint;

	private TextView toHome;
	private TextView toModify;
	private TextView toAboutUs;
	private TextView toLogout;

	// 菜单
	SlidingMenu mSlidingMenu;
	/**
	 * Field initializers run when the instance is built, so currentWeek holds the stored week as
	 * read at that moment.
	 */
	LocalStorage localstorage = LocalStorage.getInstance();

	String currentWeek = localstorage.getString("current_week");
	/**
	 * Week number chosen by the last fling; both the request range and the count conversion use
	 * it.
	 */
	int handleCurrentWeek;

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		mProgressDialog = new ProgressDialog(SphChartChangeData.this);
		mApplication = FDiningApplication.getFDiningApplication();

		// The menu slides the content view and leaves 100 px of this screen visible beside it when
		// open.
		mSlidingMenu = new SlidingMenu(this);
		mSlidingMenu.setMode(SlidingMenu.LEFT);
		mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		mSlidingMenu.setBehindOffset(100);
		mSlidingMenu.setMenu(R.layout.activity_left_menu);

		toHome = (TextView) findViewById(R.id.menu_homepage_tv); // 首页消费打折
		toModify = (TextView) findViewById(R.id.menu_modify_tv); // 修改信息
		toAboutUs = (TextView) findViewById(R.id.menu_aboutus_tv); // 关于我们
		toLogout = (TextView) findViewById(R.id.menu_logout_tv); // 退出登陆

		newNum = (TextView) findViewById(R.id.newNum); // 最新销量
		currentPoint = (TextView) findViewById(R.id.currentPoint);

		// All clicks go to one listener that switches on view id; HomeListener is a field
		// initializer, so it is already set when onCreate runs.
		toHome.setOnClickListener(HomeListener);
		toModify.setOnClickListener(HomeListener);
		toAboutUs.setOnClickListener(HomeListener);
		toLogout.setOnClickListener(HomeListener);

		// 获取数据集
		ds = getDataset();

		// getRenderer also stores into render itself, and it needs "current_week" to parse as an
		// int with a seven-day week, or onCreate throws.
		render = getRenderer();

		mGestureDetector = new GestureDetector(this); // 添加手势监听

		// 生成图表,直方图
		gv = ChartFactory.getBarChartView(this, ds, render, BarChart.Type.DEFAULT);
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		ll.addView(gv, 0);
		// Being long-clickable makes the layout keep receiving the rest of a touch sequence even
		// though onDown returns false, so onFling can fire.
		ll.setOnTouchListener(this);
		ll.setLongClickable(true);
		// 获取所有控件的ID
		getControlsId();

		// Must follow getControlsId, which looks up the buttons wired here.
		setOnClick();

	}

	/**
	 * Home界面的OnClick动作
	 */
	private View.OnClickListener HomeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.d("jump", "onClick");
			Intent intent = new Intent();
			// Menu rows and the screen's buttons share this switch; ids with no case do nothing.
			switch (v.getId()) {
			case R.id.menu_homepage_tv:
				// Already on the home screen, so this only opens or closes the menu.
				mSlidingMenu.toggle();

				break;
			case R.id.menu_modify_tv:
				Log.d("jump", "here2");
				intent.setClass(SphChartChangeData.this, DataModifyActivity.class);
				startActivity(intent);
				Log.d("jump", "here3");
				break;
			case R.id.menu_publicBuy_tv:
				intent.setClass(SphChartChangeData.this, RushingBuyActivity.class);
				startActivity(intent);
				break;
			case R.id.menu_dataStat_tv:
				intent.setClass(SphChartChangeData.this, StatisticsActivity.class);
				startActivity(intent);
				break;
			case R.id.menu_aboutus_tv:
				Log.d("jump", "here");
				intent.setClass(SphChartChangeData.this, AboutUsActivity.class);
				startActivity(intent);
				Log.d("jump", "here1");
				break;
			case R.id.menu_logout_tv:
				// Clears the stored login flag before going to the login screen, and finish drops
				// this screen from the back stack.
				localstorage.put("is_logged", "0");
				intent.setClass(SphChartChangeData.this, LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.main_setting:
				mSlidingMenu.showMenu();
				break;
			case R.id.consume_check:
				intent.setClass(SphChartChangeData.this,
						ConsumeVerifyActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		Log.i("touch", "touch");
		// 交给手势监听
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// e1 is the down event, so a finger moving left by more than 50 px steps back one week
		// (stored "10" becomes 9), and moving right steps forward (to 11).
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			int week = Integer.parseInt(currentWeek);
			week--;

			localstorage.put("current_week", String.valueOf(week));
			handleCurrentWeek = week;

		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			int week = Integer.parseInt(currentWeek);
			week++;

			localstorage.put("current_week", String.valueOf(week));
			handleCurrentWeek = week;

		} else {
			// 竖直或太短的滑动不换周
			return false;
		}
		// The dialog is not cancelable. startJump dismisses it after both server calls have
		// succeeded; a failed or unusable reply dismisses it and stays on this screen.
		showProgressDialog("数据加载中...");

		// Logs each date of the chosen week; getWeekDate is called again on every pass.
		for (int ii = 0; ii < DaysOfWeek.getWeekDate(handleCurrentWeek).size(); ii++) {

			System.out.println("测试周的日期是：" + (ii + 1) + "="
					+ DaysOfWeek.getWeekDate(handleCurrentWeek).get(ii));
		}

		// The request spans the week's first and seventh dates with dots turned into dashes, so
		// the list must hold at least seven entries.
		String startTime = DaysOfWeek
				.getWeekDate(handleCurrentWeek).get(0).replace(".", "-");
		String endTime = DaysOfWeek.getWeekDate(handleCurrentWeek)
				.get(6).replace(".", "-");
		Authorizer.Weeks_order(startTime, endTime,
				new Authorizer.AuthorizeCallback() {
					@Override
					public void onAuthSuccess(String result) {
						try {
							JSONObject jsonResult = new JSONObject(result);

							String resultArray = jsonResult.optString("result");// 得到结果
							System.out.println("SphChart take result------------->"
									+ resultArray);
							// getJSONArray throws if "result" is missing or not an array, which
							// lands in the catch and closes the dialog; the optString above only
							// feeds the log.
							JSONArray arry = jsonResult.getJSONArray("result");
							String[] weeksDate = new String[arry.length()];
							for (int i = 0; i < arry.length(); i++) {
								System.out.println(i + "=" + arry.get(i));
								weeksDate[i] = arry.getString(i);
							}
							// 获取销量的数组
							int[] weekCountResult = NumsOfDay.getCount(weeksDate, handleCurrentWeek);
							for (int i = 0; i < weekCountResult.length; i++) {
								System.out.println("转换后的数组为" + (i + 1) + "="
										+ weekCountResult[i]);
							}
							// Hands off to the main thread, which makes the totals request.
							sendMessage(GET_SALE_SCORE);
						} catch (JSONException e) {
							e.printStackTrace();
							dismissProgressDialog();
						}

					}

					@Override
					public void onAuthFailure(String result) {
						dismissProgressDialog();
					}
				});
		// Returns false whether or not a request was started.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedState) {
		Log.i("onRestoreInstanceState", "onRestoreInstanceState");
		super.onRestoreInstanceState(savedState);
		// Replaces the chart model with the saved one; getSerializable yields null for absent
		// keys, and onResume rebuilds ds and render in that case.
		ds = (XYMultipleSeriesDataset) savedState.getSerializable("dataset");
		render = (XYMultipleSeriesRenderer) savedState.getSerializable("renderer");
		series = (XYSeries) savedState.getSerializable("current_series");
		xyRender = (XYSeriesRenderer) savedState.getSerializable("current_renderer");

	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		Log.i("onResume", "onResume");
		super.onResume();
		// After onCreate, ds, render and gv are already set, so this normally only repaints.
		if (ds == null) {
			ds = getDataset();
		}
		if (render == null) {
			render = getRenderer();
		}
		if (gv == null) {
			Log.d("aaaa", "aaaaaaa");
			gv = ChartFactory.getBarChartView(this, ds, render, BarChart.Type.DEFAULT);

		} else {
			gv.repaint();

		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i("onSaveInstanceState", "onSaveInstanceState");
		super.onSaveInstanceState(outState);

		// These keys must match the ones read in onRestoreInstanceState.
		outState.putSerializable("dataset", ds);
		outState.putSerializable("renderer", render);
		outState.putSerializable("current_series", series);
		outState.putSerializable("current_renderer", xyRender); // 放置XYSeriesRender对象用于保存用户的设置
	}

	/**
	 * 获取数据集
	 * 
	 * @return
	 */
	private XYMultipleSeriesDataset getDataset() {
		// Holds one series with no values, so the chart starts with no bars.
		XYMultipleSeriesDataset ds = new XYMultipleSeriesDataset();/* XYMultipleSeriesDataset对象数据集 */
		int length = 1;/* XYSeries的个数 */

		// 循环生成length个XYSeries
		for (int i = 0; i < length; i++) {

			CategorySeries series = new CategorySeries("");
			XYSeries xyS = series.toXYSeries();
			ds.addSeries(xyS);

		}
		return ds;
	}

	/**
	 * 获取XYMultipleSeriesRenderer对象集合
	 * 
	 * @return
	 */
	@SuppressLint({ "ResourceAsColor", "ResourceAsColor" })
	public XYMultipleSeriesRenderer getRenderer() {
		// Writes the field as well as returning it; the single series renderer must be added
		// before setChartSettings, which reads series renderer 0.
		render = new XYMultipleSeriesRenderer();

		SimpleSeriesRenderer r = new SimpleSeriesRenderer();
		r.setColor(Color.rgb(220, 72, 0));
		render.addSeriesRenderer(r);
		// Pan and zoom are off on both axes, keeping the chart fixed.
		render.setPanEnabled(false, false);
		render.setZoomEnabled(false, false);
		setChartSettings(render);

		return render;
	}

	/**
	 * 设置图表属性
	 * 
	 * @param renderer
	 */
	private void setChartSettings(XYMultipleSeriesRenderer renderer) {
		// Bars sit at x = 1 to 7, one per weekday, and the 0.5 padding on each side keeps the
		// first and last bars fully inside.
		renderer.setXAxisMin(0.5);
		renderer.setXAxisMax(7.5); // 设置X轴的范围

		renderer.setYAxisMin(0);
		renderer.setYAxisMax(520); // 设置Y轴的范围
		// Throws NumberFormatException if the stored week is missing or not a number, and the list
		// must hold seven dates for the labels below.
		List<String> list = DaysOfWeek.getWeekDate(Integer
				.parseInt(localstorage.getString("current_week"))); // 根据当前周显示每天的日期
		for (int i = 0; i < list.size(); i++) {
		}

		renderer.setYLabelsAlign(Paint.Align.LEFT);
		renderer.setBarSpacing(1);

		// Each label is the weekday name with its date in parentheses on a second line.
		renderer.addXTextLabel(1.0, "周一\n(" + list.get(0) + ")");
		renderer.addXTextLabel(2.0, "周二\n(" + list.get(1) + ")");
		renderer.addXTextLabel(3.0, "周三\n(" + list.get(2) + ")");
		renderer.addXTextLabel(4.0, "周四\n(" + list.get(3) + ")");
		renderer.addXTextLabel(5.0, "周五\n(" + list.get(4) + ")");
		renderer.addXTextLabel(6.0, "周六\n(" + list.get(5) + ")");
		renderer.addXTextLabel(7.0, "周日\n(" + list.get(6) + ")");
		// Zero numeric x labels, so only the text labels above are drawn.
		renderer.setXLabels(0);
		renderer.getSeriesRendererAt(0).setDisplayChartValues(true);
		// Labels every 50 up to 500, under the 520 axis maximum.
		renderer.addYTextLabel(0, "0");
		renderer.addYTextLabel(50, "50");
		renderer.addYTextLabel(100, "100");
		renderer.addYTextLabel(150, "150");
		renderer.addYTextLabel(200, "200");
		renderer.addYTextLabel(250, "250");
		renderer.addYTextLabel(300, "300");
		renderer.addYTextLabel(350, "350");
		renderer.addYTextLabel(400, "400");
		renderer.addYTextLabel(450, "450");
		renderer.addYTextLabel(500, "500");

		renderer.setXLabelsColor(Color.rgb(220, 72, 0));
		renderer.setYLabelsColor(0, Color.rgb(220, 72, 0));

		renderer.setShowLegend(false);
		renderer.setMarginsColor(Color.WHITE);
		// Margins are top, left, bottom, right; the 100 px bottom leaves room for the two-line day
		// labels.
		renderer.setMargins(new int[] { 10, 10, 100, 10 });
		renderer.setLabelsTextSize(15);

	}

	/**
	 * 获取控件ID
	 */
	private void getControlsId() {
		// Also looks up newNum and currentPoint again, as onCreate already did.
		newNum = (TextView) findViewById(R.id.newNum);
		currentPoint = (TextView) findViewById(R.id.currentPoint);

		main_setting = (ImageButton) findViewById(R.id.main_setting);
		consume_check = (Button) findViewById(R.id.consume_check);
		publicBuy = (Button) findViewById(R.id.menu_publicBuy_tv);
		dataStat = (Button) findViewById(R.id.menu_dataStat_tv);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 按钮点击事件
	 */
	private void setOnClick() {
		// 公共广场的按钮事件
		publicBuy.setOnClickListener(HomeListener);
		// 消费大数据的按钮事件
		dataStat.setOnClickListener(HomeListener);

		// Sliding Menu
		main_setting.setOnClickListener(HomeListener);
		consume_check.setOnClickListener(HomeListener); // 消费码验证

	}

	/**
	 * The user cannot dismiss the dialog; only dismissProgressDialog closes it.
	 */
	public void showProgressDialog(String msg) {
		mProgressDialog.setMessage(msg);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	/**
	 * Returns true only when a showing dialog was closed; calling it with nothing shown does
	 * nothing.
	 */
	public boolean dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			return true;
		}
		return false;
	}

	public void sendMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		mHandler.sendMessage(msg);
	}

	/**
	 * Bound to the main looper, so startJump and getSaleAndScore run on the UI thread whichever
	 * thread sent the message.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case START_JUMP:
				startJump();
				break;
			case GET_SALE_SCORE:
				getSaleAndScore();
				break;
			}
		};
	};

	/**
	 * 跳转页面
	 */
	private void startJump() {
		System.out.println("到jump里了");
		// Closes the dialog shown by onFling, then replaces this screen with HomeActivity.
		dismissProgressDialog();

		Intent intent = new Intent();
		intent.setClass(SphChartChangeData.this, HomeActivity.class);
		startActivity(intent);

		finish();
	}

	/**
	 * 从服务器获取结果
	 */
	public void getSaleAndScore() {

		// The result is only logged. Any success leads to START_JUMP, and failure closes the
		// dialog and leaves the screen as it is.
		Authorizer.Total_SaleAndAmount(new Authorizer.AuthorizeCallback() {
			@Override
			public void onAuthSuccess(String result) {

				System.out.println("柱状图中得到积分和销量:" +result);
					
				sendMessage(START_JUMP);
			}
				

			@Override
			public void onAuthFailure(String result) {
				dismissProgressDialog();
			}
		});
	}
}
