/*
 * Finds the device's position and turns it into a one-line address. onCreate asks for fine
 * location when needed. locate() then uses the last known GPS fix, or else the network fix, or
 * else waits for one fresh update. Every fix goes through onLocationChanged into AddressTask,
 * which reverse-geocodes it in the background. On the UI thread, a found address is written to the
 * shared application with its coordinates and returned to the caller before the screen closes; a
 * failure only changes the tip text.
 */
package com.dalnotro.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotro.FDiningApplication;
import com.dalnotro.R;

import java.util.List;
import java.util.Locale;

/**
 * 取设备当前位置，转成地址后存入 application（经度 xpoint，纬度 ypoint），地址以 LOCATION_TEXT 返回。
 */
public class BaiduMapActivity extends Activity implements LocationListener {
	/**
	 * Extra key under which the address string comes back in the result Intent.
	 */
	public static final String LOCATION_TEXT = "location_text";
	private TextView TvTips;
	Geocoder mGeocoder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		ImageView left = (ImageView) findViewById(R.id.title_bar_left);
		TextView center = (TextView) findViewById(R.id.title_bar_center);
		left.setVisibility(View.VISIBLE);
		center.setText("店铺定位");
		center.setTextColor(Color.WHITE);
		center.setVisibility(View.VISIBLE);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TvTips = (TextView) findViewById(R.id.location_tips);
		TvTips.setText("正在定位...");
		mGeocoder = new Geocoder(this, Locale.CHINA);
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// 运行时申请定位权限, 结果见 onRequestPermissionsResult
			requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 1);
		} else {
			locate();
		}
	}

	/**
	 * Calls locate() whatever the outcome. When permission was refused, the location calls throw
	 * and the catch in locate() shows the failure tip.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		locate();
	}

	private void locate() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			// A cached fix from either provider skips waiting for a new one.
			Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (location != null) {
				onLocationChanged(location);
			} else {
				// 没有上次的位置时等一次新的定位
				manager.requestSingleUpdate(manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
						? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER, this, null);
			}
		} catch (Exception e) {
			// 没有定位权限或没有定位设备
			TvTips.setText("定位失败");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开后不再接收迟到的定位
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
	}

	/**
	 * Runs both for the cached fix and for the single requested update, and each call starts its
	 * own AddressTask.
	 */
	@Override
	public void onLocationChanged(Location location) {
		new AddressTask().execute(location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	private class AddressTask extends AsyncTask<Location, Void, String> {
		private Location location;

		@Override
		protected String doInBackground(Location... params) {
			// The location is kept in the task so that onPostExecute stores the same coordinates
			// the address was made from.
			location = params[0];
			try {
				List<Address> list = mGeocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				// Only the first match and its first address line are used. An empty list or any
				// geocoder exception gives null, which shows the no-address tip.
				return list.isEmpty() ? null : list.get(0).getAddressLine(0);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String address) {
			if (address == null) {
				TvTips.setText("无法获取地址");
				return;
			}
			FDiningApplication application = FDiningApplication.getFDiningApplication();
			// Longitude goes to xpoint and latitude to ypoint, both as decimal strings from
			// String.valueOf; for example, a longitude of 116.4 is stored as "116.4".
			application.setXpoint(String.valueOf(location.getLongitude()));
			application.setYpoint(String.valueOf(location.getLatitude()));
			application.setAddress(address);
			// The application fields are set before finish(), so they are already filled when the
			// caller receives the result.
			setResult(RESULT_OK, new Intent().putExtra(LOCATION_TEXT, address));
			finish();
		}
	}
}
