/*
 * The menu shows and hides at once, with no animation, and setMode's mode and attachToActivity's
 * slideStyle are ignored; the library also offers a right or two-sided menu and SLIDING_WINDOW.
 */
package com.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the sliding menu library's SlidingMenu: a FrameLayout that takes over the
 * activity's content and lays the menu over it from the left, shown or hidden (no drag).
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int SLIDING_CONTENT = 1;

	private View mMenu;
	private int mBehindOffset;

	public SlidingMenu(Activity activity) {
		super(activity);
	}

	/** 菜单总在左侧 */
	public void setMode(int mode) {
	}

	/** 把 android.R.id.content 里的视图移进本布局，本布局再放回 content */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			addView(child);
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 菜单展开后内容露出的宽度 */
	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
		requestLayout();
	}

	public void setMenu(int layoutResId) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
		if (mMenu.getBackground() == null) {
			mMenu.setBackgroundColor(Color.WHITE);
		}
		// 菜单盖住内容时，点击不落到下面的内容
		mMenu.setClickable(true);
		mMenu.setVisibility(GONE);
		addView(mMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	public void showMenu() {
		mMenu.setVisibility(VISIBLE);
	}

	public void toggle() {
		mMenu.setVisibility(mMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMenu != null) {
			mMenu.getLayoutParams().width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - mBehindOffset);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
