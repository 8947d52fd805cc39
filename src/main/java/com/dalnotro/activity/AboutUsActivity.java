/*
 * Shows an about page: a title bar whose left icon closes the screen, and a WebView that loads the
 * ApiUrlConfig.ABOUT_US address. The page is fetched again on every launch because nothing is kept
 * between starts.
 */
package com.dalnotro.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotro.R;
import com.dalnotro.network.ApiUrlConfig;

/**
 * 关于我们：标题栏下显示服务器上的介绍网页，返回键关闭。
 */
public class AboutUsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		ImageView left = (ImageView) findViewById(R.id.title_bar_left);
		TextView center = (TextView) findViewById(R.id.title_bar_center);
		left.setVisibility(View.VISIBLE);
		center.setText("关于我们");
		center.setTextColor(Color.WHITE);
		center.setVisibility(View.VISIBLE);
		// The back icon only finishes, so the caller gets no result.
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((WebView) findViewById(R.id.webview)).loadUrl(ApiUrlConfig.ABOUT_US);
	}
}
