/*
 * Covers the sign-in screen, registration and the account status screen against the local
 * BackendServer, checking toasts, dialogs, started activities and stored login state. Activities
 * are built with Robolectric, fields are filled by setting their text, and a click is followed by
 * waitFor until the expected toast or finish appears, since replies arrive asynchronously. Screens
 * started by one activity are read back from the application's started-activity queue and built
 * with that same intent, chaining login to status, register and agreement. Some tests also stop
 * the server or clear the active network to reach the failure paths.
 */
package com.dalnotro.activity;

import static com.dalnotro.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalnotro.AppTestSupport;
import com.dalnotro.FDiningApplication;
import com.dalnotro.R;
import com.dalnotro.network.NetworkApi;
import com.dalnotro.stub.BackendServer;
import com.dalnotro.update.UpdateService;
import com.dalnotro.utils.LocalStorage;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login (and the update check it starts), register with the agreement and the account status screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {

	private BackendServer server;
	/**
	 * The application object, whose shadow collects every activity and service the screens start.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Sets the text directly, so no key events or focus changes happen.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Clicks the view and waits for the toast the user then sees. */
	private static void clickForToast(Activity a, int id, final String toast) throws Exception {
		// Waits for equality rather than presence, so an older toast with other text does not end
		// the wait early.
		a.findViewById(id).performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Logs in on the screen; the toast shows and the progress dialog is closed. */
	private void login(LoginActivity a, String user, String pwd, String toast) throws Exception {
		type(a, R.id.user_name_input, user);
		type(a, R.id.user_password_input, pwd);
		clickForToast(a, R.id.login_button, toast);
		// Whatever the outcome, the progress dialog must be closed once the toast is shown, or
		// never have opened for local checks.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d == null || !d.isShowing());
	}

	/**
	 * Reads the application's queue rather than one activity's, since login and register screens
	 * start others through it.
	 */
	private String started() {
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void loginOutcomesAndAccountStatus() throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Creating the login screen starts UpdateService first.
		assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(View.GONE, a.findViewById(R.id.title_bar_left).getVisibility());
		// Empty name, empty password, unknown name, wrong password and an account under review are
		// tried in that order, each with its own toast. The first two never reach the server.
		login(a, "", "123456", "用户名不能为空");
		login(a, "shop1", "", "密码不能为空");
		login(a, "nobody", "123456", "用户名错误");
		login(a, "shop1", "wrong", "密码错误");
		login(a, "shop2", "123456", "开户信息正在审核中。。。");
		// The account under review leads to the status screen; its intent is reused to build that
		// screen.
		Intent status = shadowOf(app).getNextStartedActivity();
		AccountStatusActivity s = Robolectric.buildActivity(AccountStatusActivity.class, status).setup().get();
		s.findViewById(R.id.statuscontact).performClick();
		assertEquals(AboutUsActivity.class.getName(), started());
		s.findViewById(R.id.title_bar_left).performClick();
		assertTrue(s.isFinishing());

		type(a, R.id.user_name_input, "shop1");
		type(a, R.id.user_password_input, "123456");
		a.findViewById(R.id.login_button).performClick();
		// The session is stored only on a successful login: supplier id 1 and the logged-in flag
		// 1.
		waitFor(() -> a.isFinishing());
		assertEquals(HomeActivity.class.getName(), started());
		assertEquals("1", LocalStorage.getInstance().getString("suppliers_id"));
		assertEquals("1", LocalStorage.getInstance().getString(LocalStorage.IS_LOGGED));
	}

	@Test
	public void autoLoginAndNoNetwork() throws Exception {
		AppTestSupport.loggedIn("1", "1");
		// With a stored session, the login screen finishes during setup and starts home without
		// any input.
		assertTrue(Robolectric.buildActivity(LoginActivity.class).setup().get().isFinishing());
		assertEquals(HomeActivity.class.getName(), started());

		// Clearing the flag makes the next login screen stay open for manual login.
		LocalStorage.getInstance().put(LocalStorage.IS_LOGGED, "0");
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		server.stop(); // no reply
		login(a, "shop1", "123456", "未知错误,请联系管理员。。。");
		// With no active network the screen shows a different toast from the no-reply case, so
		// connectivity is checked before any request.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		login(a, "shop1", "123456", "网络连接错误");
		assertFalse(a.isFinishing());
	}

	@Test
	public void registerWithPhoneCodeOpensAccountStatus() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_regist).performClick();
		final RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		r.findViewById(R.id.agreement_accept).performClick();
		AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// The agreement web view loads a URL whose query selects the supplier agreement.
		assertTrue(shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl().contains("act=suppliers"));
		agreement.findViewById(R.id.title_bar_left).performClick();
		assertTrue(agreement.isFinishing());

		int[] ids = { R.id.register_name, R.id.register_pwd, R.id.register_confirm_pwd, R.id.register_lab, R.id.register_contact,
				R.id.et_area_code, R.id.register_tel, R.id.register_phone };
		String[] values = { "newshop", "abc123", "abc123", "Shop", "Li", "010", "12345678", "13900000009" };
		for (int i = 0; i < ids.length; i++) {
			type(r, ids[i], values[i]);
		}
		final TextView get = (TextView) r.findViewById(R.id.register_tel_get);
		get.performClick();
		// The button text becomes a countdown starting at 30, and one SMS is logged.
		waitFor(() -> server.getSmsLog().size() == 1 && get.getText().toString().matches("30\\D+"));
		assertFalse(get.isClickable());
		// Moving the main looper 31 seconds past the 30-second countdown restores the button's
		// text and clickability.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals("\u91cd\u65b0\u9a8c\u8bc1", get.getText().toString());
		assertTrue(get.isClickable());

		// The second element of the first SMS log entry is the code the server sent, typed back
		// in.
		type(r, R.id.register_tel_code, server.getSmsLog().get(0)[1]);
		((CheckBox) r.findViewById(R.id.agreement_true)).setChecked(true);
		r.findViewById(R.id.tv_right).performClick();
		waitFor(() -> r.isFinishing());
		assertEquals(AccountStatusActivity.class.getName(), started());
		NetworkApi api = FDiningApplication.getFDiningApplication().getNetApi();
		// After registering, the server reports the new name and the landline as taken. The
		// landline is the area code and number joined by a dash.
		assertTrue(api.checkUserIsExitsByUserName("newshop").getData().getBoolean("is_exits"));
		assertTrue(api.checkUserIsExitsByTel("010-12345678").getData().getBoolean("is_exits"));
	}

	@Test
	public void registerChecksFieldsInOrderThenShowsCodedError() throws Exception {
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The order that empty fields are checked: agreement, name, password, confirmation, shop
		// name, contact, landline, area code, mobile, then code. Landline comes before area code.
		int[] ids = { R.id.agreement_true, R.id.register_name, R.id.register_pwd, R.id.register_confirm_pwd, R.id.register_lab,
				R.id.register_contact, R.id.register_tel, R.id.et_area_code, R.id.register_phone, R.id.register_tel_code };
		String[] values = { null, "newshop", "abc", "abd", "Shop", "Li", "12345678", "010", "13900000009", "000000" };
		// Twelve toasts: one per empty field in the order above, then one for a short password and
		// one for mismatched passwords.
		String[] toasts = { "\u5165\u9a7b\u9700\u540c\u610f\u5546\u5bb6\u534f\u8bae", "\u8bf7\u8f93\u5165\u7528\u6237\u540d",
				"\u8bf7\u8f93\u5165\u5bc6\u7801", "\u8bf7\u518d\u6b21\u8f93\u5165\u5bc6\u7801", "\u8bf7\u8f93\u5165\u5546\u5bb6\u540d\u79f0",
				"\u8bf7\u8f93\u5165\u8054\u7cfb\u4eba\u59d3\u540d", "\u8bf7\u8f93\u5165\u5ea7\u673a\u53f7\u7801", "\u8bf7\u8f93\u5165\u533a\u53f7",
				"\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801", "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801",
				"\u5bc6\u7801\u4e0d\u80fd\u5c11\u4e8e\u516d\u4f4d", "\u4e24\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u4e00\u81f4" };
		for (int i = 0; i < toasts.length; i++) {
			for (int id : ids) {
				// Cleared each round so only the field that failed this round carries an
				// animation.
				r.findViewById(id).clearAnimation();
			}
			r.findViewById(R.id.tv_right).performClick();
			for (int j = 0; j < ids.length; j++) {
				// In round i only field i is animated. From round 10 on, j never equals i, so no
				// field is animated for the password rules.
				assertEquals("step " + i, j == i, r.findViewById(ids[j]).getAnimation() != null);
			}
			final String toast = toasts[i];
			waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
			// After each toast the failing field is filled, so the next click stops at the next
			// check. The password is typed as "abc" (3 characters) and the confirmation as "abd",
			// which set up the last two toasts.
			if (i == 0) {
				((CheckBox) r.findViewById(ids[0])).setChecked(true);
			} else if (i < ids.length) {
				type(r, ids[i], values[i]);
			} else {
				// In round 10 this fixes the length; in round 11 it leaves "abd123" against "abd",
				// which keeps the mismatch until the confirmation is fixed below.
				type(r, R.id.register_pwd, "abd123");
			}
		}
		type(r, R.id.register_confirm_pwd, "abd123");
		r.findViewById(R.id.tv_right).performClick();
		// With every field valid, the wrong code "000000" comes back from the server as an error
		// dialog rather than a toast.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rush_success) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("\u6ce8\u518c\u5931\u8d25,\u9a8c\u8bc1\u7801\u9519\u8bef", ((TextView) d.findViewById(R.id.rush_success)).getText().toString());
		d.findViewById(R.id.btn_ok).performClick();
		assertFalse(d.isShowing());
		assertFalse(r.isFinishing());
	}

	@Test
	public void registerRejectsTakenNameLandlineAndMobile() throws Exception {
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(r, R.id.register_name, "shop1");
		// Moving focus from the name field to the password field triggers the name check on the
		// server; a taken name is cleared and a toast is shown.
		r.findViewById(R.id.register_name).requestFocus();
		r.findViewById(R.id.register_pwd).requestFocus();
		waitFor(() -> ((TextView) r.findViewById(R.id.register_name)).length() == 0);
		assertEquals("\u7528\u6237\u540d\u5df2\u5b58\u5728,\u8bf7\u8f93\u5165\u65b0\u7684\u7528\u6237\u540d", ShadowToast.getTextOfLatestToast());

		type(r, R.id.et_area_code, "010");
		type(r, R.id.register_tel, "88880001");
		// The landline check also runs on focus loss, and clears a taken number.
		r.findViewById(R.id.register_tel).requestFocus();
		r.findViewById(R.id.register_phone).requestFocus();
		waitFor(() -> ((TextView) r.findViewById(R.id.register_tel)).length() == 0);

		// With no mobile number the code request is refused locally. A taken number is refused
		// after a server check. No SMS is sent in either case, and the button stays clickable.
		clickForToast(r, R.id.register_tel_get, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
		type(r, R.id.register_phone, "13800000001");
		clickForToast(r, R.id.register_tel_get, "\u624b\u673a\u53f7\u5df2\u7ecf\u88ab\u5360\u7528,\u8bf7\u91cd\u65b0\u8f93\u5165");
		assertTrue(server.getSmsLog().isEmpty());
		assertTrue(r.findViewById(R.id.register_tel_get).isClickable());
	}
}
