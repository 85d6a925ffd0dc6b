/*
 * Drives three popups and checks that their controls are on screen: a chat bubble's long-press
 * bar, the red-envelope send popup's close view and a meeting member's remind popup. The chat test
 * needs a live ScreenTestServer, a bound chat link and a real friendship, and it unbinds and stops
 * them in finally. The meeting test instead writes its group straight into the local database. The
 * @After closes and deletes the database files, so every test starts from empty storage.
 * assertSideBySide is the shared check that a popup's words fit the screen and share one top edge.
 */
package com.melmetec.tchats;

import static com.melmetec.tchats.ScreenLook.latestPopup;
import static com.melmetec.tchats.ScreenLook.onScreen;
import static com.melmetec.tchats.ScreenLook.shown;
import static com.melmetec.tchats.ScreenLook.standing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmetec.tchat.controller2.FriendController;
import com.melmetec.tchat.database.UserDbStoreTest;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.bean.MyMeetingInfo;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.group.QueryGroupResult;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.util.WiJsonTools;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** Popup controls that were cut or blank: the bubble long-press bar, the meeting member's remind popup, an envelope's close. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PopupControlsShownTest {

	@After
	public void close() {
		// Runs after every test, the server-backed one included, so database rows from one test
		// never reach the next.
		WiDbHelperMgr.getInstance().closeDb();
		WiDbHelperMgr.getInstance().clearAllDbFiles();
	}

	/** Each word is shown whole on the screen, drawn on its white bar, all on one row. */
	private static void assertSideBySide(View bar, View screen, String... words) {
		// first keeps the first word's rectangle, and every later word's top must equal it
		// exactly, so a bar that wraps onto a second row fails.
		Rect first = null;
		for (String word : words) {
			View v = shown(bar, word).get(0);
			Rect r = onScreen(v);
			// Bounds are checked against the given screen view's width and height, and a
			// zero-height rectangle is rejected.
			assertTrue(word + " " + r, r.height() > 0 && r.left >= 0 && r.right <= screen.getWidth() && r.top >= 0 && r.bottom <= screen.getHeight());
			assertTrue(word, standing(v, Color.WHITE) > 20);
			first = first == null ? r : first;
			assertEquals(word, first.top, r.top);
		}
	}

	@Test
	public void chatBubbleBarAndEnvelopeCloseShow() throws Exception {
		ScreenTestServer server = new ScreenTestServer();
		try {
			// The data object of the sign-in reply supplies the userId and lgParam used in the
			// friend request below.
			JsonObject me = JsonParser.parseString(server.signIn("13900000361", "张三")).getAsJsonObject().getAsJsonObject("data");
			server.bindChatLink();
			JsonObject friend = JsonParser.parseString(server.register("13900000362", "小张")).getAsJsonObject().getAsJsonObject("data");
			long peer = friend.get("userId").getAsLong();
			// a friend: the chat takes long-presses only then
			server.post("HealthComm/memfriend/applyForAdd", "{\"userId\":" + me.get("userId") + ",\"lgParam\":" + me.get("lgParam") + ",\"id\":" + peer + ",\"type\":0,\"frText\":\"hi\"}");
			server.post("HealthComm/memfriend/agreeAdd", "{\"userId\":" + peer + ",\"lgParam\":" + friend.get("lgParam") + ",\"id\":" + me.get("userId") + "}");
			// The friendship reaches FriendController asynchronously, so the test waits for it
			// before opening the chat.
			ScreenTestServer.await(() -> FriendController.getInstance().isFriend(peer));
			MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class,
					new Intent().putExtra("isGroup", false).putExtra("conversName", "小张").putExtra("conversionId", peer)).setup().get();
			chat.inputEditText.setText("明天上午九点在三楼会议室开会，请带上项目资料");
			chat.findViewById(R.id.iv_sending).performClick();
			// delivered and the last one sent: 撤回 is offered
			List<ChatMessage> sent = chat.messages;
			// The wait ends only when the last message in the list holds the sent text and has
			// status 2.
			ScreenTestServer.await(() -> !sent.isEmpty() && sent.get(sent.size() - 1).getMessageContent().contains("项目资料") && sent.get(sent.size() - 1).getMsgStatus() == 2);
			AppStartTest.show(chat);
			// The list view's last child is taken as the just-sent message's row; performLongClick
			// must return true, meaning the long-press was handled.
			View row = chat.listView.getChildAt(chat.listView.getChildCount() - 1);
			assertTrue(row.findViewById(R.id.right_tv_chatcontent).performLongClick());
			// The five words are measured against the chat's decor view, so all must fit in the
			// window on one row.
			assertSideBySide(latestPopup().getContentView(), chat.getWindow().getDecorView(), "复制", "转发", "删除", "撤回", "更多");

			// 塞钱进红包's popup: its close is a picture
			RedEnvelopeSendBranchActivity form = Robolectric.buildActivity(RedEnvelopeSendBranchActivity.class).setup().get();
			((EditText) form.findViewById(R.id.red_number_et)).setText("2");
			((EditText) form.findViewById(R.id.red_money_et)).setText("1");
			// Count and amount are filled before the send tap; the popup that tap shows is then
			// the latest one.
			form.findViewById(R.id.send_redenvelope_bt).performClick();
			View close = latestPopup().getContentView().findViewById(R.id.mClose);
			assertTrue(close.isShown() && standing(close, Color.WHITE) > 20);
		} finally {
			// Runs even when an assertion fails, so the chat link is unbound before the server
			// stops.
			server.unbindChatLink();
			server.stop();
		}
	}

	@Test
	public void runningMeetingMemberLongPressShowsBothReminds() throws Exception {
		// Starts from a fresh user store with user 5 logged in, matching cpyId 5 in the member
		// list below.
		UserDbStoreTest.fresh();
		AppPreferences.saveLoginResponse("{\"data\":{\"userId\":5,\"nickName\":\"张三\"}}");
		UserDbStoreTest.login(5);
		GroupInfor g = new GroupInfor();
		g.setgId(11);
		g.setgType(3);
		g.setgName("周会");
		GroupInfor.ExtInfo ext = new GroupInfor.ExtInfo();
		// The start time is one minute in the past, in seconds via TimeUtils.toSeconds, so the
		// meeting has already begun when the screen opens.
		ext.setStartTime(TimeUtils.toSeconds(System.currentTimeMillis()) - 60);
		ext.setDuration(30);
		g.setExtInfo(ext);
		WiDbHelperMgr.getInstance().getGroupDao().insertGroupInfor(5, g);
		// The group is inserted first and then updated with a QueryGroupResult holding two
		// members, so the detail screen has member rows.
		WiDbHelperMgr.getInstance().getGroupDao().updateGroupInfor(11, WiJsonTools.json2BeanObject("{\"gCrtUAId\":1,\"gCUList\":["
				+ "{\"cpyId\":5,\"userList\":[{\"UAId\":1,\"gUName\":\"韩梅梅\"},{\"UAId\":2,\"gUName\":\"李雷\"}]}]}", QueryGroupResult.class));
		Intent intent = new Intent().putExtra(MeetingDetailActivity.EXTRA_GROUP_ID, 11)
				.putExtra(MeetingDetailActivity.EXTRA_MEETING, new MyMeetingInfo.MeetingItem("周会", ext, 11));
		MeetingDetailActivity detail = Robolectric.buildActivity(MeetingDetailActivity.class, intent).setup().get();
		AppStartTest.show(detail);
		assertTrue(detail.findViewById(R.id.layout1).performLongClick());
		View popup = latestPopup().getContentView();
		// A zero-width root would mean the popup never got a size, so width is checked before the
		// words.
		assertTrue(popup.getRootView().getWidth() > 0);
		assertSideBySide(popup, detail.getWindow().getDecorView(), "提醒全部", "提醒TA");
	}
}
