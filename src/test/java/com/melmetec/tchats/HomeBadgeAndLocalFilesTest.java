/*
 * Robolectric tests where a peer account sends chat-link messages shaped as the app's platform
 * layer writes them. setUp registers the peer, signs in the user, binds the chat link and logs the
 * peer in on its own MstpClient pointed at the test server; send builds a gzipped, Base64 payload,
 * sends it and waits until the app has stored it. One test checks the unread badge on the message
 * tab, the other downloads a received file and finds it in My files under the local tab. tearDown
 * logs out, unbinds, stops the server and wipes the database files.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmetec.mstplib.LoginInfo;
import com.melmetec.mstplib.MstpClient;
import com.melmetec.mstplib.UserInfo;
import com.melmetec.mstplib.message.FileMessageBody;
import com.melmetec.mstplib.message.Message;
import com.melmetec.mstplib.message.TextMessageBody;
import com.melmetec.tchat.communication.CommunicationSDK;
import com.melmetec.tchat.controller2.FriendController;
import com.melmetec.tchat.database.DbHelperChatMessage;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.management.cache.WiCacheManagement;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.util.WiZipUtil;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

/** A peer's message over the chat link: its count on the new home's 消息 tab; its file in My files → 本地. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeBadgeAndLocalFilesTest {
	private ScreenTestServer server;
	private MstpClient peer;
	private long peerId;
	private JsonObject me;
	private JsonObject peerData;

	@Before
	public void setUp() throws Exception {
		server = new ScreenTestServer();
		peerData = JsonParser.parseString(server.register("13900003702", "小周")).getAsJsonObject().getAsJsonObject("data");
		me = JsonParser.parseString(server.signIn("13900003701", "小吴")).getAsJsonObject().getAsJsonObject("data");
		server.bindChatLink();
		// The peer's id is read from its registration data because send uses it as sender and
		// company.
		peerId = peerData.get("userId").getAsLong();
		JsonObject token = peerData.getAsJsonObject("token");
		peer = MstpClient.getInstance(App.appContext, new UserInfo(token.get("appId").getAsString(), token.get("mstpId").getAsString()));
		peer.setConfig("mstp_host", "127.0.0.1");
		peer.setConfig("mstp_port", String.valueOf(server.server.mstpPort()));
		LoginInfo info = new LoginInfo();
		info.setExpireTime(token.get("exptime").getAsLong());
		info.setCreationTime(token.get("creationTime").getAsLong());
		info.setServerSignature(token.get("signature").getAsString());
		// 0 is the success result of the peer's login.
		assertEquals(0, peer.login(info));
	}

	@After
	public void tearDown() throws Exception {
		peer.logout();
		server.unbindChatLink();
		server.stop();
		// the next test's accounts get the same ids
		WiDbHelperMgr.getInstance().closeDb();
		WiDbHelperMgr.getInstance().clearAllDbFiles();
	}

	/** The peer sends a chat message of the given type and content (with its file), as the app's platform layer writes it. */
	private String send(int type, String content, File file) throws Exception {
		// Inner chat record; it is compressed and carried inside the platform envelope's data
		// field.
		JsonObject chat = new JsonObject();
		chat.addProperty("messageContent", content);
		chat.addProperty("messageType", 0);
		chat.addProperty("messageContentType", type);
		chat.addProperty("companyID", peerId);
		chat.addProperty("senderID", peerId);
		chat.addProperty("receiverID", UserSession.getUserId());
		JsonObject platform = JsonParser.parseString("{\"version\":1.0,\"cmd\":\"0x04025001\",\"seq\":\"1\",\"messageType\":0,"
				+ "\"encryptInfo\":{\"zip\":1,\"key\":\"\",\"encryptMethod\":0}}").getAsJsonObject();
		platform.addProperty("sender", peerId);
		platform.addProperty("receiver", UserSession.getUserId());
		platform.addProperty("messageContentType", type);
		platform.addProperty("companyID", peerId);
		// The chat record is gzipped, then Base64 encoded into data.
		platform.addProperty("data", Base64.getEncoder().encodeToString(WiZipUtil.gzip(chat.toString())));
		Message m = new Message();
		m.setFrom(peer.getMstpId());
		// Addressed from the peer's chat-link id to the app's own client id.
		m.addTo(CommunicationSDK.getInstance().getMstpClient().getMstpId());
		m.addMessageBody(new TextMessageBody("text/plain", platform.toString()));
		// A file body is added only when a file is given, as a second body after the text.
		if (file != null) {
			m.addMessageBody(new FileMessageBody("text/plain", file.getPath()));
		}
		String id = peer.sendMessage(m);
		// send returns only once the app's database holds a message with the sent id, so callers
		// can look it up at once.
		ScreenTestServer.await(() -> messages().getMessageByMsgId(id) != null);
		return id;
	}

	private static DbHelperChatMessage messages() {
		return (DbHelperChatMessage) WiDbHelperMgr.getInstance().getChatMessageDao();
	}

	@Test
	public void pushedMessageShowsItsCountOnTheChatsTabBeforeItWasOpened() throws Exception {
		// the message tab counts friends' chats only: he asks, the user agrees
		server.post("HealthComm/memfriend/applyForAdd", "{\"userId\":" + peerId + ",\"lgParam\":" + peerData.get("lgParam") + ",\"id\":" + me.get("userId") + ",\"type\":0,\"frText\":\"hi\"}");
		server.post("HealthComm/memfriend/agreeAdd", "{\"userId\":" + me.get("userId") + ",\"lgParam\":" + me.get("lgParam") + ",\"id\":" + peerId + "}");
		// The friend list is refreshed and awaited before the home screen is built.
		FriendController.getInstance().refreshFriendList();
		ScreenTestServer.await(() -> FriendController.getInstance().isFriend(peerId));
		SsMainActivity main = Robolectric.buildActivity(SsMainActivity.class).setup().get();
		// A content type 0 message with no file.
		send(0, "{\"content\":\"在吗\"}", null);
		ScreenTestServer.await(() -> main.unreadBadge.isShown());
		// One pushed message must show as a count of exactly 1.
		assertEquals("1", ((TextView) main.unreadBadge).getText().toString());
		// over the 消息 tab, drawn
		Rect badge = ScreenLook.onScreen(main.unreadBadge);
		Rect chats = ScreenLook.onScreen(((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(1));
		// The badge's centre must fall inside the message tab, child 1 of the tab bar.
		assertTrue(chats.contains(badge.centerX(), badge.centerY()));
		// The badge text is measured against the colour 0xFFF4F4F4.
		assertTrue(ScreenLook.standing(main.unreadBadge, 0xFFF4F4F4) > 20);
	}

	@Test
	public void fileReceivedInAChatIsListedInMyFilesLocal() throws Exception {
		File src = new File(App.appContext.getCacheDir(), "week-plan.txt");
		// The file holds four bytes, matching the fileSize of 4B sent with it.
		Files.write(src.toPath(), "plan".getBytes());
		// Content type 4 with the file's name and size, carrying the file as a second body.
		String id = send(4, "{\"fileName\":\"week-plan.txt\",\"fileSize\":\"4B\"}", src);
		// the chat's tap on the file downloads it into the user's chat folder
		WiCacheManagement.getInstance().getChatFilePath(messages().getMessageByMsgId(id).getFileUrl(), peerId, "week-plan.txt", false,
				new WiCacheManagement.LoadCallback() {
					public void onProgress(String url, int progress) {
					}

					public void onResult(String url, String path, int result) {
					}
				});
		// Waits for the current user's accessory record keyed by the stored message's file URL.
		ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getAccessoryDao().getAccessory(UserManager.getInstance().getCurrentUserId(),
				messages().getMessageByMsgId(id).getFileUrl(), false) != null);

		MyFileActivity files = Robolectric.buildActivity(MyFileActivity.class).setup().get();
		files.findViewById(R.id.btn_file_operation_local).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The local tab's fragment is found by its tag localfile, then its time-grouped list.
		ExpandableListView byTime = files.getSupportFragmentManager().findFragmentByTag("localfile").getView().findViewById(R.id.list_file_time);
		// Waits for an adapter whose first group has at least one child before expanding it.
		ScreenTestServer.await(() -> byTime.getExpandableListAdapter() != null && byTime.getExpandableListAdapter().getChildrenCount(0) > 0);
		byTime.expandGroup(0);
		AppStartTest.show(files);
		// The file's name is looked up among the shown views of the expanded list.
		ScreenLook.shown(byTime, "week-plan.txt");
	}
}
