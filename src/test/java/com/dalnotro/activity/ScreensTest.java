/*
 * Builds single screens with Robolectric and feeds them what a device would: a pager move, typed
 * codes, list clicks, a location fix with its geocoded address, and camera and gallery results.
 * Network replies come from the BackendServer started in setUp. Toasts, dialogs, started intents
 * and results are read from Robolectric's shadows. The helpers wrap the two repeated steps: verify
 * presses a form's submit and reads the result dialog, and pick clicks a list row and returns the
 * screen's result.
 */
package com.dalnotro.activity;

import static com.dalnotro.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnotro.AppTestSupport;
import com.dalnotro.FDiningApplication;
import com.dalnotro.R;
import com.dalnotro.network.ApiUrlConfig;
import com.dalnotro.utils.LocalStorage;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The guide, the about page, coupon verification, and the pickers, map and photo screens the
 * profile opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void setUp() throws Exception {
		// Started for the screens that load lists or verify codes; the tests here never read the
		// server itself.
		AppTestSupport.server();
	}

	@Test
	public void guideStartButtonOnLastPageStoresFirstStartAndOpensLogin() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(4);
		// Idled so the pager's move to page 4, the last, settles before the start button is looked
		// up.
		shadowOf(guide.getMainLooper()).idle();
		guide.findViewById(R.id.guide_start_btn).performClick();
		// Any non-blank first_start value counts as stored.
		assertFalse(LocalStorage.getInstance().getString("first_start").trim().isEmpty());
		assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void aboutUsLoadsTheAboutPage() {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals(ApiUrlConfig.ABOUT_US, shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void consumeVerifyMarksTheCouponUsedAndSendsNoEmptyCode() throws Exception {
		AppTestSupport.loggedIn("1", "1");
		Intent intent = new Intent().putExtra("phone", "13900000007").putExtra("isIntegralFree", true);
		ConsumeVerifyActivity consume = Robolectric.buildActivity(ConsumeVerifyActivity.class, intent).setup().get();
		// An empty code only toasts: no dialog has been created in this test, so getLatestDialog
		// is still null.
		consume.findViewById(R.id.consume_bt_register).performClick();
		assertEquals("请输入消费码", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		((TextView) consume.findViewById(R.id.consume_code)).setText("80000007");
		((TextView) consume.findViewById(R.id.consume_purchase)).setText("7777");
		// The same code is verified twice: the first use succeeds and the second is refused as
		// already used.
		assertEquals("验证成功", verify(consume));
		assertEquals("该消费码已使用或已失效", verify(consume));
	}

	/** Submits the form and returns the message of the result dialog. */
	private static String verify(Activity consume) throws Exception {
		// The dialog from the previous call is remembered so the wait skips it and catches only
		// the dialog this click opens.
		final Dialog before = ShadowDialog.getLatestDialog();
		consume.findViewById(R.id.consume_bt_register).performClick();
		final Dialog[] shown = new Dialog[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				shown[0] = ShadowDialog.getLatestDialog();
				return shown[0] != before && shown[0].isShowing() && shown[0].findViewById(R.id.rush_success) != null;
			}
		});
		String message = ((TextView) shown[0].findViewById(R.id.rush_success)).getText().toString();
		// Closed through its OK button, so the form is back in front for the next call.
		shown[0].findViewById(R.id.btn_ok).performClick();
		return message;
	}

	@Test
	public void cityAndFreeTypeClicksReturnTheNameAndStoreTheId() throws Exception {
		FDiningApplication app = FDiningApplication.getFDiningApplication();
		// Row 1 of the city list returns 上海 and leaves city id 2 in the application; row 3 of the
		// free-type list returns 优惠店 and type id 9.
		assertEquals("上海", pick(CityActivity.class, R.id.city_list, 1).getStringExtra(CityActivity.CITY_NAME));
		assertEquals("2", app.getCityId());
		assertEquals("优惠店", pick(FreeOrderActivity.class, R.id.order_list, 3).getStringExtra(FreeOrderActivity.FREE_TYPE));
		assertEquals("9", app.getTypeId());
	}

	private static Intent pick(Class<? extends Activity> screen, int listId, int position) throws Exception {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		final ListView list = (ListView) activity.findViewById(listId);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits only until the list has rows, then clicks the given position.
				return list.getAdapter().getCount() > 0;
			}
		});
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// The row click must have set RESULT_OK before the result intent is returned.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return shadowOf(activity).getResultIntent();
	}

	@Test
	public void mapTurnsTheDeviceLocationIntoTheShopAddress() throws Exception {
		final BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class).setup().get();
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "北京市朝阳区示例路1号");
		// The geocoder shadow returns this one address for the fix, so its line is what the screen
		// must hand back.
		shadowOf(map.mGeocoder).setFromLocation(Arrays.asList(address));
		// the screen asks for the location permission first
		ShadowActivity.PermissionsRequest asked = shadowOf(map).getLastRequestedPermission();
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
		// Robolectric shows no permission dialog, so the permission is granted on the
		// application's shadow and the screen's callback is called by hand.
		shadowOf(map.getApplication()).grantPermissions(asked.requestedPermissions);
		map.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(39.92);
		location.setLongitude(116.46);
		ShadowLocationManager manager = shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE));
		// A GPS fix at latitude 39.92, longitude 116.46; the screen finishes once it has the
		// address, so the wait is on that.
		manager.simulateLocation(location);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return map.isFinishing();
			}
		});
		assertEquals("北京市朝阳区示例路1号", shadowOf(map).getResultIntent().getStringExtra(BaiduMapActivity.LOCATION_TEXT));
		FDiningApplication app = FDiningApplication.getFDiningApplication();
		// Longitude is stored as the x point and latitude as the y point: 116.46 and 39.92.
		assertEquals("116.46", app.getXpoint());
		assertEquals("39.92", app.getYpoint());
		assertEquals("北京市朝阳区示例路1号", app.getAddress());

		// a screen left before its fix: the late fix sets nothing
		manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		// With the last known location cleared, the second screen cannot take the first fix when
		// it is created, so only the late fix below could reach it.
		ActivityController<BaiduMapActivity> left = Robolectric.buildActivity(BaiduMapActivity.class).setup();
		address.setAddressLine(0, "北京市海淀区示例路9号");
		shadowOf(left.get().mGeocoder).setFromLocation(Arrays.asList(address));
		left.pause().stop().destroy();
		manager.simulateLocation(location);
		// About half a second of idling (25 rounds of 20 ms) gives any late handler time to run;
		// the address must still be the first one.
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("北京市朝阳区示例路1号", app.getAddress());
	}

	@Test
	public void shotOrPickedPhotoComesBackAsAFilePath() throws Exception {
		SelectPicActivity shoot = Robolectric.buildActivity(SelectPicActivity.class).setup().get();
		shoot.findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(shoot).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera result carries a 6 by 4 bitmap in the data extra; the screen writes it to a
		// file and returns the path as photo_path, which decodes back to width 6.
		shadowOf(shoot).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888)));
		assertEquals(6, BitmapFactory.decodeFile(shadowOf(shoot).getResultIntent().getStringExtra("photo_path")).getWidth());

		SelectPicActivity select = Robolectric.buildActivity(SelectPicActivity.class).setup().get();
		select.findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(select).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri photo = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
		byte[] bytes = { 1, 2, 3 };
		// The picked image's content URI is backed by three bytes, and the file at photo_path must
		// hold exactly those bytes.
		shadowOf(select.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(bytes));
		shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		String path = shadowOf(select).getResultIntent().getStringExtra("photo_path");
		assertTrue(Arrays.equals(bytes, Files.readAllBytes(Paths.get(path))));
		assertTrue(select.isFinishing());
	}
}
