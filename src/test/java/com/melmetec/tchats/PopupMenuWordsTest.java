/*
 * Builds a one-to-one chat with a saved friend and checks its popup menus: the call menu, the
 * popup from the tool grid's first item, and the clear-history confirm on the info screen. setUp
 * saves a login and a friend list before building MessageDetailActivity, so the chat opens already
 * knowing the peer. openInfo turns the chat's next started intent into a running
 * MessageInfoActivity. assertRowShows checks one row of whatever popup ScreenLook reports last.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.ss.response.GetFriendListResponse;
import com.melmetec.tchat.util.AppPreferences;
import com.valtetro.yunkang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/** Chat menus: the call menu's faded backdrop fades no other screen, and each menu row names what it does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PopupMenuWordsTest {
	/**
	 * Rebuilt in setUp for every test.
	 */
	private MessageDetailActivity chat;

	@Before
	public void setUp() {
		AppPreferences.saveLoginResponse("{\"data\":{\"userId\":7,\"nickName\":\"张三\"}}");
		GetFriendListResponse.FriendListItem friend = new GetFriendListResponse.FriendListItem();
		friend.setUserId(8);
		friend.setNickName("小张");
		// The list is stored under the id UserManager reports, so it must be saved after
		// saveLoginResponse.
		WiDbHelperMgr.getInstance().getContactDao().saveFriendList(UserManager.getInstance().getCurrentUserId(), Collections.singletonList(friend));
		chat = Robolectric.buildActivity(MessageDetailActivity.class,
				new Intent().putExtra("isGroup", false).putExtra("conversName", "小张").putExtra("conversionId", 8L)).setup().get();
	}

	/** The chat's info screen, opened from its title bar. */
	private Activity openInfo() {
		chat.findViewById(R.id.eidtMessage).performClick();
		// Builds a new MessageInfoActivity from the intent the click queued.
		return Robolectric.buildActivity(MessageInfoActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
	}

	/** The menu's row shows word, drawn dark on the menu's white box. */
	private static void assertRowShows(View menu, int row, String word) {
		View shown = ScreenLook.shown(menu, word).get(0);
		View r = menu.findViewById(row);
		// The word's view must be the row's direct child, not just somewhere inside it.
		assertTrue(word, shown.getParent() == r);
		int[] at = new int[2];
		r.getLocationInWindow(at);
		// The probe is 4 px from the row's left edge at its vertical middle, in window
		// coordinates, on the bitmap ScreenLook.drawn returns.
		assertEquals(word, Color.WHITE, ScreenLook.drawn(r).getPixel(at[0] + 4, at[1] + r.getHeight() / 2));
		assertTrue(word, ScreenLook.standing(shown, Color.WHITE) > 20);
	}

	@Test
	public void callMenuLeavesTheInfoScreenWhite() throws Exception {
		chat.findViewById(R.id.callPhone).performClick();
		// The call menu is opened and cancelled first, so any dim it leaves behind would show on
		// the next screen.
		ScreenLook.latestPopup().getContentView().findViewById(R.id.rlCancel).performClick();
		View screen = ((ViewGroup) openInfo().findViewById(android.R.id.content)).getChildAt(0);
		Bitmap drawn = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// The bitmap starts black, so a pixel the screen does not paint reads black; the white
		// check below therefore needs the screen's own background.
		drawn.eraseColor(Color.BLACK);
		screen.draw(new Canvas(drawn));
		// below the rows: the screen's own white background
		assertEquals(Color.WHITE, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() - 2));
	}

	@Test
	public void chatMenusNameWhatTheirRowsDo() throws Exception {
		chat.findViewById(R.id.callPhone).performClick();
		View menu = ScreenLook.latestPopup().getContentView();
		assertRowShows(menu, R.id.one, "呼叫");
		assertRowShows(menu, R.id.three, "打开链接");
		menu.findViewById(R.id.one).performClick();
		// Tapping row one must start an intent with the dial action.
		assertEquals(Intent.ACTION_DIAL, shadowOf(chat).getNextStartedActivity().getAction());

		// "+" → 图片
		chat.toolView.performItemClick(null, 0, 0);
		menu = ScreenLook.latestPopup().getContentView();
		assertRowShows(menu, R.id.two, "拍照");
		assertRowShows(menu, R.id.three, "从相册选择");
		menu.findViewById(R.id.rlCancel).performClick();

		// 清空聊天记录's confirm: its OK clears
		openInfo().findViewById(R.id.rqcltjl).performClick();
		// The view showing the word must carry id mqd.
		assertEquals(R.id.mqd, ScreenLook.shown(ScreenLook.latestPopup().getContentView(), "清空").get(0).getId());
	}
}
