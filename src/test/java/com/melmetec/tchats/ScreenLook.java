/*
 * Helpers that judge a screen as a user sees it. unreadCount repeats a broadcast until the badge
 * shows. onScreen and standing locate a view and measure how much of it stands out. drawn renders
 * a view's whole window into a bitmap, and differs compares two colours by their summed channel
 * distance. latestPopup and shown find the last popup and the visible text views after the main
 * looper has run.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** What a user sees of a screen or popup: where a view is on screen, and how it is drawn (needs GraphicsMode NATIVE). */
final class ScreenLook {
	private ScreenLook() {
	}

	/** Sends a home its unread count until its badge is shown: the message list's loaders broadcast their own recount whenever they finish. */
	static void unreadCount(MainActivity main, int count) throws Exception {
		// Each try sends synchronously, then idles the main looper so posted UI updates run before
		// the badge is checked; await fails once its poll limit is reached.
		ScreenTestServer.await(() -> {
			LocalBroadcastManager.getInstance(main).sendBroadcastSync(
					new Intent("com.melmetec.tchat.main.unread.broadCast").putExtra("flag_msg_unread_count", count));
			shadowOf(Looper.getMainLooper()).idle();
			return main.unreadBadge.isShown();
		});
	}

	static Rect onScreen(View v) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		// Screen pixels as left, top, right, bottom; a view at (10, 20) sized 30 by 40 gives (10,
		// 20, 40, 60).
		return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
	}

	/** The window that holds v, drawn. */
	static Bitmap drawn(View v) {
		View root = v.getRootView();
		// createBitmap throws when the root has not been laid out to a positive size.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		return screen;
	}

	static boolean differs(int p, int q) {
		// Alpha is ignored; black against white sums to 765 and differs, 255,0,0 against 200,0,0
		// sums to 55 and does not, and a sum of exactly 150 does not count.
		return Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q)) + Math.abs(Color.blue(p) - Color.blue(q)) > 150;
	}

	/** How many pixels of v, as drawn in its window, differ clearly from bg. */
	static int standing(View v, int bg) {
		Bitmap screen = drawn(v);
		int[] at = new int[2];
		// Window coordinates, not screen ones, because the bitmap holds the window's drawing.
		v.getLocationInWindow(at);
		int n = 0;
		// Both loops are clipped to the bitmap, so parts of v outside the window are not counted.
		for (int x = Math.max(0, at[0]); x < Math.min(screen.getWidth(), at[0] + v.getWidth()); x++) {
			for (int y = Math.max(0, at[1]); y < Math.min(screen.getHeight(), at[1] + v.getHeight()); y++) {
				n += differs(screen.getPixel(x, y), bg) ? 1 : 0;
			}
		}
		return n;
	}

	/** The popup window shown last, after the main looper has run. */
	static PopupWindow latestPopup() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The shown views under root whose text is exactly text; fails when there is none. */
	static ArrayList<View> shown(View root, String text) {
		ArrayList<View> found = new ArrayList<>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// findViewsWithText matches case-insensitively and by containment, so this keeps only
		// shown views whose text is exactly equal; the cast assumes every match is a TextView.
		found.removeIf(v -> !v.isShown() || !((TextView) v).getText().toString().equals(text));
		// The text doubles as the failure message.
		assertFalse(text, found.isEmpty());
		return found;
	}
}
