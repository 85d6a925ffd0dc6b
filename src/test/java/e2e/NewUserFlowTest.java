/*
 * Walks a new user through the app's screens with Robolectric against AppServer: install guide,
 * register, SMS login, adding two peers as friends, a one-to-one chat, and a group. Each screen is
 * built from the Intent the previous one started, taken with next, and every wait goes through
 * await, so main-looper work and server answers on worker threads interleave. Peers are real
 * accounts registered by REST, each with its own logged-in MstpClient whose listener fills an
 * inbox the test reads. Their side of a friend request is done by REST with their session. After
 * each test, the app's chat SDK is unbound, the peer clients log out, and the server stops and
 * restores the app's settings.
 */
package e2e;

import static e2e.AppServer.await;
import static e2e.AppServer.next;
import static e2e.AppServer.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmetec.mstplib.ConnectionListener;
import com.melmetec.mstplib.LoginInfo;
import com.melmetec.mstplib.MessageListener;
import com.melmetec.mstplib.MstpClient;
import com.melmetec.mstplib.UserInfo;
import com.melmetec.mstplib.message.Message;
import com.melmetec.mstplib.message.MessageStatus;
import com.melmetec.mstplib.message.TextMessageBody;
import com.melmetec.tchat.communication.CommunicationManager;
import com.melmetec.tchat.communication.CommunicationSDK;
import com.melmetec.tchat.controller2.FriendController;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchats.ActivateAccountActivity;
import com.melmetec.tchats.GroupListActivity;
import com.melmetec.tchats.MessageDetailActivity;
import com.melmetec.tchats.SelectContactWithOrgListActivity;
import com.melmetec.tchats.SsContactDetailActivity;
import com.melmetec.tchats.SsMainActivity;
import com.melmetec.tchats.UserGuideActicity;
import com.melmetec.tchats.WiWelcomeActivity;
import com.melmetec.tchats.ss.SsSearchFriendActivity;
import com.melmetec.tchats.ss.SsSetMyIcon;
import com.melmetec.tchats.ss.SsSetMyInfo;
import com.melmetec.tchats.ss.SsWiLoginActivity;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.GZIPInputStream;

/**
 * The app's screens against the local server started in-process: a new user registers, logs in,
 * adds two friends (peers on their own chat clients), chats and makes a group.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserFlowTest {
	/**
	 * Every client that peer creates, kept so stop can log each one out.
	 */
	private final List<MstpClient> clients = new ArrayList<>();
	private AppServer server;

	/** A peer: his login answer and what his chat client receives. */
	static final class Peer implements MessageListener, ConnectionListener {
		/**
		 * Filled by the client's receive callback and drained by next on the test thread, so a
		 * thread-safe queue is used.
		 */
		final BlockingQueue<Message> inbox = new LinkedBlockingQueue<>();
		JsonObject login;

		public boolean onMessageRecv(List<Message> list) {
			inbox.addAll(list);
			return true;
		}

		public void onMessageStatus(String msgId, MessageStatus status, String from, List<String> list, String group) {
		}

		public void onConnected() {
		}

		public void onDisconnected(int reason) {
		}

		/**
		 * Requires login to be set first, which peer does right after creating the Peer.
		 */
		long userId() {
			return login.get("userId").getAsLong();
		}

		/** Waits for the next message from mstpId, running the app's main looper meanwhile. */
		Message next(String mstpId) throws Exception {
			Message[] got = new Message[1];
			await(() -> {
				// Drains the inbox until a message from mstpId turns up. Messages from anyone else
				// are polled and dropped, so a later call does not see them.
				for (Message m; got[0] == null && (m = inbox.poll()) != null;) {
					got[0] = mstpId.equals(m.getFrom()) ? m : null;
				}
				return got[0] != null;
			});
			return got[0];
		}
	}

	@Before
	public void start() throws Exception {
		server = new AppServer();
	}

	@After
	public void stop() throws Exception {
		CommunicationSDK.getInstance().unbindSDK();
		for (MstpClient c : clients) {
			c.logout();
		}
		server.stop();
	}

	@Test
	public void registerLoginAddFriendsChatAndMakeGroup() throws Exception {
		String phone = "13812345678";
		// a new install: launcher, guide, launcher, login screen, whose activate button opens the register screen
		Activity welcome = Robolectric.buildActivity(WiWelcomeActivity.class).setup().get();
		Activity guide = Robolectric.buildActivity(UserGuideActicity.class, next(welcome, UserGuideActicity.class)).setup().get();
		((ViewPager) guide.findViewById(R.id.mypager)).setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		guide.findViewById(R.id.enter).performClick();
		Activity splash = Robolectric.buildActivity(WiWelcomeActivity.class, next(guide, WiWelcomeActivity.class)).setup().get();
		SsWiLoginActivity login = Robolectric.buildActivity(SsWiLoginActivity.class, next(splash, SsWiLoginActivity.class)).setup().get();
		login.findViewById(R.id.activateAccount).performClick();

		// register: phone, password and the code the server sent, then nickname and gender
		ActivateAccountActivity activate = Robolectric.buildActivity(ActivateAccountActivity.class, next(login, ActivateAccountActivity.class)).setup().get();
		text(activate, R.id.phoneNumber, phone);
		text(activate, R.id.pwd, "secret1");
		text(activate, R.id.confirmPwd, "secret1");
		activate.findViewById(R.id.verifycode_btn).performClick();
		// The test takes securityCode becoming enabled as the sign the code was sent, and only
		// then reads it from stdout.
		await(() -> activate.findViewById(R.id.securityCode).isEnabled());
		text(activate, R.id.securityCode, server.code(phone));
		((CheckBox) activate.findViewById(R.id.agree)).setChecked(true);
		activate.findViewById(R.id.successBtn).performClick();
		SsSetMyInfo info = Robolectric.buildActivity(SsSetMyInfo.class, next(activate, SsSetMyInfo.class)).setup().get();
		text(info, R.id.myinfo_nickName, "小新");
		((RadioButton) info.findViewById(R.id.myinfo_womencb)).setChecked(true);
		info.findViewById(R.id.myinfo_nextBtn).performClick();
		// The icon screen is only checked as started; it is not built.
		next(info, SsSetMyIcon.class);

		// log in by phone and SMS code (the fifth character sends it); the home screen binds the chat link
		text(login, R.id.phoneNumber, phone);
		login.findViewById(R.id.button_get_vc).performClick();
		await(() -> login.findViewById(R.id.vc_input).isEnabled());
		// code keeps the last match, so this is the login code, not the registration code sent
		// earlier.
		text(login, R.id.vc_input, server.code(phone));
		Robolectric.buildActivity(SsMainActivity.class, next(login, SsMainActivity.class)).setup();
		// Waits for the chat SDK's bind status to reach 4 before any peer is created.
		await(() -> CommunicationManager.getInstance().getSdkBindStatus() == 4);

		Peer b = peer("13900000001", "老白");
		Peer c = peer("13900000002", "老程");
		addFriend(b);
		addFriend(c);

		// chat with the first from his contact page: the text reaches his client
		SsContactDetailActivity detail = contact(b);
		detail.findViewById(R.id.btn_send_message).performClick();
		Activity chat = Robolectric.buildActivity(MessageDetailActivity.class, next(detail, MessageDetailActivity.class)).setup().get();
		text(chat, R.id.et_sendmessage, "你好，老白");
		chat.findViewById(R.id.iv_sending).performClick();
		// The chat text arrives wrapped: the body is JSON whose data field is base64 of gzipped
		// UTF-8 text, unwrapped below before the check.
		String platform = ((TextMessageBody) b.next(mstpId()).getBodies().get(0)).getContent();
		byte[] data = Base64.getDecoder().decode(JsonParser.parseString(platform).getAsJsonObject().get("data").getAsString());
		String sent = new String(new GZIPInputStream(new ByteArrayInputStream(data)).readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(sent, sent.contains("你好，老白"));

		// a group with both friends, from the group list: the chat opens, the members are told
		GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class).setup().get();
		groups.findViewById(R.id.btn_add_group).performClick();
		Activity select = Robolectric.buildActivity(SelectContactWithOrgListActivity.class, next(groups, SelectContactWithOrgListActivity.class)).setup().get();
		ListView contacts = (ListView) select.findViewById(R.id.listview_contact_select);
		List<Long> both = List.of(b.userId(), c.userId());
		// rowsOf is re-evaluated on every await round until both rows appear, then evaluated once
		// more to get the rows to click.
		await(() -> rowsOf(contacts, both).size() == 2);
		for (int row : rowsOf(contacts, both)) {
			// The view is null, and the position and id are both the row index.
			contacts.performItemClick(null, row, row);
		}
		select.findViewById(R.id.btn_ok).performClick();
		assertTrue(next(select, MessageDetailActivity.class).getBooleanExtra("isGroup", false));
		String appId = AppPreferences.getLoginResponse().getData().getToken().getAppId();
		// The invite to the second peer is expected from the app user's appId, whereas direct chat
		// and friend requests come from the mstpId.
		assertTrue(((TextMessageBody) c.next(appId).getBodies().get(0)).getContent().contains("pushGroupInvite"));
		// Queries with the first peer's session and gId 0; the answer must name the other peer and
		// the app user's nickname.
		String groupsOfB = post("HealthComm/group/queryGroup", session(b.login, ",\"gId\":0"));
		assertTrue(groupsOfB, groupsOfB.contains("老程") && groupsOfB.contains("小新"));
	}

	/** A new account whose own chat client is logged in. */
	private Peer peer(String phone, String nickName) throws Exception {
		Peer p = new Peer();
		// The data object of the register answer carries the userId, phone, lgParam and token that
		// are used below.
		p.login = JsonParser.parseString(server.register(phone, nickName)).getAsJsonObject().getAsJsonObject("data");
		JsonObject token = p.login.getAsJsonObject("token");
		MstpClient client = MstpClient.getInstance(RuntimeEnvironment.getApplication(),
				new UserInfo(token.get("appId").getAsString(), token.get("mstpId").getAsString()));
		clients.add(client);
		// Peers connect to the same chat host and port the app uses, which AppServer set in
		// MemoryCache.
		client.setConfig("mstp_host", (String) MemoryCache.getInstance().getValue("ServerHost"));
		client.setConfig("mstp_port", (String) MemoryCache.getInstance().getValue("ServerPort"));
		client.setConnectionListener(p);
		client.setMessageListener(p);
		LoginInfo info = new LoginInfo();
		// exptime and creationTime arrive as strings and are parsed to long. login must return 0
		// for the peer to count as logged in.
		info.setExpireTime(Long.parseLong(token.get("exptime").getAsString()));
		info.setCreationTime(Long.parseLong(token.get("creationTime").getAsString()));
		info.setServerSignature(token.get("signature").getAsString());
		assertEquals(0, client.login(info));
		return p;
	}

	/** Finds the peer by phone and asks him from his contact page; he agrees on his side. */
	private void addFriend(Peer p) throws Exception {
		SsSearchFriendActivity search = Robolectric.buildActivity(SsSearchFriendActivity.class).setup().get();
		EditText edit = (EditText) search.findViewById(R.id.content_edit);
		edit.setText(p.login.get("phone").getAsString());
		// 3 is EditorInfo.IME_ACTION_SEARCH, so this acts like pressing search on the keyboard.
		edit.onEditorAction(3);
		ListView results = (ListView) search.findViewById(R.id.pingyin_lv_search);
		await(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
		results.performItemClick(null, 0, 0);
		SsContactDetailActivity detail = Robolectric.buildActivity(SsContactDetailActivity.class, next(search, SsContactDetailActivity.class)).setup().get();
		await(() -> ((TextView) detail.findViewById(R.id.tv_nickname)).length() > 0);
		detail.findViewById(R.id.btn_add_contact).performClick();
		// Confirms the latest dialog, the one the add button opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.rOk).performClick();
		// Waits until the peer receives the app user's request before agreeing; the content of
		// that message is not checked.
		p.next(mstpId());
		// The peer accepts by REST, passing the app user's id as the one to accept.
		post("HealthComm/memfriend/agreeAdd", session(p.login, ",\"id\":" + AppPreferences.getLoginResponse().getData().getUserId()));
		// Waits until the app's own FriendController counts the peer as a friend.
		await(() -> FriendController.getInstance().isFriend(p.userId()));
	}

	/** The contact page of a peer, loaded. */
	private static SsContactDetailActivity contact(Peer p) throws Exception {
		// Opens the contact page directly by uaId instead of going through search.
		Intent intent = new Intent().putExtra("uaId", p.userId());
		SsContactDetailActivity detail = Robolectric.buildActivity(SsContactDetailActivity.class, intent).setup().get();
		await(() -> ((TextView) detail.findViewById(R.id.tv_nickname)).length() > 0);
		return detail;
	}

	/** The rows of a contact list that show the given users. */
	private static List<Integer> rowsOf(ListView list, List<Long> userIds) {
		List<Integer> rows = new ArrayList<>();
		// Returns no rows while the adapter is null. Only ContactBaseInfor items are matched, so
		// rows of any other type are skipped.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof ContactBaseInfor && userIds.contains(((ContactBaseInfor) item).getUAId())) {
				rows.add(i);
			}
		}
		return rows;
	}

	private static String mstpId() {
		return AppPreferences.getLoginResponse().getData().getToken().getMstpId();
	}

	private static void text(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	private static String session(JsonObject login, String fields) {
		// login.get returns JsonElements whose toString is JSON, so string values keep their
		// quotes. fields is appended as-is and must begin with a comma.
		return "{\"userId\":" + login.get("userId") + ",\"lgParam\":" + login.get("lgParam") + fields + "}";
	}
}
