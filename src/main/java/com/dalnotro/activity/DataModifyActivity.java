/*
 * Hosts four tabs for editing the profile, dishes, phone and password. The TabHost only draws the
 * tab strip; each tab's content is an empty View, and the real page is a new fragment placed into
 * realcontent by onTabChanged. The order of the addTab calls fixes the index that onTabChanged
 * maps to a fragment.
 */
package com.dalnotro.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalnotro.R;
import com.dalnotro.fragment.DishesFragment;
import com.dalnotro.fragment.UserFragment;
import com.dalnotro.fragment.UserModifyPhoneFragment;
import com.dalnotro.fragment.UserModifyPwdFragment;

/**
 * 修改资料: 四个标签, 选中的fragment放进realcontent.
 * 各fragment自己startActivityForResult, 结果经FragmentActivity回到fragment.
 */
public class DataModifyActivity extends FragmentActivity implements TabHost.OnTabChangeListener {
	private TabHost mTabHost;
	private ImageView TvLeft;
	private TextView TvCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_apply);
		TvLeft = (ImageView) findViewById(R.id.title_bar_left);
		TvLeft.setVisibility(View.VISIBLE);
		TvCenter = (TextView) findViewById(R.id.title_bar_center);
		TvCenter.setText("修改资料");
		TvCenter.setTextColor(Color.WHITE);
		TvCenter.setVisibility(View.VISIBLE);
		TvLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() has to run before addTab when the TabHost is found by id rather than inside a
		// TabActivity.
		mTabHost.setup();
		addTab(R.string.usercontent);
		addTab(R.string.dishcontent);
		addTab(R.string.user_modify_tab_phone);
		addTab(R.string.user_modify_tab_pwd);
		// The listener is attached after the tabs exist, so adding the first tab does not trigger
		// it; that is why onTabChanged is called explicitly next.
		mTabHost.setOnTabChangedListener(this);
		// 第一个标签(UserFragment)
		onTabChanged(mTabHost.getCurrentTabTag());
	}

	/**
	 * The label string serves as both tag and indicator text, so each tab needs a distinct label.
	 */
	private void addTab(int label) {
		mTabHost.addTab(mTabHost.newTabSpec(getString(label)).setIndicator(getString(label))
				.setContent(new TabHost.TabContentFactory() {

					@Override
					public View createTabContent(String tag) {
						// 内容在realcontent里, 这里只占位
						return new View(DataModifyActivity.this);
					}
				}));
	}

	@Override
	public void onTabChanged(String tabId) {
		Fragment fragment;
		// Chooses by index, not by tabId, so the mapping follows the addTab order: 1 is dishes, 2
		// is phone, 3 is password, and anything else is the user page.
		switch (mTabHost.getCurrentTab()) {
		case 1:
			fragment = new DishesFragment();
			break;
		case 2:
			fragment = new UserModifyPhoneFragment();
			break;
		case 3:
			fragment = new UserModifyPwdFragment();
			break;
		default:
			fragment = new UserFragment();
			break;
		}
		// replace() drops the previous fragment, so returning to a tab builds a new instance
		// without the old one's state.
		getSupportFragmentManager().beginTransaction().replace(R.id.realcontent, fragment).commit();
	}
}
