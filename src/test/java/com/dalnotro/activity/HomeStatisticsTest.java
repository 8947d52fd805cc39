/*
 * Drives the logged-in home screen, the score record list and the weekly chart, each against the
 * local BackendServer, and checks what they show and which screen they start next. Each test
 * builds its activity with Robolectric. It then polls with waitFor until the background request
 * has filled a list or closed its progress dialog, and only then asserts. The helpers here
 * synthesise the input: picking a date in the latest DatePickerDialog, dispatching a three-event
 * touch fling, and formatting a day relative to today. setUp gives every test a fresh server and a
 * stored logged-in session.
 */
package com.dalnotro.activity;

import static com.dalnotro.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnotro.AppTestSupport;
import com.dalnotro.R;
import com.dalnotro.adapter.StatisticAdapter;
import com.dalnotro.model.Statistics;
import com.dalnotro.network.Authorizer;
import com.dalnotro.stub.BackendServer;
import com.dalnotro.utils.DaysOfWeek;
import com.dalnotro.utils.LocalStorage;
import com.dalnotro.utils.NumsOfDay;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.achartengine.GraphicalView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Home, score records and the weekly chart, against the stand-in as shop1. */
@RunWith(RobolectricTestRunner.class)
public class HomeStatisticsTest {

	/**
	 * Kept so single tests can call stop() and check how a screen reacts when no reply comes.
	 */
	private BackendServer server;
	/**
	 * The app's shared LocalStorage singleton, read back to see what the activities wrote, such as
	 * the auto-login flag or the chart's current week.
	 */
	private final LocalStorage storage = LocalStorage.getInstance();

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
		// Tests that need another account call loggedIn again with other values after this.
		AppTestSupport.loggedIn("1", "1");
	}

	/**
	 * Polls until the list holds exactly n rows and no progress dialog is showing. Both are
	 * needed: the count alone could match while a later request is still in flight.
	 */
	private static void waitRows(final ListView list, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter is null until the first reply is bound, so it is checked before
				// getCount.
				return list.getAdapter() != null && list.getAdapter().getCount() == n
						&& (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
			}
		});
	}

	/**
	 * Used where a screen ends itself after an async step, such as a failed load or the chart's
	 * hand-off to home.
	 */
	private static void waitFinish(final Activity a) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Pops the next started intent, so each call consumes one start; a second call with no further
	 * start would fail on the null intent.
	 */
	private static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Selects today plus offset days in the most recent dialog, confirms it, then runs the main
	 * looper so the listener's follow-up work runs before the caller asserts. For example, offset
	 * -1 picks yesterday.
	 */
	private static void pick(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		// Fails with a ClassCastException if the latest dialog is not a date picker, so the caller
		// must have opened the picker first.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** A fling on the chart's layout from (x1, y1) to (x2, y2). */
	private static void fling(View ll, float x1, float y1, float x2, float y2) {
		// All three events share one down time and are 20 ms apart, with a midpoint MOVE, so a
		// gesture detector on the layout sees one short, fast swipe.
		long t = SystemClock.uptimeMillis();
		ll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		ll.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
		ll.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	/**
	 * Formats today plus offset days in the default locale, matching how the screens render dates;
	 * the week test changes that default.
	 */
	private static String day(int offset, String pattern) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	@Test
	public void homeShowsTotalsPagesOrdersAndOpensOnlyUnusedRows() throws Exception {
		// setup() runs create, start and resume, which starts the first order and score requests.
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final View screen = home.getWindow().getDecorView();
		ListView list = (ListView) home.findViewById(R.id.lv_order_list);
		TextView more = (TextView) home.findViewById(R.id.more_id);
		waitRows(list, 5 + 1); // 5 orders and the "more" footer
		// The score arrives from a separate request from the orders, so the test waits on the
		// label's currency prefix too.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(screen, R.id.currentPoint).startsWith("￥");
			}
		});
		// shop_total counts used orders; the score 20-5+30 is shown as 45/0.05
		assertEquals("2", text(screen, R.id.newNum));
		assertEquals("￥900.0", text(screen, R.id.currentPoint));
		assertEquals(View.VISIBLE, more.getVisibility());

		// an unused row opens the verification with its phone and free type; a used one opens nothing
		list.getAdapter().getView(0, null, list).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ConsumeVerifyActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13900000007", next.getStringExtra("phone"));
		assertTrue(next.getBooleanExtra("isIntegralFree", false));
		// Row 2 is expected to be a used order; its click starts nothing, so the next started
		// intent is null.
		list.getAdapter().getView(2, null, list).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());

		// The footer hides at once while the next page loads and shows again only if that page
		// added rows; the page adds 2 rows here, 5+2 = 7.
		more.performClick();
		assertEquals(View.GONE, more.getVisibility());
		waitRows(list, 7 + 1);
		assertEquals(View.VISIBLE, more.getVisibility());
		// Row 6 is the last order of the second page, which shows that pages are appended after
		// the first.
		assertEquals("13900000001", text(list.getAdapter().getView(6, null, list), R.id.tv_phone));
		// an empty page adds nothing and leaves the footer hidden
		more.performClick();
		waitRows(list, 7 + 1);
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void aScoreWithDecimalsIsShown() throws Exception {
		// Returns this reply for the score request, so the decimal string 45.5 is parsed. Dividing
		// by 0.05 gives 910, shown as ￥910.0.
		AppTestSupport.replying("{\"code\":\"10020\",\"message\":\"ok\",\"result\":{\"suppliers_score\":\"45.5\",\"shop_total\":\"2\"}}");
		final View screen = Robolectric.buildActivity(HomeActivity.class).setup().get().getWindow().getDecorView();
		waitFor(() -> text(screen, R.id.currentPoint).startsWith("￥"));
		assertEquals("￥910.0", text(screen, R.id.currentPoint));
	}

	@Test
	public void menuItemsOpenTheirScreensAndLogoutGoesToLogin() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.main_setting).performClick();
		// The two arrays pair each menu item with the screen it must start, index by index.
		int[] items = { R.id.menu_modify_tv, R.id.menu_publicBuy_tv, R.id.menu_dataStat_tv, R.id.menu_aboutus_tv, R.id.consume_check };
		Class<?>[] screens = { DataModifyActivity.class, RushingBuyActivity.class, StatisticsActivity.class, AboutUsActivity.class,
				ConsumeVerifyActivity.class };
		for (int i = 0; i < items.length; i++) {
			// performClick returns true only when a click listener is attached, so this also
			// checks every item is wired.
			assertTrue(home.findViewById(items[i]).performClick());
			assertEquals(screens[i].getName(), started(home));
		}
		home.findViewById(R.id.menu_logout_tv).performClick();
		// only the auto-login flag is cleared
		assertEquals("0", storage.getString(LocalStorage.IS_LOGGED));
		assertEquals("1", storage.getString(LocalStorage.SUPPLIERS_ID));
		assertEquals(LoginActivity.class.getName(), started(home));
		assertTrue(home.isFinishing());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// A single ACTION_DOWN back press is enough for the screen to react.
		home.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// Advances the clock by two seconds, which the second press must treat as expired.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		ShadowToast.reset();
		home.dispatchKeyEvent(back); // the first press has expired: warned again
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
		// System.exit would end the test JVM, so this manager turns the exit into a
		// SecurityException the test catches. checkPermission is overridden to allow everything
		// else, including the later reset to null.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// The third press comes right after the second, inside the window, so the screen takes
			// the exit path.
			home.dispatchKeyEvent(back);
			fail("no exit");
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(null);
		}
		// Before exiting, the screen starts an intent with the HOME category.
		assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void scoreRecordsShowAllThenOnePickedDay() throws Exception {
		StatisticsActivity a = Robolectric.buildActivity(StatisticsActivity.class, new Intent()).setup().get();
		ListView list = (ListView) a.findViewById(R.id.statis_list);
		// Three records come back for shop1 with no date filter.
		waitRows(list, 3);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("会员消费", text(first, R.id.statis_name));
		assertEquals(day(0, "yyyy-MM-dd"), text(first, R.id.statis_date));
		assertEquals("+20", text(first, R.id.statis_change));
		// a row handed again to a record without memo shows none of the record it showed
		StatisticAdapter adapter = (StatisticAdapter) list.getAdapter();
		// A record built from an empty JSON object becomes a fourth row. Row 3 is then bound into
		// the view that showed row 0, so any field not overwritten would keep its old text.
		adapter.addAll(Arrays.asList(new Statistics(new JSONObject())));
		adapter.notifyDataSetChanged();
		View reused = adapter.getView(3, first, list);
		assertEquals("", text(reused, R.id.statis_name) + text(reused, R.id.statis_date) + text(reused, R.id.statis_change));

		TextView input = (TextView) a.findViewById(R.id.statis_input);
		input.requestFocus(); // the first tap focuses the field, which opens the picker
		// Picks yesterday; the field shows the date and the list reloads with only that day's
		// record, a change of -5.
		pick(-1);
		assertEquals(day(-1, "yyyy-MM-dd"), input.getText().toString());
		waitRows(list, 1);
		assertEquals("-5", text(list.getAdapter().getView(0, null, list), R.id.statis_change));
		// Because the field already has focus, no focus change fires, so only the click listener
		// can open the picker here.
		input.performClick(); // already focused: the click opens it
		pick(-2); // a day without records empties the list
		waitRows(list, 0);
		// The all button clears the date filter and brings back all three records.
		a.findViewById(R.id.statis_all_button).performClick();
		assertEquals("", input.getText().toString());
		waitRows(list, 3);
		a.findViewById(R.id.title_bar_left).performClick();
		assertEquals(HomeActivity.class.getName(), started(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void scoreRecordsNoneShowsNoticeAndNoServerCloses() throws Exception {
		// This account has no score records, so the screen hides its user title and shows a notice
		// dialog instead of a list.
		AppTestSupport.loggedIn("2", "2");
		final StatisticsActivity a = Robolectric.buildActivity(StatisticsActivity.class, new Intent()).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.statis_title_user).getVisibility() == View.GONE;
			}
		});
		assertEquals("您还没有任何记录", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.rush_success));
		// With the server stopped, a new screen gets no reply and finishes itself.
		server.stop();
		StatisticsActivity b = Robolectric.buildActivity(StatisticsActivity.class, new Intent()).setup().get();
		waitFinish(b);
	}

	@Test
	public void weeklyChartFlingLoadsTheWeekThenGoesHome() throws Exception {
		// Logs in through the login screen rather than only storing a session, as the chart needs
		// that path.
		AppTestSupport.logInOnScreen();
		SphChartChangeData a = Robolectric.buildActivity(SphChartChangeData.class, new Intent()).setup().get();
		LinearLayout ll = (LinearLayout) a.findViewById(R.id.ll);
		// The chart view is added as the layout's first child and is visible once setup completes.
		assertTrue(ll.getChildAt(0) instanceof GraphicalView && ll.getChildAt(0).isShown());
		// a vertical fling changes no week and loads nothing
		fling(ll, 100, 50, 100, 250);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(a.isFinishing());
		// a leftward fling: one week back
		fling(ll, 300, 50, 100, 50);
		assertEquals("-1", storage.getString("current_week"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// week orders, then lookscore, then home
		waitFinish(a);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(HomeActivity.class.getName(), started(a));
	}

	@Test
	public void weeklyChartClosesItsDialogWhenTheWeekDoesNotLoad() throws Exception {
		AppTestSupport.logInOnScreen();
		final SphChartChangeData a = Robolectric.buildActivity(SphChartChangeData.class, new Intent()).setup().get();
		View ll = a.findViewById(R.id.ll);
		// Stopping the server makes the week request fail, so the dialog must close on the failure
		// path too.
		server.stop();
		fling(ll, 300, 50, 100, 50);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// A reply with code and message but no result array must also close the dialog without
		// leaving the screen.
		AppTestSupport.replying("{\"code\":\"10020\",\"message\":\"ok\"}"); // no result array
		fling(ll, 300, 50, 100, 50);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(a.isFinishing());
	}

	@Test
	public void weekCountsAreTheServersOrderDatesPerDayMondayFirst() throws Exception {
		// Each entry is a day offset from today; the two zeros mean today is expected to count 2.
		int[] offsets = { 0, 0, -1, -2, -3, -5, -9 }; // the seed's order days
		Locale given = Locale.getDefault();
		// a week that starts on Sunday, then one that starts on Monday
		for (Locale locale : new Locale[] { Locale.US, Locale.GERMANY }) {
			// Locale.US weeks start on Sunday and Locale.GERMANY weeks on Monday. getWeekDate must
			// still return Monday first in both.
			Locale.setDefault(locale);
			try {
				// Checks the current week (0) and the previous one (-1).
				for (int week = 0; week >= -1; week--) {
					List<String> days = DaysOfWeek.getWeekDate(week);
					SimpleDateFormat dots = new SimpleDateFormat("yyyy.MM.dd");
					Calendar c = Calendar.getInstance();
					c.setTime(dots.parse(days.get(0)));
					// The first returned date must be a Monday; the inner loop then checks that
					// the next six follow on consecutive days.
					assertEquals(Calendar.MONDAY, c.get(Calendar.DAY_OF_WEEK));
					int[] expected = new int[7];
					for (int j = 0; j < 7; j++) {
						assertEquals(dots.format(c.getTime()), days.get(j));
						c.add(Calendar.DATE, 1);
						for (int off : offsets) {
							// Counts how many offsets fall on day j. For example, if today is
							// Wednesday of week 0, expected[2] is 2.
							expected[j] += day(off, "yyyy.MM.dd").equals(days.get(j)) ? 1 : 0;
						}
					}
					// as the fling asks: first to last day, dotted dates turned into dashes
					final String[] reply = new String[1];
					Authorizer.Weeks_order(days.get(0).replace(".", "-"), days.get(6).replace(".", "-"), new Authorizer.AuthorizeCallback() {
						public void onAuthSuccess(String r) {
							reply[0] = r;
						}

						public void onAuthFailure(String r) {
						}
					});
					waitFor(new Callable<Boolean>() {
						public Boolean call() {
							return reply[0] != null;
						}
					});
					// The reply's result array holds one date string per order, passed to getCount
					// as plain strings.
					JSONArray result = new JSONObject(reply[0]).getJSONArray("result");
					String[] dates = new String[result.length()];
					for (int i = 0; i < dates.length; i++) {
						dates[i] = result.getString(i);
					}
					// getCount must turn those dates into seven Monday-first per-day counts for
					// the given week, matching the counts from the offsets.
					assertArrayEquals(expected, NumsOfDay.getCount(dates, week));
				}
			} finally {
				// Restores the JVM-wide default locale, which is shared with the other tests, even
				// if an assertion failed.
				Locale.setDefault(given);
			}
		}
	}
}
