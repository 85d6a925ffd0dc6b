/*
 * Shows the app-wide yes/no popup over a bare activity, taps one of its buttons, and collects the
 * message code the popup sends to a main-looper handler; a second test checks a toast's text. The
 * handler and the answers list are instance fields, made fresh for each test, so every recorded
 * answer comes from that test's own clicks.
 */
package com.melmetec.tchat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valtetro.yunkang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The app-wide popups: a yes/no popup answers through the caller's handler; toasts show. */
@RunWith(RobolectricTestRunner.class)
public class PopupDialogManagerTest {

	private final List<Integer> answers = new ArrayList<Integer>();
	/**
	 * The handler is bound to the main looper, so an answer reaches the answers list only once
	 * that looper is idled.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			answers.add(msg.what);
		}
	};

	private void answer(Activity activity, int buttonId) {
		PopupDialogManager popups = PopupDialogManager.getInstance();
		popups.showYesNoPopup(activity, activity.getWindow().getDecorView(), "是否删除该条消息?", "取消", "确定", handler);
		assertTrue(popups.isPopupShowing());
		// The button is looked up inside the popup window's content view, the view the user would
		// actually tap.
		popups.getPopupWindow().getContentView().findViewById(buttonId).performClick();
		// Idling runs the queued handler message so the answer is recorded before the popup state
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(popups.isPopupShowing());
	}

	@Test
	public void yesNoPopupSendsOkOrCancelAndCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		answer(activity, R.id.rOk);
		answer(activity, R.id.rCalcel);
		// OK answers with what = 101 and cancel with 100, in the order of the two calls above.
		assertEquals(101, (int) answers.get(0));
		assertEquals(100, (int) answers.get(1));
	}

	@Test
	public void toastShowsTheText() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PopupDialogManager.getInstance().showToast(activity, "已复制");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已复制", ShadowToast.getTextOfLatestToast());
	}
}
