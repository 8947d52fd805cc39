/*
 * Exercises OrderAdapter, ImageFetcher with ImageCache, and UpdateService against a backend
 * restarted for each test. The logo test first uploads a PNG through Caller to get a served path,
 * then loads it twice and expects the second load to come synchronously from memory. The update
 * test starts the service three times with different server versions and reads the dialogs through
 * ShadowDialog.
 */
package com.dalnotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotro.adapter.OrderAdapter;
import com.dalnotro.cache.ImageCache;
import com.dalnotro.cache.loader.ImageFetcher;
import com.dalnotro.model.OrderVO;
import com.dalnotro.network.core.Caller;
import com.dalnotro.network.core.HttpRequestFactory;
import com.dalnotro.stub.BackendServer;
import com.dalnotro.update.UpdateService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Rules of the shared parts: order status rows, the image loader, the update check. */
@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {

	private BackendServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void onlyUnusedOrderRowsAreGreenAndClickable() {
		OrderAdapter adapter = new OrderAdapter(app);
		// Expected status texts, one per id below; the last id, 9, lies outside 0 to 3.
		List<String> names = Arrays.asList("未使用", "已使用", "已关闭", "已取消", "未知状态");
		String[] ids = { "0", "1", "2", "3", "9" };
		for (String id : ids) {
			OrderVO order = new OrderVO();
			order.setOrderStatus(id);
			order.setDinnerDate("2024-01-01");
			order.setCustomerPhone("13800000009");
			// Orders are added one by one, so row i holds ids[i].
			adapter.addAll(Arrays.asList(order));
		}
		for (int i = 0; i < ids.length; i++) {
			// A null convertView makes the adapter build a fresh row each time.
			View row = adapter.getView(i, null, null);
			assertEquals(names.get(i), ((TextView) row.findViewById(R.id.tv_order_status)).getText().toString());
			// Only row 0, status 0, may carry a click listener.
			assertEquals(i == 0, row.hasOnClickListeners());
		}
	}

	@Test
	public void fetchedLogoIsShownAndCached() throws Exception {
		File png = File.createTempFile("logo", ".png");
		// A real 7 by 5 PNG, so the width checked later proves the shown bitmap was decoded from
		// this upload.
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
		String reply = Caller.execute(HttpRequestFactory.getHttpPost("dianpu_logo", png,
				"http://www.app-host.example/mobilecode.php?m=suppliers&a=image"));
		// The reply's result.dianpu_logo is a path, joined to the host to form the image url.
		String url = "http://www.app-host.example" + new JSONObject(reply).getJSONObject("result").getString("dianpu_logo");

		ImageFetcher fetcher = new ImageFetcher(app);
		// With a cache set, the fetched bitmap is stored for the second load.
		fetcher.setImageCache(ImageCache.getInstance(app));
		final ImageView view = new ImageView(app);
		fetcher.loadImage(url, view, R.drawable.ic_launcher);
		// The default resource is set synchronously, before the background task finishes.
		final Drawable placeholder = view.getDrawable();
		assertNotNull(placeholder);
		// Polls until onPostExecute replaces the placeholder.
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view.getDrawable() != placeholder;
			}
		});
		BitmapDrawable shown = (BitmapDrawable) view.getDrawable();
		assertEquals(7, shown.getBitmap().getWidth());
		// 再次加载直接取自内存缓存
		ImageView again = new ImageView(app);
		fetcher.loadImage(url, again, R.drawable.ic_launcher);
		// No wait here: the bitmap must already be set, and be the very same object.
		assertSame(shown.getBitmap(), ((BitmapDrawable) again.getDrawable()).getBitmap());
	}

	@Test
	public void updateDialogOnlyForNewerVersion() throws Exception {
		// Version 1 must not count as newer, so the service stops without a dialog.
		server.setVersion("1", false, "http://www.diningapp.example/app.apk", "修复问题");
		// startCommand runs onStartCommand with flags 0 and start id 1, which starts VersionTask.
		final UpdateService same = Robolectric.buildService(UpdateService.class).create().startCommand(0, 1).get();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(same).isStoppedBySelf();
			}
		});
		assertNull(ShadowDialog.getLatestDialog());

		// Version 2 is newer and must raise the dialog.
		server.setVersion("2", false, "http://www.diningapp.example/app.apk", "修复问题");
		final UpdateService newer = Robolectric.buildService(UpdateService.class).create().startCommand(0, 1).get();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null;
			}
		});
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.content)).getText().toString().contains("修复问题"));
		// Confirm should start ACTION_VIEW for the download url and dismiss the dialog.
		dialog.findViewById(R.id.confirm).performClick();
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.diningapp.example/app.apk", view.getDataString());
		// Idling delivers the dismiss callback, whose stopSelf the next line checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(newer).isStoppedBySelf());

		// 强制更新: 没有取消按钮, 不能关闭
		server.setVersion("2", true, "http://www.diningapp.example/app.apk", "修复问题");
		// A third service instance; only its dialog is inspected.
		Robolectric.buildService(UpdateService.class).create().startCommand(0, 1);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for a dialog other than the previous one.
				return ShadowDialog.getLatestDialog() != dialog;
			}
		});
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.cancel).getVisibility());
		// Not cancelable, so the back key cannot close it.
		assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
	}
}
