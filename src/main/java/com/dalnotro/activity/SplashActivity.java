/*
 * Shows the splash layout for two seconds, then opens the guide screen on first launch or the
 * login screen otherwise, and finishes so back does not return here.
 */
package com.dalnotro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dalnotro.R;
import com.dalnotro.utils.LocalStorage;

import org.apache.commons.lang3.StringUtils;

public class SplashActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// The Handler binds to the main looper, since onCreate runs there.
		new Handler().postDelayed(new Runnable() {

			Intent intent = new Intent();

			@Override
			public void run() {
				
				LocalStorage localStorage = LocalStorage.getInstance();
				String first_start = localStorage.getString("first_start");
				Class<?> intentClass = null;
				// A null, empty or whitespace-only "first_start" counts as first launch.
				if (StringUtils.isBlank(first_start)) {
					intentClass = GuideActivity.class;
				} else {
					intentClass = LoginActivity.class;
				}
				intent.setClass(SplashActivity.this, intentClass);
				startActivity(intent);
				finish();
			}
		}, 2000);
	}

}
