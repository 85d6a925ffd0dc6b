/*
 * One end-to-end test of group membership notices: the owner signs in, two other accounts are
 * registered, the chat link is bound and a group is made with one invited member. That member also
 * logs in on a separate MstpClient whose listener collects group messages into got. A third
 * account is added through group info's add cell and the contact picker's result, then leaves
 * through the server; the group chat must show both notice rows and the plain client must receive
 * both notices. tearDown logs the peer out, unbinds the chat link and stops the server, in that
 * order.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmetec.mstplib.LoginInfo;
import com.melmetec.mstplib.MessageListener;
import com.melmetec.mstplib.MstpClient;
import com.melmetec.mstplib.UserInfo;
import com.melmetec.mstplib.message.ChatType;
import com.melmetec.mstplib.message.Message;
import com.melmetec.mstplib.message.MessageStatus;
import com.melmetec.mstplib.message.TextMessageBody;
import com.melmetec.tchat.adapter.BaseMemberAdapter;
import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.message.group.QueryGroupResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Members added in group info and a member who leaves: the group's chat and a member's plain client get the notices. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupMemberNoticeTest {
	private ScreenTestServer server;
	private MstpClient peer;

	@After
	public void tearDown() throws Exception {
		peer.logout();
		server.unbindChatLink();
		server.stop();
	}

	@Test
	public void addedAndLeavingMembersShowInTheGroupChat() throws Exception {
		server = new ScreenTestServer();
		JsonObject member = JsonParser.parseString(server.register("13900000142", "小赵")).getAsJsonObject().getAsJsonObject("data");
		JsonObject joiner = JsonParser.parseString(server.register("13900000143", "小王")).getAsJsonObject().getAsJsonObject("data");
		JsonObject me = JsonParser.parseString(server.signIn("13900000141", "小李")).getAsJsonObject().getAsJsonObject("data");
		server.bindChatLink();
		String made = server.post("HealthComm/group/createGroup", "{\"id\":\"\",\"type\":1" + session(me) + "}");
		int gId = JsonParser.parseString(JsonParser.parseString(made).getAsJsonObject().get("data").getAsString()).getAsJsonObject().get("gId").getAsInt();
		server.post("HealthComm/group/inviteGroupMember", "{\"gId\":" + gId + ",\"members\":\"" + member.get("userId") + "\"" + session(me) + "}");
		GroupManager.getInstance().queryGroupFromServer(0, 1, null);
		// GroupManager must hold the group before group info is opened.
		ScreenTestServer.await(() -> GroupManager.getInstance().getGroupListState() == 1);
		// the member on a plain chat-link client
		List<Message> got = new ArrayList<>();
		JsonObject token = member.getAsJsonObject("token");
		peer = MstpClient.getInstance(App.appContext, new UserInfo(token.get("appId").getAsString(), token.get("mstpId").getAsString()));
		peer.setConfig("mstp_host", "127.0.0.1");
		// The plain client connects to the test server's chat-link port on the loopback address.
		peer.setConfig("mstp_port", String.valueOf(server.server.mstpPort()));
		peer.setMessageListener(new MessageListener() {
			public synchronized boolean onMessageRecv(List<Message> list) {
				// Only GROUP chat-type messages are kept; returning true reports the batch as
				// handled.
				list.stream().filter(m -> m.getChatType() == ChatType.GROUP).forEach(got::add);
				return true;
			}

			public void onMessageStatus(String msgId, MessageStatus status, String from, List<String> list, String group) {
			}
		});
		LoginInfo info = new LoginInfo();
		info.setExpireTime(token.get("exptime").getAsLong());
		info.setCreationTime(token.get("creationTime").getAsLong());
		info.setServerSignature(token.get("signature").getAsString());
		// The token's expiry, creation time and signature from registration form the login; 0 is
		// the success result.
		assertEquals(0, peer.login(info));

		// group info's add cell opens the contact picker, whose answer adds 小王
		Intent open = new Intent().putExtra("conversionId", (long) gId).putExtra("conversName", "小李");
		GroupInfoActivity groupInfo = Robolectric.buildActivity(GroupInfoActivity.class, open).setup().get();
		ScreenTestServer.await(() -> groupInfo.groupInfo != null);
		QueryGroupResult.UserInfor add = new QueryGroupResult.UserInfor();
		// An item whose id is ADD_ITEM_ID makes onNoticeOne act as a tap on the add cell, which
		// starts the contact picker.
		add.setUAId(BaseMemberAdapter.ADD_ITEM_ID);
		groupInfo.onNoticeOne(add);
		// The answer carries addusers with the joiner's id while its result code is
		// RESULT_CANCELED; the test expects the screen to add the user regardless.
		shadowOf(groupInfo).receiveResult(shadowOf(groupInfo).getNextStartedActivity(), Activity.RESULT_CANCELED,
				new Intent().putExtra("addusers", new long[] {joiner.get("userId").getAsLong()}));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// Polls the server until the group's member list includes the joiner's name.
		ScreenTestServer.await(() -> server.post("HealthComm/group/queryGroup", "{\"gId\":" + gId + session(me) + "}").contains("小王"));
		// 小王 leaves as the app's group info does (LeaveGroupRequest)
		server.post("HealthComm/group/leaveGroup", "{\"gId\":" + gId + session(joiner) + "}");

		Intent chatIntent = new Intent().putExtra("isGroup", true).putExtra("conversionId", (long) gId).putExtra("conversName", "群");
		MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class, chatIntent).setup().get();
		View root = chat.getWindow().getDecorView();
		for (String row : new String[] {"小王添加群组", "小王退出群组"}) {
			// Each row is polled up to 400 times, idling the looper 25ms and sleeping 25ms of real
			// time so background threads can progress, about 20 seconds at most.
			for (int i = 0; i < 400 && !shows(root, row); i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
				Thread.sleep(25);
			}
			// get(0) fails the test if the row never showed.
			assertTrue(row, ScreenLook.standing(ScreenLook.shown(root, row).get(0), Color.WHITE) > 0);
		}
		ScreenTestServer.await(() -> got.size() == 2);
		for (int i = 0; i < 2; i++) {
			// The first body of each group message is JSON text whose messageContentType is read.
			JsonObject text = JsonParser.parseString(((TextMessageBody) got.get(i).getBodies().get(0)).getContent()).getAsJsonObject();
			// The first notice received must carry content type 9 and the second 11.
			assertEquals(i == 0 ? 9 : 11, text.get("messageContentType").getAsInt());
		}
	}

	private static String session(JsonObject user) {
		return ",\"userId\":" + user.get("userId") + ",\"lgParam\":" + user.get("lgParam");
	}

	private static boolean shows(View root, String text) {
		ArrayList<View> found = new ArrayList<>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case; a
		// match counts only if the view is shown.
		return found.stream().anyMatch(View::isShown);
	}
}
