/*
 * Drives the four tabs of DataModifyActivity (profile 0, dishes 1, phone 2, password 3) with
 * Robolectric against the BackendServer from AppTestSupport, logged in before every test. Each tab
 * is reached as a user reaches it: opened builds HomeActivity, clicks its modify menu entry and
 * builds the screen from the intent that click started. Pickers are run by hand: started clicks a
 * field and builds the screen it launched, the test works that screen, and back hands its result
 * to the host's onActivityResult. submit presses a save button and returns the result dialog's
 * text, and what the server kept is then read back through NetworkApi.
 */
package com.dalnotro.activity;

import static com.dalnotro.AppTestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.dalnotro.AppTestSupport;
import com.dalnotro.FDiningApplication;
import com.dalnotro.R;
import com.dalnotro.cache.ImageCache;
import com.dalnotro.model.Dishes;
import com.dalnotro.model.UserData;
import com.dalnotro.network.Authorizer;
import com.dalnotro.network.NetworkApi;
import com.dalnotro.network.model.NetworkBean;
import com.dalnotro.stub.BackendServer;
import com.dalnotro.utils.UploadLogo;

import java.time.Duration;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The tabs of DataModifyActivity, opened from the home menu. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * Kept for its SMS log, which holds the texted codes, and as the lock that holds a reply back
	 * in the last test.
	 */
	private BackendServer server;
	/**
	 * The app's own NetworkApi; tests use it only to read back what a screen saved, never to drive
	 * a screen.
	 */
	private NetworkApi api;

	@Before
	public void setUp() throws Exception {
		// The login comes before any screen is built, and every read-back below asks for user "1".
		server = AppTestSupport.server();
		AppTestSupport.loggedIn("1", "1");
		api = FDiningApplication.getFDiningApplication().getNetApi();
	}

	@Test
	public void profileIsLoadedPickedAndSaved() throws Exception {
		// open(0) returns only after the loading dialog closes, so these are the loaded texts of
		// the five views, in the order listed, each trimmed and joined by single spaces.
		Activity a = open(0);
		assertEquals("示例餐厅 国贸 川菜,火锅 10:00-22:00 会员九折",
				texts(a, R.id.modify_lab, R.id.tv_modify_belong, R.id.modify_range, R.id.modify_time, R.id.et_discout_content));
		// Each pick is a full round trip: build the picker, wait for its list, click a row, hand
		// the result back. City, location and business circle are picked in that order, and the
		// ids checked after the save (city 2, pid 21, shangquan 211) come out of this chain of
		// rows.
		pickRow(a, R.id.tv_modify_city, CityActivity.class, R.id.city_list, 1);
		pickRow(a, R.id.tv_modify_location, LocationActivity.class, R.id.location, 0);
		pickRow(a, R.id.tv_modify_belong, BusinessActivity.class, R.id.business, 0);
		// 只有优惠店显示优惠方式
		pickRow(a, R.id.tv_order_type, FreeOrderActivity.class, R.id.order_list, 1);
		// Row 1 of FreeOrderActivity hides the discount block; row 3, which ScreensTest shows
		// returns 优惠店 with type id 9, shows it again, and only then is the spinner set.
		assertEquals(View.GONE, a.findViewById(R.id.modify_layout_discout).getVisibility());
		pickRow(a, R.id.tv_order_type, FreeOrderActivity.class, R.id.order_list, 3);
		assertEquals(View.VISIBLE, a.findViewById(R.id.modify_layout_discout).getVisibility());
		((Spinner) a.findViewById(R.id.sp_discout_type)).setSelection(1);

		// RangeActivity must have all four categories before rows 3 and 1 are checked on the views
		// its adapter hands out; those two come back as 粤菜 西餐 on screen and as cate_id 2,4 in the
		// save.
		RangeActivity range = started(a, R.id.modify_range, RangeActivity.class);
		GridView grid = (GridView) range.findViewById(R.id.range);
		waitFor(() -> grid.getAdapter().getCount() == 4);
		((CheckBox) grid.getAdapter().getView(3, null, grid)).setChecked(true);
		((CheckBox) grid.getAdapter().getView(1, null, grid)).setChecked(true);
		range.findViewById(R.id.ok_btn).performClick();
		back(a, range);

		// The first pick ends before it starts (21:00 to 09:30), so the screen only toasts and
		// stays open; the second, 09:30 to 21:00, is accepted and handed back.
		TimePickActivity time = started(a, R.id.modify_time, TimePickActivity.class);
		pickTimes(time, 21, 0, 9, 30);
		assertEquals("截止时间不能在开始时间之前", ShadowToast.getTextOfLatestToast());
		assertFalse(time.isFinishing());
		pickTimes(time, 9, 30, 21, 0);
		back(a, time);
		// Hours and minutes come back zero-padded: the pick of 9 and 30 reads 09:30.
		assertEquals("浦东新区 陆家嘴 粤菜 西餐 09:30-21:00", texts(a, R.id.tv_modify_location, R.id.tv_modify_belong, R.id.modify_range, R.id.modify_time));

		// An empty first field makes the save fail; the same screen is then saved again with the
		// text restored.
		type(a, R.id.modify_lab, "");
		assertEquals("修改失败", submit(a, R.id.modify_bt_save));
		type(a, R.id.modify_lab, "示例餐厅");
		assertEquals("修改成功", submit(a, R.id.modify_bt_save));
		// Read back twice: through the UserData model for names and text fields, and from the raw
		// JSON for the ids the pickers stored.
		JSONObject saved = api.UserData("1").getData();
		UserData u = new UserData(saved);
		assertEquals("上海 浦东新区 陆家嘴 优惠店 09:30-21:00 0",
				join(u.getCity(), u.getLocation(), u.getBusiness(), u.getFreetype(), u.getRange(), u.getDiscountType()));
		assertEquals("2 21 211 2,4", join(saved.get("city_id"), saved.get("pid"), saved.get("shangquan_id"), saved.get("cate_id")));

		// an empty landline loads as a hint, and saving again keeps it empty
		type(a, R.id.modify_phone, "");
		assertEquals("修改成功", submit(a, R.id.modify_bt_save));
		// A fresh tab reloads the profile with the empty landline, and saving it unchanged must
		// still leave tel empty on the server.
		assertEquals("修改成功", submit(open(0), R.id.modify_bt_save));
		assertEquals("", api.UserData("1").getData().getString("tel"));
	}

	@Test
	public void areaListsStayEmptyOnAnUnusableReply() throws Exception {
		// Set first, so that both screens have a city and a location to ask about.
		FDiningApplication.getFDiningApplication().setCityId("1");
		FDiningApplication.getFDiningApplication().setLocationId("11");
		// Three unusable replies: an empty body, an HTML page, and JSON carrying only code 10020
		// and a message, with no list.
		for (String body : new String[] { "", "<html>error</html>", "{\"code\":\"10020\",\"message\":\"ok\"}" }) {
			AppTestSupport.replying(body);
			// The count is taken before the screens are built, so done + 2 covers the two requests
			// these screens make, even when a reply cannot be parsed.
			long done = AppTestSupport.tasksDone();
			Activity business = Robolectric.buildActivity(BusinessActivity.class).setup().get();
			Activity location = Robolectric.buildActivity(LocationActivity.class).setup().get();
			AppTestSupport.waitForTasks(done + 2);
			// Zero rows on both screens: the bad reply leaves each list empty.
			assertEquals(0, ((ListView) business.findViewById(R.id.business)).getCount());
			assertEquals(0, ((ListView) location.findViewById(R.id.location)).getCount());
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void logoIsUploadedSavedAndShownThroughTheCache() throws Exception {
		// open(0) waits only for the profile text; the logo arrives later, so the test waits until
		// the shown logo is 8 pixels wide. Native graphics mode is what gives these bitmaps real
		// sizes.
		Activity a = open(0);
		waitFor(() -> logoWidth(a) == 8);
		// Taking a photo starts the camera; its result, a 6 by 4 bitmap in the data extra, becomes
		// SelectPicActivity's own result for the profile.
		SelectPicActivity pic = started(a, R.id.logo_picture, SelectPicActivity.class);
		pic.findViewById(R.id.btn_take_photo).performClick();
		shadowOf(pic).receiveResult(shadowOf(pic).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888)));
		back(a, pic);
		// Right after the pick the ImageView holds a bitmap 100 pixels wide, not the 6 of the
		// photo.
		assertEquals(100, logoWidth(a));
		// The save waits until the upload has set getLogo_img, because the saved logo is compared
		// with that value.
		waitFor(() -> UploadLogo.getInstance().getLogo_img() != null);
		assertEquals("修改成功", submit(a, R.id.modify_bt_save));
		String logo = new UserData(api.UserData("1").getData()).getLogo();
		assertEquals(UploadLogo.getInstance().getLogo_img(), logo);

		// A new screen loads the saved logo from the server, now the 6-pixel photo, and leaves it
		// in ImageCache's memory cache under the host prefix plus the saved path.
		Activity again = open(0);
		waitFor(() -> logoWidth(again) == 6);
		assertNotNull(ImageCache.getInstance(again).getBitmapFromMemCache("http://www.app-host.example" + logo));
	}

	@Test
	public void dishesAreLoadedEditedWithTheTimePickersAndSaved() throws Exception {
		// Tab 1 loads the dishes: the name and lunch hours as text, and radio buttons with supper
		// off and orders on.
		Activity a = open(1);
		assertEquals("招牌套餐 11:00-13:00", texts(a, R.id.baichi_goods_name, R.id.baichi_lunch_time));
		assertTrue(((RadioButton) a.findViewById(R.id.supper_false)).isChecked() && ((RadioButton) a.findViewById(R.id.order_true)).isChecked());
		type(a, R.id.baichi_goods_name, "周末套餐");
		// Supper is switched on before its hours are picked; the save then keeps supper_has 1
		// beside the new 17:30-20:30.
		a.findViewById(R.id.supper_true).performClick();
		TimePickActivity time = started(a, R.id.baichi_supper_time, TimePickActivity.class);
		pickTimes(time, 17, 30, 20, 30);
		back(a, time);
		assertEquals("17:30-20:30", texts(a, R.id.baichi_supper_time));

		// DishesShow returns the raw reply string, parsed here into the Dishes model; the lunch
		// hours and the order flag come back unchanged.
		assertEquals("修改成功", submit(a, R.id.baichi_modify_or_save));
		Dishes d = new Dishes(new JSONObject(api.DishesShow()));
		assertEquals("周末套餐 1 17:30-20:30 11:00-13:00 1",
				join(d.getDishes_name(), d.getSupper_has(), d.getSupper_time(), d.getLunch_time(), d.getOrder_ok()));
	}

	@Test
	public void phoneIsChangedWithTheTextedCodeOnly() throws Exception {
		// Tab 2: with the phone field empty, the code button does nothing and stays clickable.
		Activity a = open(2);
		TextView get = (TextView) a.findViewById(R.id.setting_code_get);
		get.performClick();
		assertTrue(get.isClickable());
		type(a, R.id.setting_phone_input, "13800000009");
		// With a number typed, the server logs one text and the button counts down from 60
		// seconds, unclickable.
		get.performClick();
		waitFor(() -> server.getSmsLog().size() == 1);
		assertEquals("60秒", get.getText().toString());
		assertFalse(get.isClickable());
		// Moving the main looper on 61 seconds runs the whole countdown, after which the button
		// offers a resend and is clickable again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新验证", get.getText().toString());
		assertTrue(get.isClickable());

		type(a, R.id.setting_user_pwd, "123456");
		// A submit with no code sends nothing: the latest dialog is still the closed one that open
		// waited for.
		a.findViewById(R.id.setting_change_submit).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Element 1 of the log entry is the code. Appending a 0 makes a wrong one, which fails;
		// the right code then moves the shop to the new number.
		String code = server.getSmsLog().get(0)[1];
		type(a, R.id.setting_code_input, code + "0");
		assertEquals("手机号更换失败", submit(a, R.id.setting_change_submit));
		type(a, R.id.setting_code_input, code);
		assertEquals("手机号更换成功", submit(a, R.id.setting_change_submit));
		assertTrue(api.checkUserIsExitsByPhone("13800000009").getData().getBoolean("is_exits"));
	}

	@Test
	public void passwordIsChangedOnlyWithTheOldOneAndARepeatedNewOne() throws Exception {
		// Tab 3: a confirmation that differs from the new password stops the form before any
		// request, so no dialog shows.
		Activity a = open(3);
		changePassword(a, "123456", "654321", "654320").performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A wrong old password reaches the server and fails; the right one succeeds, and the two
		// logins then confirm the change from the server side.
		changePassword(a, "111111", "654321", "654321");
		assertEquals("密码修改失败", submit(a, R.id.setting_pwd_submit));
		changePassword(a, "123456", "654321", "654321");
		assertEquals("密码修改成功", submit(a, R.id.setting_pwd_submit));
		// The new password logs in and the old one is refused.
		assertEquals("ok", login("654321"));
		assertEquals("10090", login("123456"));
	}

	@Test
	public void leavingATabWhileItsRequestRunsShowsNoResult() throws Exception {
		// One submit button per tab, in tab order 0 to 3.
		int[] submits = { R.id.modify_bt_save, R.id.baichi_modify_or_save, R.id.setting_change_submit, R.id.setting_pwd_submit };
		for (int tab = 0; tab < submits.length; tab++) {
			ActivityController<DataModifyActivity> c = opened(tab);
			// Without a code this submit sends no request (see the phone test), which would leave
			// no task to wait for.
			if (tab == 2) {
				type(c.get(), R.id.setting_code_input, "1"); // the phone is changed only with a code
			}
			long done = AppTestSupport.tasksDone();
			// The click and the whole teardown happen inside this block, so the request is still
			// in flight when the screen is destroyed.
			synchronized (server) { // the reply waits till the screen is gone
				c.get().findViewById(submits[tab]).performClick();
				c.pause().stop().destroy();
			}
			// After that one request ends, the latest dialog must hold no result view; opened
			// already waited on a dialog, so there is one to ask.
			AppTestSupport.waitForTasks(done + 1);
			assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.rush_success));
		}
	}

	/** Opens DataModifyActivity from the home menu, shows the tab, waits till it is loaded. */
	private static DataModifyActivity open(int tab) throws Exception {
		return opened(tab).get();
	}

	/**
	 * Returns the controller, not the activity, so a test can pause, stop and destroy the screen.
	 * The screen is built from the intent HomeActivity started, so it gets whatever extras the
	 * menu put there, and the wait ends only when the tab's loading dialog has closed.
	 */
	private static ActivityController<DataModifyActivity> opened(int tab) throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.menu_modify_tv).performClick();
		ActivityController<DataModifyActivity> c = Robolectric.buildActivity(DataModifyActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		((TabHost) c.get().findViewById(android.R.id.tabhost)).setCurrentTab(tab);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return c;
	}

	/** Clicks the view and builds the screen it started. */
	private static <T extends Activity> T started(Activity host, int id, Class<T> type) {
		// The child is built from the intent the host started, so its getIntent is that same
		// intent, which back then hands to receiveResult.
		host.findViewById(id).performClick();
		return Robolectric.buildActivity(type, shadowOf(host).peekNextStartedActivityForResult().intent).setup().get();
	}

	/** Hands the result of a screen the host started back to the host. */
	private static void back(Activity host, Activity picker) {
		// receiveResult looks up the request code the host used for this intent, then runs the
		// host's onActivityResult with the picker's result code and data.
		shadowOf(host).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static void pickRow(Activity host, int id, Class<? extends Activity> type, int listId, int row) throws Exception {
		Activity picker = started(host, id, type);
		ListView list = (ListView) picker.findViewById(listId);
		// The list fills after a network reply, so the wait is for the picked row to exist; the
		// row number is passed as both position and id.
		waitFor(() -> list.getAdapter().getCount() > row);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		back(host, picker);
	}

	/** Sets start and end (hour, minute, hour, minute) and presses OK. */
	private static void pickTimes(Activity picker, int... t) {
		// t holds start hour, start minute, end hour and end minute: the pass with i = 0 sets the
		// start picker from t[0] and t[1], and i = 2 sets the end picker from t[2] and t[3]. Fewer
		// than four values throws.
		for (int i = 0; i < 4; i += 2) {
			TimePicker p = (TimePicker) picker.findViewById(i == 0 ? R.id.time_picker_start : R.id.time_picker_end);
			p.setCurrentHour(t[i]);
			p.setCurrentMinute(t[i + 1]);
		}
		picker.findViewById(R.id.ok_btn).performClick();
	}

	private static String texts(Activity a, int... ids) {
		Object[] texts = new Object[ids.length];
		for (int i = 0; i < ids.length; i++) {
			// Trimmed, so padding in a view's text does not shift the joined string.
			texts[i] = ((TextView) a.findViewById(ids[i])).getText().toString().trim();
		}
		return join(texts);
	}

	private static String join(Object... parts) {
		// StringUtils.join writes null parts as empty strings, so a missing value shows as a
		// doubled space rather than the word null.
		return StringUtils.join(parts, ' ');
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static int logoWidth(Activity a) {
		// Assumes the ImageView holds a BitmapDrawable; the width is that of the bitmap itself,
		// not of the view.
		return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.logo_picture)).getDrawable()).getBitmap().getWidth();
	}

	/** Clicks the button, waits for the result dialog, closes it and returns its text. */
	private static String submit(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		// Only a showing dialog with a rush_success view counts, which keeps loading dialogs out
		// of the wait.
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.rush_success) != null;
		});
		Dialog d = ShadowDialog.getLatestDialog();
		String text = ((TextView) d.findViewById(R.id.rush_success)).getText().toString();
		// Closing the dialog matters: left showing, it would satisfy the next submit's wait at
		// once and return this result again.
		d.findViewById(R.id.btn_ok).performClick();
		return text;
	}

	/**
	 * Fills the old, new and confirmation fields and returns the submit view, so a caller can
	 * click it directly or pass its id to submit.
	 */
	private static View changePassword(Activity a, String old, String pwd, String confirm) {
		type(a, R.id.setting_pwd_orignal, old);
		type(a, R.id.setting_pwd_input, pwd);
		type(a, R.id.setting_pwd_input_confirm, confirm);
		return a.findViewById(R.id.setting_pwd_submit);
	}

	/** Logs shop1 in through Authorizer: "ok", or the failure's code. */
	private static String login(String pwd) throws Exception {
		// Either callback fills out[0], which ends the wait: "ok" on success, otherwise the code
		// parsed from the failure reply.
		String[] out = new String[1];
		Authorizer.login("shop1", pwd, new Authorizer.AuthorizeCallback() {
			public void onAuthSuccess(String r) { out[0] = "ok"; }
			public void onAuthFailure(String r) { out[0] = new NetworkBean(r).getCode(); }
		});
		waitFor(() -> out[0] != null);
		return out[0];
	}
}
