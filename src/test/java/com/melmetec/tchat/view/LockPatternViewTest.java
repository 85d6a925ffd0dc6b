/*
 * Drives the create-gesture screen by sending synthetic touch streams to its lock grid and drawing
 * the same pattern twice. It checks that the screen finishes and that the gesture saved for the
 * logged-in user equals the code of the full cell path, including a cell the finger only crossed.
 */
package com.melmetec.tchat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.WiCreateOrResetGesturePwdActivity;
import com.valtetro.yunkang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The gesture grid on the create screen: a finger drawn across it twice sets the gesture. */
@RunWith(RobolectricTestRunner.class)
public class LockPatternViewTest {

	/** Drags through the given (row, column) cells of a 300px grid. */
	private static void draw(LockPatternView view, int... cells) {
		// All events share one down time; each event's time steps by the pair index, and the up
		// event at +99 always comes after the moves.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			// Cells are given as (row, column), but MotionEvent takes x before y, so the column
			// goes first. Each cell centre is at 50 + 100 * index on the 300px grid; for example,
			// cell (1, 2) is at x 250, y 150.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, 50 + 100 * cells[i + 1], 50 + 100 * cells[i], 0));
		}
		// The lift point (0, 299) lies in the bottom-left cell (2, 0), which is also where the Z
		// path ends.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 99, MotionEvent.ACTION_UP, 0, 299, 0));
	}

	@Test
	public void gestureDrawnTwiceIsSavedWithTheCellsPassedOver() {
		AppPreferences.saveLoginResponse("{\"data\":{\"userId\":7,\"nickName\":\"张三\"}}");
		Intent intent = new Intent().putExtra("mode_key", 0);
		WiCreateOrResetGesturePwdActivity screen = Robolectric.buildActivity(WiCreateOrResetGesturePwdActivity.class, intent).setup().get();
		LockPatternView view = (LockPatternView) screen.findViewById(R.id.gesturepwd_create_lockview);
		// Laying the view out by hand at 300x300 gives the grid the size that the 100px cell
		// arithmetic in draw relies on.
		view.layout(0, 0, 300, 300);
		// corners of a Z only: the cell between (0,0) and (0,2) is taken on the way
		draw(view, 0, 0, 0, 2, 1, 1, 2, 0);
		// The second, identical drawing confirms the first; only after it does the screen finish.
		draw(view, 0, 0, 0, 2, 1, 1, 2, 0);
		assertTrue(screen.isFinishing());
		List<LockPatternView.Cell> z = Arrays.asList(LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(0, 1),
				LockPatternView.Cell.of(0, 2), LockPatternView.Cell.of(1, 1), LockPatternView.Cell.of(2, 0));
		// Five cells are expected: (0,1) is added between (0,0) and (0,2) because it lies on the
		// straight line between them.
		assertEquals(LockPatternUtils.patternToCode(z), AppPreferences.getGesturePassword(UserSession.getUserId()));
	}
}
