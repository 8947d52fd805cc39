/*
 * Shows the merchant home screen: a paged order list, two summary figures and a left sliding menu
 * that leads to the other screens. onCreate builds the menu, wires its items and the top-bar
 * buttons to the single onClick, starts loading the first order page and requests the summary
 * figures. Order pages are fetched by OrderListTask into one shared OrderAdapter, with the page
 * counter kept here and the handler passed along so a message can show the "load more" footer
 * again. Pressing back twice within two seconds leaves the app, with isExit and mHandler carrying
 * that state between presses.
 */
package com.dalnotro.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dalnotro.R;
import com.dalnotro.adapter.OrderAdapter;
import com.dalnotro.network.Authorizer;
import com.dalnotro.task.OrderListTask;
import com.dalnotro.utils.LocalStorage;
import com.slidingmenu.lib.SlidingMenu;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HomeActivity extends Activity implements View.OnClickListener
{
	protected static final int GET_SALE_SCORE = 2456;
	protected static final int START_JUMP = 2457;
	int handleCurrentWeek;
	GestureDetector mGestureDetector;
	private ListView mList;
	// 首页
	private TextView toHome;
	// 修改资料
	private TextView toModify;
	// 关于我们
	private TextView toAboutUs;
	// 退出当前用户
	private TextView toLogout;
	// 集体抢购
	private TextView toDeployIntegralFree;
	// 查看数据
	private TextView toSearchRecord;
	// 消费笔数
	private TextView newNum;
	// 可提现点数
	private TextView currentPoint;
	SlidingMenu mSlidingMenu;
	
	private ImageButton main_setting;
	private TextView consume_check;
	
	LocalStorage localstorage = LocalStorage.getInstance();
	
	String currentWeek = localstorage.getString("current_week");
	private OrderAdapter orderAdapter;
	
	private int page = 1;
	private TextView moreTextView;
	private final int  MSG_SHOW_LOADMORE = 1;
	
	/**
	 * A message whose what is MSG_SHOW_LOADMORE makes the footer visible again after a footer tap
	 * in addPageMore hid it.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			  case MSG_SHOW_LOADMORE:
				  moreTextView.setVisibility(View.VISIBLE);
				  break;
			}
			super.handleMessage(msg);
		}
	};
	
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		// 实例化一个SlidingMenu对象，相当于实例化了一个侧边栏
		mSlidingMenu = new SlidingMenu(this);
		// 设置SlidingMenu通过左侧拖拽出来
		mSlidingMenu.setMode(SlidingMenu.LEFT);
		mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// 设置SlidingMenu的宽度，即SlidingMenu展开后还有100像素宽的地方露在外边
		mSlidingMenu.setBehindOffset(100);
		// 为SlidingMenu设置加载什么界面
		mSlidingMenu.setMenu(R.layout.activity_left_menu);
		// 找到左侧边栏上的控件

		toHome = (TextView) findViewById(R.id.menu_homepage_tv);
		toModify = (TextView) findViewById(R.id.menu_modify_tv);
		toAboutUs = (TextView) findViewById(R.id.menu_aboutus_tv);
		toLogout = (TextView) findViewById(R.id.menu_logout_tv);
		toDeployIntegralFree = (TextView) findViewById(R.id.menu_publicBuy_tv);
		toSearchRecord = (TextView) findViewById(R.id.menu_dataStat_tv);
		newNum = (TextView) findViewById(R.id.newNum);
		currentPoint = (TextView) findViewById(R.id.currentPoint);

		// 安置左侧菜单栏的点击事件
		toHome.setOnClickListener(this);
		toModify.setOnClickListener(this);
		toAboutUs.setOnClickListener(this);
		toLogout.setOnClickListener(this);
		toDeployIntegralFree.setOnClickListener(this);
		toSearchRecord.setOnClickListener(this);
		
		loadOrderListData();
		 
		// 获得消费笔数和可提现金额
		getSaleAndScore();
		getControlsId();
		setOnClick();
	}
	
	private void loadOrderListData() {
		orderAdapter = new OrderAdapter(this);
		mList = (ListView) findViewById(R.id.lv_order_list);
		new OrderListTask(this, orderAdapter, page, handler).execute();
		// The footer is added before setAdapter because ListView on Android releases before 4.4
		// throws if a footer is added once an adapter is set.
		addPageMore();
		mList.setAdapter(orderAdapter);
	}
	
	private void addPageMore(){
		View  view = LayoutInflater.from(this).inflate(R.layout.list_page_load, null);
		moreTextView = (TextView) view.findViewById(R.id.more_id);
		// Hides the footer so one page can't be requested twice, then fetches the next page into
		// the same adapter; for example, after two taps page is 3. The footer stays hidden until
		// the handler gets MSG_SHOW_LOADMORE.
		moreTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				moreTextView.setVisibility(View.GONE);
				page = page + 1 ;
				new OrderListTask(HomeActivity.this, orderAdapter, page, handler).execute();
			}
		});
		mList.addFooterView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 下面这个方法在需要数据统计的每个页面的的onResume中调用
		StatService.onResume(this);
	}

	/**
	 * 根据控件的ID获得该控件
	 */
	private void getControlsId() {
		newNum = (TextView) findViewById(R.id.newNum);
		currentPoint = (TextView) findViewById(R.id.currentPoint);
		main_setting = (ImageButton)findViewById(R.id.main_setting);
		consume_check = (TextView)findViewById(R.id.consume_check);
	}

	/**
	 * 该方法用来监听点击事件
	 */
	private void setOnClick() {
		// Must run after getControlsId, which fills main_setting and consume_check; onClick tells
		// these apart from the menu items by view id.
		main_setting.setOnClickListener(this);
		consume_check.setOnClickListener(this);		
	}

	// 获得消费笔数和可提现金额
	public void getSaleAndScore() {
		// A body without a "result" object throws JSONException, which is printed and leaves both
		// views unchanged; onAuthFailure also leaves them unchanged.
		Authorizer.Total_SaleAndAmount(new Authorizer.AuthorizeCallback() {

			@Override
			public void onAuthSuccess(String result) {
				try {
					JSONObject jsonResult = new JSONObject(result);
					jsonResult = jsonResult.getJSONObject("result");
					String score_Amount = jsonResult.optString("suppliers_score");
					String sale_Amount = jsonResult.optString("shop_total");
					newNum.setText(sale_Amount);
					// optString gives "" for a missing key, so a missing or blank suppliers_score
					// keeps the old currentPoint text.
					if(StringUtils.isNotBlank(score_Amount)){
						// Dividing by 0.05 multiplies by 20, and abs drops the sign, so a score of
						// "-3" shows ￥60.0. A score that is not a number leaves the text too.
						double sales = Math.abs(Double.valueOf(score_Amount)) / 0.05;
						currentPoint.setText("￥" + String.valueOf(sales));
					}
					
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();

				}
			}

			@Override
			public void onAuthFailure(String result) {
			}

		});
	}

	/**
	 * 监听返回--是否退出程序
	 */
	boolean isExit;
	/**
	 * Clears isExit when the delayed message queued by exit() arrives two seconds after the first
	 * back press.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	/**
	 * The back key never reaches super, so it never finishes the activity by itself; the local
	 * isExit shadows the field and only holds the return value.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否退出应用
		boolean isExit = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			isExit = false;
		} else {
			isExit = super.onKeyDown(keyCode, event);
		}
		return isExit;

	}

	/**
	 * On the first press this sets isExit, shows a toast and queues the reset for 2000 ms later. A
	 * second press before the reset brings the home screen forward and ends the process with
	 * System.exit(0); presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s only show the
	 * toast twice.
	 */
	public void exit() {
		if (!isExit) {
			isExit = true; // 准备退出
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			System.exit(0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 下面这个方法在需要数据统计的每个页面的的onPause中调用
		StatService.onPause(this);
	}

	@Override
	public void onClick(View v) {
		
		Log.d("jump", "onClick");
		Intent i = new Intent();
		switch (v.getId()) {
		// 打开侧边栏
		case R.id.main_setting:
			mSlidingMenu.showMenu();
			break;
		case R.id.consume_check:
			i.setClass(HomeActivity.this, ConsumeVerifyActivity.class);
			startActivity(i);
			break;
		// 从左侧边栏进入首页的按钮
		case R.id.menu_homepage_tv:
			// The home item toggles the menu instead of starting an activity, so when the menu is
			// open it closes and this screen's content shows again.
			mSlidingMenu.toggle();
			break;
		// 从左侧边栏进入修改资料的按钮
		case R.id.menu_modify_tv:
			i.setClass(HomeActivity.this, DataModifyActivity.class);
			startActivity(i);
			break;

		// 从左侧边栏进入添加集体砍价页面的按钮
		case R.id.menu_publicBuy_tv:
			i.setClass(HomeActivity.this, RushingBuyActivity.class);
			startActivity(i);
			break;

		// 从左侧边栏进入能进入查看数据页面的按钮
		case R.id.menu_dataStat_tv:
			i.setClass(HomeActivity.this, StatisticsActivity.class);
			startActivity(i);
			break;

		// 从左侧边栏进入关于我们页面的按钮
		case R.id.menu_aboutus_tv:

			Log.d("jump", "here");

			i.setClass(HomeActivity.this, AboutUsActivity.class);
			startActivity(i);
			break;

		// 退出登录--跳转到登录页面
		case R.id.menu_logout_tv:

			// Writing "0" stops LoginActivity from forwarding on its own, since it skips the form
			// only when is_logged equals "1"; finish removes this screen so back from the login
			// form does not return here.
			localstorage.put("is_logged", "0");
			i.setClass(HomeActivity.this, LoginActivity.class);
			startActivity(i);
			finish();
			break;
		}
	}
}
