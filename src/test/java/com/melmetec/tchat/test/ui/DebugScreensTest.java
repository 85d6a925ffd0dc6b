/*
 * Checks under Robolectric that each debug-menu button starts its matching debug screen and that
 * each of those screens can then be built through its whole lifecycle. It also checks that the
 * phone-check screen sends its request to a local server and writes the server's answer into its
 * result field. The second test points the app's HTTP root at that server, then clears it again in
 * a finally block, so later tests never use a stopped port.
 */
package com.melmetec.tchat.test.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.melmetec.tchat.http.HttpManagerConstants;
import com.melmetec.tchat.util.AppPreferences;
import com.valtetro.yunkang.R;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The debug menu opens each debug screen, and each opens. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

	@Test
	public void menuOpensDebugScreens() {
		// the menu logs in through the command API, which needs a kept login
		AppPreferences.saveLoginResponse("{\"data\":{\"userId\":1,\"token\":{}}}");
		Activity menu = Robolectric.buildActivity(TestUiMain.class).setup().get();
		// buttons and screens are parallel arrays: entry i of one must match entry i of the other,
		// so a new debug screen goes into both at the same index.
		int[] buttons = { R.id.logtest, R.id.cachetest, R.id.encryptiontest, R.id.dbperformancetest, R.id.businesstest };
		Class<?>[] screens = { LogTest.class, CacheTest.class, EncriptDecriptTest.class, DBPerformance.class, BusinessTest.class };
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass of the loop sees
			// only the intent its own click recorded.
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
			Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup();
		}
	}

	@Test
	public void phoneCheckScreenShowsTheServersAnswer() throws Exception {
		LocalServer server = new LocalServer(0, 0, 0);
		HttpManagerConstants.setRootURL("http://127.0.0.1:" + server.httpPort());
		try {
			GetPhoneNumber screen = Robolectric.buildActivity(GetPhoneNumber.class).setup().get();
			((EditText) screen.findViewById(R.id.eAccount)).setText("13900000093");
			screen.findViewById(R.id.loginBtn).performClick();
			EditText result = (EditText) screen.findViewById(R.id.mResult);
			// Polls up to 200 times, 25 ms apart (about 5 seconds), running queued main-looper
			// work on each pass, and stops as soon as the result field has any text.
			for (int i = 0; i < 200 && result.getText().length() == 0; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(25);
			}
			assertTrue(result.getText().toString(), result.getText().toString().contains("验证手机号成功"));
		} finally {
			server.stop();
			HttpManagerConstants.setRootURL(null);
		}
	}
}
