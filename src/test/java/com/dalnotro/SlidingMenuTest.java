/*
 * Checks, with stored login values, that HomeActivity's content is wrapped in a SlidingMenu, that
 * main_setting opens it and that menu_homepage_tv closes it.
 */
package com.dalnotro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dalnotro.activity.HomeActivity;
import com.slidingmenu.lib.SlidingMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The side menu: HomeActivity's content sits in the menu, whose items the activity finds. */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.server();
		// Stored login values let HomeActivity open without going through the login screen.
		AppTestSupport.loggedIn("1", "1");
	}

	@Test
	public void settingButtonShowsMenuAndHomeItemHidesIt() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertTrue(((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0) instanceof SlidingMenu);
		View item = home.findViewById(R.id.menu_modify_tv);
		assertTrue(home.findViewById(R.id.lv_order_list).isShown());
		assertFalse(item.isShown());

		home.findViewById(R.id.main_setting).performClick();
		// Idling runs the work the menu posts while opening, before visibility is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(item.isShown());

		home.findViewById(R.id.menu_homepage_tv).performClick();
		// No idle is needed: the homepage item hides the menu synchronously.
		assertFalse(item.isShown());
		assertTrue(home.findViewById(R.id.lv_order_list).isShown());
	}
}
