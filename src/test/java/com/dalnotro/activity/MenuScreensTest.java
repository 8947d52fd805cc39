/*
 * Walks through the screens reachable from the home menu, checking that each loads from the local
 * BackendServer and that its inputs, pickers and submissions land on the server and come back in
 * lists. Each test builds the activity with Robolectric, fills fields by setting their text, and
 * polls with waitFor until the async reply has filled a view. Pickers opened for a result are
 * built from the captured intent, and their result is handed back to the opener. The branch test
 * drives the list screen through pause, stop and restart around the register screen so the list
 * reloads on return.
 */
package com.dalnotro.activity;

import static com.dalnotro.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dalnotro.AppTestSupport;
import com.dalnotro.R;
import com.dalnotro.fragment.UserFragment;
import com.dalnotro.fragment.UserModifyPwdFragment;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The screens the home menu opens and those nothing started before. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	@Before
	public void setUp() throws Exception {
		// Only the server's side effect is needed here, so its return value is dropped.
		AppTestSupport.server();
		AppTestSupport.loggedIn("1", "1");
	}

	@Test
	public void dataModifyShowsTheProfileFirstAndSwitchesTabs() throws Exception {
		final DataModifyActivity a = Robolectric.buildActivity(DataModifyActivity.class, new Intent()).setup().get();
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.realcontent) instanceof UserFragment);
		final TextView city = (TextView) a.findViewById(R.id.tv_modify_city);
		// The city text is filled from the profile reply, so a non-empty value means the fragment
		// has loaded.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return city.getText().length() > 0;
			}
		});
		// a picker started by the fragment answers the fragment
		a.findViewById(R.id.modify_range).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(RangeActivity.class.getName(), pick.getComponent().getClassName());
		// The result goes to the activity, which must forward it to the fragment that asked, as
		// the range field then shows it.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(RangeActivity.RANGE_TEXT, "中餐"));
		assertEquals("中餐", ((TextView) a.findViewById(R.id.modify_range)).getText().toString());
		((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		// Tab switches run fragment transactions posted to the main looper, so it is idled before
		// the check.
		shadowOf(a.getMainLooper()).idle();
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.realcontent) instanceof UserModifyPwdFragment);
	}

	@Test
	public void anOfferIsPublishedAndListedInTheHistory() throws Exception {
		RushingBuyActivity a = Robolectric.buildActivity(RushingBuyActivity.class, new Intent()).setup().get();
		((EditText) a.findViewById(R.id.goods_name_edit)).setText("晚餐积分免");
		((EditText) a.findViewById(R.id.et_word_description)).setText("周末晚餐");
		((EditText) a.findViewById(R.id.score_need_edit)).setText("200");
		((EditText) a.findViewById(R.id.et_price)).setText("58");
		// Two adds and one minus leave the count at 2, so it starts at 1.
		a.findViewById(R.id.rushingbuy_num_add).performClick();
		a.findViewById(R.id.rushingbuy_num_add).performClick();
		a.findViewById(R.id.rushingbuy_num_minus).performClick();
		assertEquals("2", ((EditText) a.findViewById(R.id.score_num_edit)).getText().toString());
		int[] buttons = { R.id.btn_meal_start_time, R.id.btn_meal_end_time, R.id.btn_sale_start_time, R.id.btn_sale_end_time };
		for (int i = 0; i < buttons.length; i++) {
			// Each time button opens SinglePickerActivity for a result. The picker's own result
			// code and intent are handed back, so the values pass through its OK handling.
			a.findViewById(buttons[i]).performClick();
			Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
			SinglePickerActivity picker = Robolectric.buildActivity(SinglePickerActivity.class, pick).setup().get();
			((TimePicker) picker.findViewById(R.id.time_picker_start)).setCurrentHour(10 + i);
			((TimePicker) picker.findViewById(R.id.time_picker_start)).setCurrentMinute(30);
			picker.findViewById(R.id.ok_btn).performClick();
			shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		}
		// Hours are 10 plus the button index, so the last (sale end) button gets 13 and shows
		// 13:30.
		assertEquals("13:30", ((TextView) a.findViewById(R.id.tv_sale_end_time)).getText().toString());
		a.findViewById(R.id.rushing_buy_bt).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// The success dialog is the one with rush_success, so other dialogs, such as
				// progress, don't end the wait.
				return d != null && d.findViewById(R.id.rush_success) != null;
			}
		});
		assertEquals("发布成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.rush_success)).getText().toString());

		a.findViewById(R.id.title_bar_right).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		final ListView list = (ListView) Robolectric.buildActivity(RushingHistoryActivity.class, next).setup().get()
				.findViewById(R.id.rushing_history_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The history list reaches two rows, with the new offer first, showing its name
				// and a count of 2.
				return list.getAdapter().getCount() == 2;
			}
		});
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("晚餐积分免", ((TextView) row.findViewById(R.id.item_history_name)).getText().toString());
		assertEquals("2", ((TextView) row.findViewById(R.id.item_history_desks)).getText().toString());
	}

	@Test
	public void aRegisteredBranchIsListed() throws Exception {
		ActivityController<BranchDataActivity> c = Robolectric.buildActivity(BranchDataActivity.class, new Intent()).setup();
		final BranchDataActivity a = c.get();
		final ListView list = (ListView) a.findViewById(R.id.branch_list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		a.findViewById(R.id.title_bar_right).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		// The list screen is paused and stopped as if covered by the register screen, so its
		// restart later reloads the data.
		c.pause().stop();
		final BranchRegisterActivity r = Robolectric.buildActivity(BranchRegisterActivity.class, next).setup().get();
		int[] fields = { R.id.branch_name_input, R.id.branch_tel_input, R.id.branch_address_input, R.id.branch_account_input,
				R.id.branch_pwd_input, R.id.branch_confirm_input };
		String[] values = { "示例餐厅三店", "010-88880003", "示例路3号", "shop1c", "123456", "123456" };
		for (int i = 0; i < fields.length; i++) {
			((EditText) r.findViewById(fields[i])).setText(values[i]);
		}
		// The register screen finishes itself after the server accepts the new branch.
		r.findViewById(R.id.branch_register_button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return r.isFinishing();
			}
		});
		// back on the list, which shows the new branch
		c.restart().start().resume();
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("目前开设分店数:2", ((TextView) a.findViewById(R.id.branch_num)).getText().toString());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("示例餐厅三店", ((TextView) row.findViewById(R.id.branch_item_name)).getText().toString());
	}

	@Test
	public void weeklyChartStartsAndItsMenuWorks() throws Exception {
		// Logs in through the screen first, as in the chart tests above, before building the
		// chart.
		AppTestSupport.logInOnScreen();
		SphChartChangeData a = Robolectric.buildActivity(SphChartChangeData.class, new Intent()).setup().get();
		int[] items = { R.id.menu_modify_tv, R.id.menu_publicBuy_tv, R.id.menu_dataStat_tv };
		Class<?>[] screens = { DataModifyActivity.class, RushingBuyActivity.class, StatisticsActivity.class };
		for (int i = 0; i < items.length; i++) {
			// The chart screen offers the first three menu items of home, each starting the same
			// screen home does.
			a.findViewById(items[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
