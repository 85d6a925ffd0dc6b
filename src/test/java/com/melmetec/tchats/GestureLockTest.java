package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.view.LockPatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Gesture lock: drawing a new gesture twice, and the lock shown on return from the background. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {
	private final List<LockPatternView.Cell> zigzag = Arrays.asList(LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(0, 1),
			LockPatternView.Cell.of(0, 2), LockPatternView.Cell.of(1, 1), LockPatternView.Cell.of(2, 0));

	@Before
	public void setUp() {
		AppPreferences.saveLoginResponse("{\"data\":{\"userId\":7,\"nickName\":\"张三\"}}");
	}

	@Test
	public void newGestureIsSavedAfterItIsDrawnTwice() {
		Intent intent = new Intent().putExtra("mode_key", 0).putExtra("mInto", 10);
		WiCreateOrResetGesturePwdActivity create = Robolectric.buildActivity(WiCreateOrResetGesturePwdActivity.class, intent).setup().get();
		create.patternListener.onPatternDetected(zigzag.subList(0, 3));
		assertEquals(WiCreateOrResetGesturePwdActivity.Stage.Introduction, create.stage);

		create.patternListener.onPatternDetected(zigzag);
		assertEquals(WiCreateOrResetGesturePwdActivity.Stage.NeedToConfirm, create.stage);
		create.patternListener.onPatternDetected(zigzag);
		assertTrue(create.isFinishing());
		assertTrue(AppPreferences.isGestureFlag(UserSession.getUserId()));
		assertTrue(App.getViewManager().checkPattern(zigzag));
	}

	@Test
	public void returnFromBackgroundAsksForTheGestureAndItUnlocksToMain() {
		App.getViewManager().saveLockPattern(zigzag, RuntimeEnvironment.getApplication(), UserSession.getUserId());
		AppPreferences.setGestureFlag(UserSession.getUserId(), true);
		App.wasInBackground = true;
		GuestSwitcherSetActivity screen = Robolectric.buildActivity(GuestSwitcherSetActivity.class).setup().get();
		Intent lock = shadowOf(screen).getNextStartedActivity();
		assertEquals(WiGuestureProtectActivity.class.getName(), lock.getComponent().getClassName());

		WiGuestureProtectActivity protect = Robolectric.buildActivity(WiGuestureProtectActivity.class,
				lock.putExtra(WiGuestureProtectActivity.GUEST_LOGIN_KEY, true)).setup().get();
		protect.patternListener.onPatternDetected(zigzag.subList(0, 4));
		assertFalse(protect.isFinishing());
		protect.patternListener.onPatternDetected(zigzag);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(), shadowOf(protect).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void switchTurnsTheGestureLockOff() {
		AppPreferences.setGestureFlag(UserSession.getUserId(), true);
		GuestSwitcherSetActivity screen = Robolectric.buildActivity(GuestSwitcherSetActivity.class).setup().get();
		screen.onSwitchChanged(false);
		assertFalse(AppPreferences.isGestureFlag(UserSession.getUserId()));
	}
}
