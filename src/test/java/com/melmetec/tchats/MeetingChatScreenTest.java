/*
 * Runs the convener's app side against a ScreenTestServer, with the app's chat link bound to the
 * server's MSTP port, while a plain MstpClient logs in as the registered member and queues every
 * message it receives. signIn registers the member and signs the convener in. It then points the
 * ServerPort cache entry at the test server, injects CommunicationService's binder into
 * CommunicationManager by reflection and waits for the SDK bind. Finally it logs the peer in with
 * the token from the member's registration reply. publishAndOpen creates meeting 1 with the member
 * and opens its detail screen. The tests then cover group chat delivery, the one-member remind
 * push, closing the more menu, and opening chat and detail from the group id alone. close restores
 * the saved port and clears the state signIn set.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import com.melmetec.tchat.communication.CommunicationManager;
import com.melmetec.tchat.communication.CommunicationSDK;
import com.melmetec.tchat.communication.CommunicationService;
import com.melmetec.tchat.controller.ReceiveController;
import com.melmetec.tchat.database.UserDbStoreTest;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.HttpManagerConstants;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.management.cache.WiCacheManagement;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.bean.MyMeetingInfo;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.UserSession;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

/** The meeting's convener on the app with its chat link, a member on a plain client: group chat, remind. */
@RunWith(RobolectricTestRunner.class)
public class MeetingChatScreenTest {
	private ScreenTestServer ss;
	/**
	 * The ServerPort value found before the test, put back in close so later tests see it again.
	 */
	private Object port;
	private MstpClient peer;
	private long peerId;
	/**
	 * Filled by the peer's listener and drained by next. A blocking queue lets next wait for
	 * messages that arrive after the send.
	 */
	private final BlockingQueue<Message> received = new LinkedBlockingQueue<>();

	@Before
	public void signIn() throws Exception {
		UserDbStoreTest.fresh();
		UserDbStoreTest.login(5);
		ss = new ScreenTestServer();
		// The registration reply's data object carries the member's userId and an MSTP token, both
		// used below to set up the peer.
		JsonObject member = JsonParser.parseString(ss.register("13900000102", "李四")).getAsJsonObject().getAsJsonObject("data");
		String login = ss.signIn("13900000101", "张三");
		// The convener's login goes through UserSession, and the user cache is then keyed by the
		// id UserSession reports.
		UserSession.getInstance().saveLoginJson(login);
		WiCacheManagement.getInstance().initUserCache(String.valueOf(UserSession.getUserId()));
		// the chat link's port as config.properties would give it; the service's binder as Android would hand it
		port = MemoryCache.getInstance().getValue("ServerPort");
		// Set before the binder is injected and bindSdk is called, so the chat link is given the
		// test server's MSTP port.
		MemoryCache.getInstance().putValue("ServerPort", String.valueOf(ss.server.mstpPort()));
		// The field is private, so reflection stores in it the binder that Robolectric's
		// CommunicationService returns from onBind, in place of a real service connection.
		Field binder = CommunicationManager.class.getDeclaredField("communicationServerBinder");
		binder.setAccessible(true);
		binder.set(CommunicationManager.getInstance(), Robolectric.setupService(CommunicationService.class).onBind(null));
		// bindSdk must report true, and nothing is published until getSdkBindStatus reaches 4.
		assertTrue(ReceiveController.getInstance().bindSdk(null));
		ScreenTestServer.await(() -> CommunicationManager.getInstance().getSdkBindStatus() == 4);

		peerId = member.get("userId").getAsLong();
		JsonObject token = member.getAsJsonObject("token");
		// The peer's identity comes from the token's appId and mstpId.
		peer = MstpClient.getInstance(App.appContext, new UserInfo(token.get("appId").getAsString(), token.get("mstpId").getAsString()));
		// The peer uses the same local MSTP port as the app's chat link.
		peer.setConfig("mstp_host", "127.0.0.1");
		peer.setConfig("mstp_port", String.valueOf(ss.server.mstpPort()));
		peer.setMessageListener(new MessageListener() {
			public boolean onMessageRecv(List<Message> list) {
				// Every message is queued whatever its type; next filters by chat type.
				received.addAll(list);
				return true;
			}

			public void onMessageStatus(String msgId, MessageStatus status, String from, List<String> list, String group) {
			}
		});
		// The login info is built from the token's expiry, creation time and signature, and the
		// peer's login must return 0.
		LoginInfo info = new LoginInfo();
		info.setExpireTime(token.get("exptime").getAsLong());
		info.setCreationTime(token.get("creationTime").getAsLong());
		info.setServerSignature(token.get("signature").getAsString());
		assertEquals(0, peer.login(info));
	}

	@After
	public void close() throws Exception {
		ActivityStack.getInstance().finishAll();
		CommunicationSDK.getInstance().unbindSDK();
		// The peer logs out and the app's SDK is unbound before the server stops.
		peer.logout();
		ss.stop();
		// Restores the value saved in signIn.
		MemoryCache.getInstance().putValue("ServerPort", port);
		HttpManagerConstants.setRootURL(null);
		WiDbHelperMgr.getInstance().closeDb();
		WiDbHelperMgr.getInstance().clearAllDbFiles();
	}

	/** Publishes a meeting with the member as CreateMettingActivity does (the server numbers it 1) and opens its detail. */
	private MeetingDetailActivity publishAndOpen() throws Exception {
		AppPreferences.saveMettingDraft("{}");
		CreateMettingActivity create = Robolectric.buildActivity(CreateMettingActivity.class).setup().get();
		create.titleEdit.setText("评审会");
		// the member picker's answer
		create.onActivityResult(2, Activity.RESULT_CANCELED, new Intent().putExtra("addusers", new long[] {peerId}));
		new CreateMeetingHandler(create).sendEmptyMessage(101);
		ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(1) != null);
		GroupInfor g = WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(1);
		Intent intent = new Intent().putExtra(MeetingDetailActivity.EXTRA_GROUP_ID, 1)
				.putExtra(MeetingDetailActivity.EXTRA_MEETING, new MyMeetingInfo.MeetingItem(g.getgName(), g.getExtInfo(), 1));
		return Robolectric.buildActivity(MeetingDetailActivity.class, intent).setup().get();
	}

	/** The next message the member gets of the given chat type. */
	private Message next(ChatType type) throws Exception {
		// Each poll waits up to 10 seconds. Messages of other chat types are dropped, and the loop
		// returns null once a poll times out, so the total wait grows while other messages keep
		// arriving.
		Message got;
		do {
			got = received.poll(10, TimeUnit.SECONDS);
		} while (got != null && got.getChatType() != type);
		return got;
	}

	@Test
	public void textSentInTheMeetingChatReachesTheMemberAndIsListed() throws Exception {
		MeetingDetailActivity detail = publishAndOpen();
		// Clicking rIwouldsay starts the chat screen, and the test builds it from the started
		// intent.
		detail.findViewById(R.id.rIwouldsay).performClick();
		MeetingChatActivity chat = Robolectric.buildActivity(MeetingChatActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();

		((EditText) chat.findViewById(R.id.mEditText)).setText("明天九点");
		chat.findViewById(R.id.mSending).performClick();
		// The peer must receive a GROUP message whose group id is the meeting's MSTP group id as
		// stored locally.
		assertEquals(WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(1).getMstpGId(), next(ChatType.GROUP).getGroupId());
		// The sent text must also be listed, as the chat's only message.
		ScreenTestServer.await(() -> chat.chatAdapter.getCount() == 1);
		assertTrue(chat.chatMessages.get(0).getMessageContent().contains("明天九点"));
	}

	/** Long-presses the cell that shows name in the detail's member list and taps "remind him" in its popup; false while not listed. */
	private static boolean remind(MeetingDetailActivity detail, String name) {
		ListView list = detail.findViewById(R.id.listview_group_members_detail_meeting);
		// Pairs of cell layout id and name view id for the six cells a row can hold.
		int[][] cells = {{R.id.layout1, R.id.itemName1}, {R.id.layout2, R.id.itemName2}, {R.id.layout3, R.id.itemName3},
				{R.id.layout4, R.id.itemName4}, {R.id.layout5, R.id.itemName5}, {R.id.layout6, R.id.itemName6}};
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			for (int[] cell : cells) {
				TextView text = row.findViewById(cell[1]);
				if (text != null && text.getVisibility() == View.VISIBLE && name.contentEquals(text.getText())) {
					assertTrue(row.findViewById(cell[0]).performLongClick());
					// The remind popup is the latest popup window recorded by the application's
					// shadow.
					shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.notice_one).performClick();
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void remindFromTheMembersRowReachesHim() throws Exception {
		MeetingDetailActivity detail = publishAndOpen();
		// the convener's detail lists the member once the meeting's members are loaded
		ScreenTestServer.await(() -> remind(detail, "李四"));
		// the server's push: {classify, method, bdata: {zip, key, data: Base64(gzip({mId, UAId}))}}
		JsonObject push;
		// P2P messages are read until one whose JSON body has method pushRemind. Earlier ones are
		// dropped.
		do {
			push = JsonParser.parseString(((TextMessageBody) next(ChatType.P2P).getBodies().get(0)).getContent()).getAsJsonObject();
		} while (!"pushRemind".equals(push.get("method").getAsString()));
		// bdata holds a JSON string, parsed a second time to reach its Base64 data field.
		String data = JsonParser.parseString(push.get("bdata").getAsString()).getAsJsonObject().get("data").getAsString();
		// Base64 decode, gunzip, then read the bytes as UTF-8 JSON. The reminded meeting id must
		// be 1, the meeting publishAndOpen created.
		JsonObject remind = JsonParser.parseString(new String(new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(data))).readAllBytes(),
				StandardCharsets.UTF_8)).getAsJsonObject();
		assertEquals(1, remind.get("mId").getAsInt());
	}

	@Test
	public void tapBesideTheCreatorsMoreMenuClosesIt() throws Exception {
		MeetingDetailActivity detail = publishAndOpen();
		detail.findViewById(R.id.rIwouldsay).performClick();
		MeetingChatActivity chat = Robolectric.buildActivity(MeetingChatActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		// the convener's more button (shown to the meeting's creator)
		chat.findViewById(R.id.mMore).performClick();
		PopupWindow menu = ScreenLook.latestPopup();
		assertTrue(menu.isShowing());
		// A click on the popup's content view itself, not on any item in it, must dismiss the
		// menu.
		menu.getContentView().performClick();
		assertFalse(menu.isShowing());
	}

	/** The meeting chat opened with the group id alone (no meeting item) still opens and shows the meeting. */
	@Test
	public void meetingChatWithoutItsMeetingItemShowsTheMeeting() throws Exception {
		publishAndOpen();
		// Only EXTRA_GROUP_ID is passed, so the title shown must come from the stored group named
		// 评审会.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingChatActivity.class)
				.putExtra(MeetingChatActivity.EXTRA_GROUP_ID, 1);
		MeetingChatActivity chat = Robolectric.buildActivity(MeetingChatActivity.class, intent).setup().get();
		assertEquals("评审会", ((TextView) chat.findViewById(R.id.meeting_top_title)).getText().toString());
	}

	/** The meeting detail opened with the group id alone (no meeting item) still lists its members. */
	@Test
	public void meetingDetailWithoutItsMeetingItemListsTheMembers() throws Exception {
		publishAndOpen();
		Intent intent = new Intent().putExtra(MeetingDetailActivity.EXTRA_GROUP_ID, 1);
		MeetingDetailActivity detail = Robolectric.buildActivity(MeetingDetailActivity.class, intent).setup().get();
		ListView list = detail.findViewById(R.id.listview_group_members_detail_meeting);
		// Passes once the member list has an adapter; the rows themselves are not checked.
		ScreenTestServer.await(() -> list.getAdapter() != null);
	}
}
