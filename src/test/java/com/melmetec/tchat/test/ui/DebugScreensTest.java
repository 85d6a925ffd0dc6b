package com.melmetec.tchat.test.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.melmetec.tchat.util.AppPreferences;
import com.valtetro.yunkang.R;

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
		int[] buttons = { R.id.logtest, R.id.cachetest, R.id.encryptiontest, R.id.dbperformancetest, R.id.businesstest };
		Class<?>[] screens = { LogTest.class, CacheTest.class, EncriptDecriptTest.class, DBPerformance.class, BusinessTest.class };
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
			Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup();
		}
	}
}
