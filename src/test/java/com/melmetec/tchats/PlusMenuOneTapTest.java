/*
 * Signs in against a ScreenTestServer, opens the main screen's tab at index 1, taps the title's
 * mTitleAdd view and checks two things: where the popup's first row lands, and what one tap on the
 * dim at the add view's spot does. setUp and tearDown give each test its own server and always
 * stop it. The tap is sent straight to the popup's root view, so the popup window gets it rather
 * than the activity under it.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The 消息 + menu's rows stand under the +, and one finger on the dim where the + is closes the menu and opens nothing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlusMenuOneTapTest {
	/**
	 * One server per test, created in setUp and stopped in tearDown.
	 */
	private ScreenTestServer server;

	@Before
	public void setUp() throws Exception {
		server = new ScreenTestServer();
		server.signIn("13900000421", "小李");
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void rowsStandUnderThePlusAndOneTapOnTheDimThereClosesTheMenu() throws Exception {
		SsMainActivity main = Robolectric.buildActivity(SsMainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(1).performClick();
		// Idling the main looper lets the tab switch run before currentFragment is read.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
		View plus = main.currentFragment.getView().findViewById(R.id.mTitleAdd);
		plus.performClick();
		PopupWindow menu = ScreenLook.latestPopup();
		View popup = menu.getContentView();
		ScreenLook.drawn(popup);
		// The row's top may sit up to 2 px above the add view's bottom and must start before one
		// more add-view height below it; for example, with the add view at 100..140 the row top
		// must lie in 138..179.
		Rect at = ScreenLook.onScreen(plus), row = ScreenLook.onScreen(popup.findViewById(R.id.tv_pw_add_friend));
		assertTrue(at + " " + row, row.top >= at.bottom - 2 && row.top < at.bottom + at.height());
		// Drains every activity start queued so far, so the final assertNull sees only starts
		// caused by the dim tap.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		int[] win = new int[2];
		popup.getRootView().getLocationOnScreen(win);
		// Subtracting the popup root's on-screen offset turns the add view's screen centre into
		// the root's own coordinates.
		float x = at.centerX() - win[0], y = at.centerY() - win[1];
		long now = SystemClock.uptimeMillis();
		// DOWN and UP at the same point, 50 ms apart, form one tap; idling afterwards lets any
		// posted dismiss or click run before the checks.
		popup.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		popup.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(menu.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
