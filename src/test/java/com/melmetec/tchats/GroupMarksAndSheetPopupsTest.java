/*
 * Robolectric tests in native graphics mode that check what is actually drawn: a group owner's
 * delete mark on a member cell, and three popups whose rows must sit on a white box over a dimmed
 * window. setUp signs in to a fresh ScreenTestServer and creates a group whose id is kept in gId;
 * tearDown stops that server. onWhiteBox combines ScreenLook lookups with pixel reads from the
 * drawn window, which only give real colours because of the native graphics mode.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.bean.CompanyIDInfor;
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
import java.util.ArrayList;

/** Group info's delete marks show and remove a member; the 消息 +, forward and 切换企业 popups are a white box over the dim. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupMarksAndSheetPopupsTest {
	private ScreenTestServer server;
	private JsonObject me;
	/**
	 * Id of the group that setUp creates on the server.
	 */
	private int gId;

	@Before
	public void setUp() throws Exception {
		server = new ScreenTestServer();
		me = JsonParser.parseString(server.signIn("13900000411", "小李")).getAsJsonObject().getAsJsonObject("data");
		String made = server.post("HealthComm/group/createGroup", "{\"id\":\"\",\"type\":1" + session() + "}");
		// The reply's data field is itself a JSON string, so it is parsed twice to reach gId.
		gId = JsonParser.parseString(JsonParser.parseString(made).getAsJsonObject().get("data").getAsString()).getAsJsonObject().get("gId").getAsInt();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	private String session() {
		// Appended to a request body before its closing brace; the raw JSON elements are used, so
		// a string value keeps its quotes.
		return ",\"userId\":" + me.get("userId") + ",\"lgParam\":" + me.get("lgParam");
	}

	/** The word shows inside its listened view, dark on the white box, and the window's corner is dim. */
	private static void onWhiteBox(View popup, String word, int tapped) {
		// get(0) fails the test if no shown view carries the word.
		View shown = ScreenLook.shown(popup, word).get(0);
		View tap = popup.findViewById(tapped);
		// The word must be inside a clickable view, so that tapping where the word is drawn
		// reaches that view.
		assertTrue(word, tap.hasOnClickListeners() && ScreenLook.onScreen(tap).contains(ScreenLook.onScreen(shown)));
		Bitmap screen = ScreenLook.drawn(tap);
		int[] at = new int[2];
		tap.getLocationInWindow(at);
		// The pixel 8px right and 2px down from the tapped view's top-left corner in window
		// coordinates must be pure white, the box behind the row.
		assertEquals(word, Color.WHITE, screen.getPixel(at[0] + 8, at[1] + 2));
		assertTrue(word, ScreenLook.standing(shown, Color.WHITE) > 20);
		// A pixel 2px in from the left and 3px up from the bottom of the drawn window must not be
		// white: that corner is the dim around the box.
		assertTrue(ScreenLook.differs(screen.getPixel(2, screen.getHeight() - 3), Color.WHITE));
	}

	@Test
	public void ownerSeesAMembersDeleteMarkAndItsTapRemovesThem() throws Exception {
		JsonObject other = JsonParser.parseString(server.register("13900000412", "小赵")).getAsJsonObject().getAsJsonObject("data");
		server.post("HealthComm/group/inviteGroupMember", "{\"gId\":" + gId + ",\"members\":\"" + other.get("userId") + "\"" + session() + "}");
		GroupManager.getInstance().queryGroupFromServer(0, 1, null);
		// Group info is opened only after GroupManager reports list state 1 for the query above.
		ScreenTestServer.await(() -> GroupManager.getInstance().getGroupListState() == 1);
		GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class,
				new Intent().putExtra("conversionId", (long) gId).putExtra("conversName", "小李")).setup().get();
		ListView members = info.findViewById(R.id.listview_group_members);
		// Waits until the first row holds more than one cell and its itemName2 shows the invited
		// member's name.
		ScreenTestServer.await(() -> members.getChildCount() > 1 && "小赵".equals(((TextView) members.getChildAt(0).findViewById(R.id.itemName2)).getText().toString()));
		// cells: 小李, 小赵, +, −
		members.getChildAt(0).findViewById(R.id.layout4).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// layout2 is the second cell, the invited member's, and btn_del2 its mark.
		View cell = members.getChildAt(0).findViewById(R.id.layout2), mark = cell.findViewById(R.id.btn_del2);
		assertTrue(mark.isShown());
		Rect at = ScreenLook.onScreen(mark), in = ScreenLook.onScreen(cell);
		assertTrue(at.width() > 10 && at.height() > 10 && in.contains(at));
		// The mark sits in the cell's top-right quarter: its right edge is past the cell's centre
		// and its bottom is above it.
		assertTrue(at.right > in.centerX() && at.bottom < in.centerY());
		// The bound scales with the mark: a 30 by 30 mark needs ScreenLook.standing above 300.
		assertTrue(ScreenLook.standing(mark, Color.WHITE) > at.width() * at.height() / 3);
		ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
		mark.performClick();
		// group info loads the group again: 小赵's cell is gone
		ScreenTestServer.await(() -> {
			ArrayList<View> found = new ArrayList<>();
			members.findViewsWithText(found, "小赵", View.FIND_VIEWS_WITH_TEXT);
			return found.stream().noneMatch(View::isShown);
		});
		// The server's own copy of the group must no longer list the removed member.
		assertFalse(server.post("HealthComm/group/queryGroup", "{\"gId\":" + gId + session() + "}").contains("小赵"));
	}

	@Test
	public void plusMenuRowsStandOnAWhiteBoxAndTheDimClosesIt() throws Exception {
		SsMainActivity main = Robolectric.buildActivity(SsMainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The clock moves on a minute before the title's add button is tapped.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
		main.currentFragment.getView().findViewById(R.id.mTitleAdd).performClick();
		PopupWindow menu = ScreenLook.latestPopup();
		View popup = menu.getContentView();
		onWhiteBox(popup, "添加朋友", R.id.tv_pw_add_friend);
		onWhiteBox(popup, "发起聊天", R.id.tv_pw_begin_chat);
		onWhiteBox(popup, "扫一扫", R.id.tv_pw_swept);
		// The scan row must be 44dp tall within 1px, e.g. 66px at density 1.5.
		assertEquals(44 * main.getResources().getDisplayMetrics().density, popup.findViewById(R.id.tv_pw_swept).getHeight(), 1);
		// ll_pw_parent is the dim backdrop; tapping it must close the menu.
		popup.findViewById(R.id.ll_pw_parent).performClick();
		assertFalse(menu.isShowing());
	}

	@Test
	public void forwardConfirmAsksAboveItsButtons() throws Exception {
		GroupManager.getInstance().queryGroupFromServer(0, 1, null);
		ScreenTestServer.await(() -> GroupManager.getInstance().getGroupListState() == 1);
		Intent forward = new Intent().putExtra("forward_msg_to_group", true).putExtra("forward_msg_type", 0).putExtra("forward_msg_content", "明天开会");
		GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class, forward).setup().get();
		ListView groups = (ListView) list.findViewById(R.id.mListView);
		// The forward extras are set and the screen is expected to list only the group made in
		// setUp.
		ScreenTestServer.await(() -> list.groups != null && list.groups.size() == 1);
		// Position after the header views is the first group, whose tap is expected to open the
		// confirm popup.
		groups.performItemClick(groups, groups.getHeaderViewsCount(), 0);
		View popup = ScreenLook.latestPopup().getContentView();
		View question = ScreenLook.shown(popup, "明天开会").get(0);
		onWhiteBox(popup, "取消", R.id.rCalcel);
		onWhiteBox(popup, "发送", R.id.rOk);
		// The forwarded text must end at or above the top of the send button.
		assertTrue(ScreenLook.onScreen(question).bottom <= ScreenLook.onScreen(popup.findViewById(R.id.rOk)).top);
		assertTrue(ScreenLook.standing(question, Color.WHITE) > 20);
	}

	@Test
	public void companySwitchRowsShowJoinBesideTheName() throws Exception {
		CompanyIDInfor own = new CompanyIDInfor(), other = new CompanyIDInfor();
		// The own company reuses the current user's id and is marked active; the other is offset
		// by 1000 so the two ids never match.
		own.setCpyId(UserManager.getInstance().getCurrentUserId());
		own.setCpyName("小李");
		own.setIsActive(CompanyIDInfor.IS_ACTIVE.ACTIVED);
		other.setCpyId(own.getCpyId() + 1000);
		other.setCpyName("云康科技");
		ArrayList<CompanyIDInfor> companies = new ArrayList<>();
		companies.add(own);
		companies.add(other);
		WiDbHelperMgr.getInstance().getContactDao().saveCompanyIds(companies);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((View) main.currentFragment.getView().findViewById(R.id.mTitleValue).getParent()).performClick();
		PopupWindow sw = ScreenLook.latestPopup();
		View popup = sw.getContentView();
		// findViewById returns the first match, so the row, name and join checks all apply to the
		// first row that has those ids.
		onWhiteBox(popup, "云康科技", R.id.rrlayout);
		Rect name = ScreenLook.onScreen(popup.findViewById(R.id.tv_name)), join = ScreenLook.onScreen(popup.findViewById(R.id.btn_join));
		// Join starts at or after the name's right edge and their vertical spans overlap, i.e.
		// both sit on one line.
		assertTrue(join.left >= name.right && join.top < name.bottom && name.top < join.bottom);
		popup.performClick();
		assertFalse(sw.isShowing());
	}
}
