/*
 * Opens popups from the meeting-create screen and the about screen, and checks their rows through
 * word. word always inspects the popup ScreenLook reports last, so each call must follow the click
 * that opened its popup. For that reason the back button's rows are checked before the rRepeat tap
 * replaces that popup.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.melmetec.tchats.ss.SsAboutMainActivity;
import com.valtetro.yunkang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Popup rows a tap acts on show the word of what the tap does: 新建会议's back, the form's 重复, 邀请好友. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PopupRowWordsTest {

	/** The popup shown last holds the word inside its listened row id, whole, drawn dark on white, in the window. */
	private static void word(int id, String text) throws Exception {
		View popup = ScreenLook.latestPopup().getContentView();
		View row = popup.findViewById(id);
		// A row without a click listener fails first, since only rows that a tap acts on are
		// tested.
		assertTrue(text, row.hasOnClickListeners());
		TextView tv = (TextView) ScreenLook.shown(row, text).get(0);
		Rect at = ScreenLook.onScreen(tv);
		assertTrue(text, ScreenLook.onScreen(row).contains(at) && ScreenLook.onScreen(popup.getRootView()).contains(at));
		// The text must fit in one line whose width and height stay inside the view minus its
		// padding, so nothing wraps or is clipped; for example, a 200 px wide view with 16 px
		// padding on each side allows a line up to 168 px.
		assertEquals(text, 1, tv.getLayout().getLineCount());
		assertTrue(text, tv.getLayout().getLineWidth(0) <= tv.getWidth() - tv.getTotalPaddingLeft() - tv.getTotalPaddingRight());
		assertTrue(text, tv.getLayout().getHeight() <= tv.getHeight() - tv.getTotalPaddingTop() - tv.getTotalPaddingBottom());
		// dark strokes on the row's white box (its white right end)
		int[] in = new int[2];
		row.getLocationInWindow(in);
		// The probe sits 2 px in from the row's right end at its vertical middle, in window
		// coordinates.
		assertEquals(text, Color.WHITE, ScreenLook.drawn(row).getPixel(in[0] + row.getWidth() - 2, in[1] + row.getHeight() / 2));
		assertTrue(text, ScreenLook.standing(tv, Color.WHITE) > 20);
	}

	@Test
	public void meetingBackAndRepeatRowsReadWhatTheyDo() throws Exception {
		CreateMettingActivity create = Robolectric.buildActivity(CreateMettingActivity.class).setup().get();
		create.findViewById(R.id.mBack).performClick();
		word(R.id.three_metting_create, "退出");
		word(R.id.two_metting_create, "保存草稿");
		create.findViewById(R.id.rRepeat).performClick();
		word(R.id.one_metting_repeat, "永不");
		word(R.id.two_metting_repeat, "每天");
		word(R.id.three_metting_repeat, "每周");
		word(R.id.four_metting_repeat, "每月");
	}

	@Test
	public void inviteMenuReadsMoments() throws Exception {
		SsAboutMainActivity about = Robolectric.buildActivity(SsAboutMainActivity.class).setup().get();
		about.findViewById(R.id.yk_invite_friends_layout).performClick();
		word(R.id.invite_friend_wxcricle, "朋友圈");
	}
}
