/*
 * Starts whatever activity the manifest names as launcher, advances the main looper two seconds so
 * the splash's delayed start runs, and builds the activity it started. The first test expects
 * GuideActivity and draws its window into a PNG; NATIVE graphics mode makes that drawing produce
 * real pixels. The second test marks an earlier start and expects LoginActivity.
 */
package com.dalnotro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dalnotro.activity.GuideActivity;
import com.dalnotro.activity.LoginActivity;
import com.dalnotro.utils.LocalStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the manifest's launcher activity as the system would, lets the splash
 * pass and saves a picture of the screen reached under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.server();
	}

	@Test
	public void firstStartShowsTheGuide() throws Exception {
		Activity reached = launch();
		assertEquals(GuideActivity.class, reached.getClass());
		File png = new File("target/start-screen.png");
		View decor = reached.getWindow().getDecorView();
		// Width and height come from the window after setup, sized to Robolectric's display.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// Creates target/ if absent so the output stream can open.
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen reached: " + reached.getClass().getName());
		System.out.println("Picture: " + png.getAbsolutePath());
	}

	@Test
	public void laterStartsShowTheLogin() throws Exception {
		// A stored first_start of 1 marks the app as started before.
		LocalStorage.getInstance().put(LocalStorage.first_start, "1");
		assertEquals(LoginActivity.class, launch().getClass());
	}

	/** Starts the launcher activity, waits out the splash and starts the screen it opens. */
	private Activity launch() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class comes from the launch intent, so the test follows the manifest rather than
		// naming the splash class.
		Activity splash = Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
		// Only posts due within these two seconds run; a longer splash delay would leave no
		// started activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// getNextStartedActivity gives null if nothing started, and the next line then fails with
		// NullPointerException.
		Intent next = shadowOf(splash).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
	}
}
