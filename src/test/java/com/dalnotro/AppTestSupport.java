/*
 * Test helper that routes the app's HTTP traffic to a local BackendServer and drives Robolectric's
 * main looper. server() restarts the backend with fresh state and sets the JVM proxy properties.
 * The default ProxySelector used by Caller, PosHttpClient and HttpURLConnection reads them, so
 * plain-HTTP requests to any host reach it. replying() then moves only the proxy port to a
 * fixed-body server. waitFor, tasksDone and waitForTasks poll background work while running posted
 * main-thread callbacks.
 */
package com.dalnotro;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import com.dalnotro.activity.LoginActivity;
import com.dalnotro.stub.BackendServer;
import com.dalnotro.utils.LocalStorage;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Joins a test to the backend stand-in: starts it once, points the app's HTTP clients at it
 * through the JVM's proxy setting, and lets a test wait for work done off the main thread.
 */
public class AppTestSupport {

	private static BackendServer server;
	private static HttpServer replying;

	/** The running stand-in, with fresh state from its seed for each call. */
	public static BackendServer server() throws Exception {
		if (server != null) {
			// Stopping the earlier instance frees its port and drops its state before a new one
			// starts.
			server.stop();
		}
		if (replying != null) {
			// A fixed-body server from an earlier call is stopped too, so it does not keep
			// running.
			replying.stop(0);
			replying = null;
		}
		server = BackendServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		resetStorage();
		return server;
	}

	/** LocalStorage keeps its preferences in statics; bind them to this test's application. */
	public static void resetStorage() throws Exception {
		Field prefs = LocalStorage.class.getDeclaredField("sDefaultPreferences");
		prefs.setAccessible(true);
		// Clearing the static drops the preferences object kept from an earlier test's
		// application.
		prefs.set(null, null);
		LocalStorage.mApplication = (FDiningApplication) RuntimeEnvironment.getApplication();
	}

	/** Stores what a successful login stores, for screens behind the login. */
	public static void loggedIn(String suppliersId, String departId) throws Exception {
		LocalStorage storage = LocalStorage.getInstance();
		storage.put(LocalStorage.SUPPLIERS_ID, suppliersId);
		storage.put(LocalStorage.DEPART_ID, departId);
		storage.put(LocalStorage.IS_LOGGED, "1");
	}

	/** Logs in as shop1 on the login screen, as a user does, and takes the home screen it opens. */
	public static void logInOnScreen() throws Exception {
		// Marks the stored state as logged out before the screen is built.
		LocalStorage.getInstance().put(LocalStorage.IS_LOGGED, "0");
		final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) a.findViewById(R.id.user_name_input)).setText("shop1");
		((TextView) a.findViewById(R.id.user_password_input)).setText("123456");
		a.findViewById(R.id.login_button).performClick();
		waitFor(() -> a.isFinishing());
		// Consumes the started intent so that later getNextStartedActivity checks see only new
		// starts.
		shadowOf(a).getNextStartedActivity();
	}

	/** Points the app at a server that answers every request with this body, as a broken backend does. */
	public static void replying(String body) throws IOException {
		final byte[] out = body.getBytes(StandardCharsets.UTF_8);
		if (replying != null) {
			replying.stop(0);
		}
		// Port 0 lets the system pick a free loopback port.
		replying = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		replying.createContext("/", ex -> {
			// Length -1 tells HttpServer to send no body, so an empty reply goes out with zero
			// length; 0 would mean chunked.
			ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		replying.start();
		// Only the port changes; the proxy host still comes from server(), which must have run
		// first.
		System.setProperty("http.proxyPort", String.valueOf(replying.getAddress().getPort()));
	}

	/** Waits till no background task runs, then gives the count of those finished. */
	public static long tasksDone() throws Exception {
		final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		// The count serves as a baseline for waitForTasks: if it is 4, starting one more task and
		// calling waitForTasks(5) waits for that one.
		return pool.getCompletedTaskCount();
	}

	/** Runs the main looper till count background tasks have finished and handed back their results. */
	public static void waitForTasks(final long count) throws Exception {
		final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor(() -> pool.getCompletedTaskCount() >= count);
		// Idling after the count is reached runs the onPostExecute results posted to the main
		// thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for at most 15 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Each pass runs posted main-thread work, so conditions that depend on onPostExecute
			// or handlers can become true.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 15 s");
			}
			// A 20 ms pause lets background threads progress; the loop polls at most about 750
			// times before failing.
			Thread.sleep(20);
		}
	}
}
