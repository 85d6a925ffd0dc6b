/*
 * Opens two screens that show a PopupWindow, the clear-chat confirm in ChatSetingActivity and the
 * gender picker in SsApplyInfoEditActivity, and runs each visible word through onWhiteBox. A login
 * response is saved before each test so both screens start as a signed-in user. onWhiteBox reads
 * the last popup through ScreenLook, so each call must come after the click that opened that
 * popup.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchats.ss.SsApplyInfoEditActivity;
import com.valtetro.yunkang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Confirms and menus shown as a full-window PopupWindow: their words stand on a white box over the dim. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PopupConfirmBoxTest {

	@Before
	public void setUp() {
		// Saved before any activity is built, so each screen has a user id and nickname when it is
		// created.
		AppPreferences.saveLoginResponse("{\"data\":{\"userId\":7,\"nickName\":\"张三\"}}");
	}

	/** The word shows inside its listened row, dark on the white box, while the window's corner is dim. */
	private static void onWhiteBox(View popup, String word, int row) {
		// Takes the first view ScreenLook.shown finds for the word; the row found by id must
		// contain it on screen.
		View shown = ScreenLook.shown(popup, word).get(0);
		View tap = popup.findViewById(row);
		assertTrue(word, ScreenLook.onScreen(tap).contains(ScreenLook.onScreen(shown)));
		Bitmap screen = ScreenLook.drawn(tap);
		int[] at = new int[2];
		tap.getLocationInWindow(at);
		// Both pixels come from the one bitmap ScreenLook.drawn returns, indexed in window
		// coordinates: the row probe at 8 px right and 2 px down must equal white exactly, while
		// the bottom-left probe only has to differ from white.
		assertEquals(word, Color.WHITE, screen.getPixel(at[0] + 8, at[1] + 2));
		assertTrue(word, ScreenLook.standing(shown, Color.WHITE) > 20);
		assertTrue(ScreenLook.differs(screen.getPixel(2, screen.getHeight() - 3), Color.WHITE));
	}

	@Test
	public void clearChatConfirmShowsQuestionAndButtonsOnAWhiteBox() {
		ChatSetingActivity screen = Robolectric.buildActivity(ChatSetingActivity.class).setup().get();
		screen.findViewById(R.id.layout_clear_record).performClick();
		View popup = ScreenLook.latestPopup().getContentView();
		onWhiteBox(popup, "清空聊天记录", R.id.mContent);
		onWhiteBox(popup, "取消", R.id.rCalcel);
		onWhiteBox(popup, "确定", R.id.rOk);
	}

	@Test
	public void genderPickerRowsStandOnAWhiteBoxBelowTheTitleBar() {
		SsApplyInfoEditActivity form = Robolectric.buildActivity(SsApplyInfoEditActivity.class).setup().get();
		form.findViewById(R.id.yk_apply_sexlay).performClick();
		View popup = ScreenLook.latestPopup().getContentView();
		onWhiteBox(popup, "女", R.id.lyt_female);
		onWhiteBox(popup, "男", R.id.lyt_male);
		onWhiteBox(popup, "取消", R.id.rlCancel);
		// The female row's top must not rise above the title bar's bottom, so the picker leaves
		// the form's title uncovered.
		assertTrue(ScreenLook.onScreen(popup.findViewById(R.id.lyt_female)).top >= ScreenLook.onScreen(form.findViewById(R.id.titleView)).bottom);
	}
}
