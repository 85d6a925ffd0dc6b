/*
 * Robolectric tests of the gesture lock: the create screen's pattern listener is fed cell lists
 * directly, the protect screen is driven with synthetic touches through draw, and the settings
 * switch is flipped. Every test relies on setUp storing a login response, so
 * UserSession.getUserId() yields the id under which the gesture flag and saved pattern are read
 * and written. The return-from-background test needs the home-key broadcast to be delivered before
 * the screen goes through pause, stop, restart and resume.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.view.LockPatternView;
import com.valtetro.yunkang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/** Gesture lock: drawing a new gesture twice, and the lock shown on return from the background. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {
	/**
	 * Five cells across the 3x3 grid; the test also uses its first three cells as a pattern too
	 * short to be taken as a first entry.
	 */
	private final List<LockPatternView.Cell> zigzag = Arrays.asList(LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(0, 1),
			LockPatternView.Cell.of(0, 2), LockPatternView.Cell.of(1, 1), LockPatternView.Cell.of(2, 0));

	@Before
	public void setUp() {
		// Stored before each test so that every later UserSession.getUserId() call returns userId
		// 7.
		AppPreferences.saveLoginResponse("{\"data\":{\"userId\":7,\"nickName\":\"张三\"}}");
	}

	@Test
	public void newGestureIsSavedAfterItIsDrawnTwice() {
		Intent intent = new Intent().putExtra("mode_key", 0).putExtra("mInto", 10);
		WiCreateOrResetGesturePwdActivity create = Robolectric.buildActivity(WiCreateOrResetGesturePwdActivity.class, intent).setup().get();
		// A three-cell pattern leaves the stage at Introduction, so the screen still waits for a
		// first gesture.
		create.patternListener.onPatternDetected(zigzag.subList(0, 3));
		assertEquals(WiCreateOrResetGesturePwdActivity.Stage.Introduction, create.stage);

		create.patternListener.onPatternDetected(zigzag);
		assertEquals(WiCreateOrResetGesturePwdActivity.Stage.NeedToConfirm, create.stage);
		// The same five cells a second time, at NeedToConfirm, finish the screen and store both
		// the flag and the pattern.
		create.patternListener.onPatternDetected(zigzag);
		assertTrue(create.isFinishing());
		assertTrue(AppPreferences.isGestureFlag(UserSession.getUserId()));
		assertTrue(App.getLockPatternUtils().checkPattern(zigzag));
	}

	@Test
	public void returnAfterTheHomeKeyAsksForTheGestureAndItUnlocksToMain() {
		App.getLockPatternUtils().saveLockPattern(zigzag, RuntimeEnvironment.getApplication(), UserSession.getUserId());
		AppPreferences.setGestureFlag(UserSession.getUserId(), true);
		ActivityController<GuestSwitcherSetActivity> screen = Robolectric.buildActivity(GuestSwitcherSetActivity.class).setup();
		// Idling the main looper right after the broadcast delivers it before the lifecycle steps,
		// which is what makes the resume below start the lock screen.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		shadowOf(Looper.getMainLooper()).idle();
		screen.pause().stop().restart().resume();
		Intent lock = shadowOf(screen.get()).getNextStartedActivity();
		assertEquals(WiGuestureProtectActivity.class.getName(), lock.getComponent().getClassName());

		WiGuestureProtectActivity protect = Robolectric.buildActivity(WiGuestureProtectActivity.class, lock).setup().get();
		LockPatternView view = (LockPatternView) protect.findViewById(R.id.gesturepwd_unlock_lockview);
		// A 300 by 300 layout gives each cell a 100px square, the size draw assumes.
		view.layout(0, 0, 300, 300);
		// This gesture stops one cell short of the saved zigzag, so the protect screen must stay
		// open.
		draw(view, 0, 0, 0, 1, 0, 2, 1, 1);
		assertFalse(protect.isFinishing());
		// This gesture passes over the middle top cell without naming it; the test expects it to
		// be matched against the saved zigzag and to lead to MainActivity.
		draw(view, 0, 0, 0, 2, 1, 1, 2, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(), shadowOf(protect).getNextStartedActivity().getComponent().getClassName());
	}

	/** Drags through the given (row, column) cells of a 300px grid. */
	private static void draw(LockPatternView view, int... cells) {
		// All events share one down time; each event time is offset by its index in the array, and
		// the up at t + 99 follows every move.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			// Columns map to x and rows to y at cell centres: cell (1, 2) gives x = 50 + 100 * 2 =
			// 250 and y = 50 + 100 * 1 = 150.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, 50 + 100 * cells[i + 1], 50 + 100 * cells[i], 0));
		}
		// The up event at (0, 299), the bottom-left corner, ends the gesture.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 99, MotionEvent.ACTION_UP, 0, 299, 0));
	}

	@Test
	public void switchTurnsTheGestureLockOff() {
		AppPreferences.setGestureFlag(UserSession.getUserId(), true);
		GuestSwitcherSetActivity screen = Robolectric.buildActivity(GuestSwitcherSetActivity.class).setup().get();
		screen.onSwitchChanged(false);
		assertFalse(AppPreferences.isGestureFlag(UserSession.getUserId()));
	}
}
