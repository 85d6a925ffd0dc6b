/*
 * Drives a fresh install through its first screens under Robolectric. A local server runs on ports
 * 8082, 8081 and 8090 for the whole class, and each activity's started intent is used to build the
 * next one, from welcome to guide to splash to login. The static helpers show and waitForNext are
 * package-visible, and other screen tests here call show to settle, draw and save a screen. show
 * must run after an activity's setup, since it draws the laid-out decor view. waitForNext is for
 * an activity whose next start is queued by background work.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melmetec.tchats.ss.SsWiLoginActivity;
import com.valtetro.yunkang.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start on a new install, with the local server on the ports of assets/config.properties: App from
 * the manifest, the launcher's splash, the first-run guide and the login screen. Each screen reached is
 * printed and saved as target/screens/NAME.png (README's start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
	/**
	 * Shared by every test in the class: started once before them and stopped once after, so it is
	 * stopped even when a test fails.
	 */
	private static localserver.LocalServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new localserver.LocalServer(8082, 8081, 8090);
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	@Test
	public void newInstallShowsGuideThenLogin() throws Exception {
		// The application the runner hands over must already be an App whose init flag is set.
		assertTrue(RuntimeEnvironment.getApplication() instanceof App);
		assertTrue(App.appInitialized);

		// Right after setup, the welcome activity has already queued the guide, so its next
		// started intent is read at once, with no waiting.
		Activity welcome = Robolectric.buildActivity(WiWelcomeActivity.class).setup().get();
		Intent guideIntent = shadowOf(welcome).getNextStartedActivity();
		assertEquals(UserGuideActicity.class.getName(), guideIntent.getComponent().getClassName());

		Activity guide = Robolectric.buildActivity(UserGuideActicity.class, guideIntent).setup().get();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.mypager);
		// Four guide pages; index 3 is the last one, which carries the enter button.
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		show(guide);
		// the saved picture shows the last page: its white enter button on the page's colour
		Bitmap shot = BitmapFactory.decodeFile("target/screens/UserGuideActicity.png");
		View enter = guide.findViewById(R.id.enter);
		int[] at = new int[2];
		enter.getLocationInWindow(at);
		// y is the button's vertical middle in window coordinates, which match the saved bitmap
		// because it is drawn from the decor view. For example, a top of 900 and a height of 100
		// give y 950. There, x 5 lies on the page colour and the middle column on the button.
		int y = at[1] + enter.getHeight() / 2;
		assertNotEquals(shot.getPixel(5, y), shot.getPixel(shot.getWidth() / 2, y));
		guide.findViewById(R.id.enter).performClick();
		Intent splashIntent = shadowOf(guide).getNextStartedActivity();
		assertEquals(WiWelcomeActivity.class.getName(), splashIntent.getComponent().getClassName());

		// The second time the welcome activity is built, it comes from the guide's intent, shows
		// its version line and later starts login.
		Activity splash = show(Robolectric.buildActivity(WiWelcomeActivity.class, splashIntent).setup().get());
		assertTrue(((TextView) splash.findViewById(R.id.welcome_version)).getText().toString().startsWith("版本："));
		// The login intent appears only after the splash's background task, so it is polled for
		// rather than read at once.
		Intent loginIntent = waitForNext(splash);
		assertEquals(SsWiLoginActivity.class.getName(), loginIntent.getComponent().getClassName());
		show(Robolectric.buildActivity(SsWiLoginActivity.class, loginIntent).setup().get());
	}

	/** Waits for the splash task (a 1 s AsyncTask) and returns the screen it starts. */
	static Intent waitForNext(Activity activity) throws InterruptedException {
		// Up to 100 rounds of 50 ms, about five seconds, before failing with the activity's name.
		// Each round first drains the main looper, so a posted completion can start the next
		// activity.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no next screen from " + activity.getClass().getSimpleName());
	}

	/** Prints the activity's name and saves its window, once drawn as the user sees it, as target/screens/NAME.png. */
	static Activity show(Activity activity) throws Exception {
		// a second of the main looper's time: pending layouts run and scrolls (the guide pager's to its page) end
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View root = activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so an undrawn window still yields a 1×1
		// picture instead of throwing.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		String name = activity.getClass().getSimpleName();
		// The file is named by the activity's simple class name, so showing the same activity
		// again overwrites its earlier picture.
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + name);
		assertNotNull(root);
		return activity;
	}
}
