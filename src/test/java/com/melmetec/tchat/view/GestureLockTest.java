package com.melmetec.tchat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.App;
import com.melmetec.tchats.WiCreateOrResetGesturePwdActivity;
import com.valtetro.yunkang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Gesture lock: a pattern drawn twice on the create screen is saved, and it then unlocks. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

	/** Drags across the given cells (row, column pairs) of a 300px view. */
	static void draw(LockPatternView view, int... cells) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i += 2) {
			float x = 50 + 100 * cells[i + 1];
			float y = 50 + 100 * cells[i];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 99, MotionEvent.ACTION_UP, 250, 250, 0));
	}

	@Test
	public void patternDrawnTwiceIsSavedAndChecked() {
		WiCreateOrResetGesturePwdActivity screen = Robolectric.buildActivity(WiCreateOrResetGesturePwdActivity.class).setup().get();
		LockPatternView view = (LockPatternView) screen.findViewById(R.id.gesturepwd_create_lockview);
		view.layout(0, 0, 300, 300);
		// a Z: top row, the centre, bottom-left (0,0 0,1 0,2 1,1 2,0)
		draw(view, 0, 0, 0, 1, 0, 2, 1, 1, 2, 0);
		draw(view, 0, 0, 0, 1, 0, 2, 1, 1, 2, 0);
		assertTrue(screen.isFinishing());
		List<LockPatternView.Cell> z = Arrays.asList(LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(0, 1),
				LockPatternView.Cell.of(0, 2), LockPatternView.Cell.of(1, 1), LockPatternView.Cell.of(2, 0));
		assertEquals(LockPatternUtils.patternToCode(z), AppPreferences.getGesturePassword(UserSession.getUserId()));
		assertTrue(App.getViewManager().checkPattern(z));
	}
}
