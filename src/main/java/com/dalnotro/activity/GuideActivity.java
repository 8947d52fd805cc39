/*
 * Shows the first-run introduction as five swipeable pages, with a row of dots marking the current
 * page. All pages are inflated once in onCreate and handed to a PagerAdapter that just attaches
 * and detaches those same views. Any skip or start button ends the guide through onClick, which
 * records first_start, opens login and closes this screen.
 */
package com.dalnotro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalnotro.R;
import com.dalnotro.utils.LocalStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页：五页可滑动，下方圆点标出当前页；跳过或开始后不再显示，进入登录。
 */
public class GuideActivity extends Activity implements View.OnClickListener {
	private static final int[] PAGES = { R.layout.guide_gallery_one, R.layout.guide_gallery_two,
			R.layout.guide_gallery_three, R.layout.guide_gallery_four, R.layout.guide_gallery_five };
	/**
	 * One dot id per page; DOTS and PAGES stay the same length because showDot compares each dot's
	 * index with the page position.
	 */
	private static final int[] DOTS = { R.id.page0, R.id.page1, R.id.page2, R.id.page3, R.id.page4 };
	private List<View> mViews = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		for (int layout : PAGES) {
			View page = getLayoutInflater().inflate(layout, null);
			// 前四页有跳过按钮，最后一页有开始按钮
			View button = page.findViewById(R.id.guide_break_btn);
			// Every page layout must contain one of the two buttons, or setOnClickListener below
			// gets a null view.
			if (button == null) {
				button = page.findViewById(R.id.guide_start_btn);
			}
			button.setOnClickListener(this);
			mViews.add(page);
		}
		ViewPager pager = (ViewPager) findViewById(R.id.guide_viewpager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(mViews.get(position));
				return mViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
		// onPageSelected does not fire for the starting page, so page 0's dot is set by hand.
		showDot(0);
	}

	private void showDot(int position) {
		for (int i = 0; i < DOTS.length; i++) {
			((ImageView) findViewById(DOTS[i])).setImageResource(i == position ? R.drawable.page_now : R.drawable.page);
		}
	}

	@Override
	public void onClick(View v) {
		// SplashActivity 见到非空的 first_start 就直接进入登录
		LocalStorage.getInstance().put(LocalStorage.first_start, "1");
		// finish() takes the guide off the back stack, so Back from login does not return here.
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}
}
