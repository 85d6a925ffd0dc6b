package e2e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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
import com.melmetec.tchat.communication.CommunicationManager;
import com.melmetec.tchat.controller2.FriendController;
import com.melmetec.tchat.http.HttpManager;
import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchats.ActivateAccountActivity;
import com.melmetec.tchats.GroupListActivity;
import com.melmetec.tchats.MessageDetailActivity;
import com.melmetec.tchats.SsContactDetailActivity;
import com.melmetec.tchats.SsMainActivity;
import com.melmetec.tchats.UserGuideActicity;
import com.melmetec.tchats.WiWelcomeActivity;
import com.melmetec.tchats.ss.SsSearchFriendActivity;
import com.melmetec.tchats.ss.SsSetMyIcon;
import com.melmetec.tchats.ss.SsSetMyInfo;
import com.melmetec.tchats.ss.SsWiLoginActivity;
import com.valtetro.yunkang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.LocalServer;

/**
 * The done-criterion through the app's screens against the local server: a new user
 * registers, logs in, adds two friends (peers on their own chat clients), chats and makes a group.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserFlowTest {
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private LocalServer server;

	/** A peer's chat client: what it receives. */
	static final class Peer implements MessageListener, ConnectionListener {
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

		/** Waits for a message from mstpId whose text holds part. */
		Message next(String mstpId) throws Exception {
			for (Message m; (m = inbox.poll(20, java.util.concurrent.TimeUnit.SECONDS)) != null;) {
				if (mstpId.equals(m.getFrom())) {
					return m;
				}
			}
			throw new AssertionError("nothing from " + mstpId);
		}
	}

	@Test
	public void registerLoginAddFriendsChatAndMakeGroup() throws Exception {
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				printed.write(b);
				stdout.write(b);
			}
		}, true));
		server = new LocalServer(0, 0, 0);
		org.robolectric.shadows.ShadowLog.stream = new PrintStream(new java.io.FileOutputStream("/tmp/e2e-log.txt"), true);
		try {
			// the app's settings, from assets/config.properties, with the ports this server took
			URI rest = URI.create(SsHttpManagerConstants.getURL(""));
			SsHttpManagerConstants.baseUrl = new URI(rest.getScheme(), null, rest.getHost(), server.restPort(), rest.getPath(), null, null).toString();
			MemoryCache.getInstance().putValue("ServerPort", String.valueOf(server.mstpPort()));
			MemoryCache.getInstance().putValue("HttpPort", String.valueOf(server.httpPort()));
			HttpManager.getInstance().initPara();
			run();
		} finally {
			server.stop();
			System.setOut(stdout);
		}
	}

	private void run() throws Exception {
		String phone = "13812345678";
		// a new install: launcher, guide, launcher again, login screen; its activate button opens the register screen
		Activity welcome = Robolectric.buildActivity(WiWelcomeActivity.class).setup().get();
		Activity guide = Robolectric.buildActivity(UserGuideActicity.class, next(welcome, UserGuideActicity.class)).setup().get();
		((android.support.v4.view.ViewPager) guide.findViewById(R.id.mypager)).setCurrentItem(3);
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
		await(() -> activate.findViewById(R.id.securityCode).isEnabled());
		text(activate, R.id.securityCode, code(phone));
		((CheckBox) activate.findViewById(R.id.agree)).setChecked(true);
		activate.findViewById(R.id.successBtn).performClick();
		SsSetMyInfo info = Robolectric.buildActivity(SsSetMyInfo.class, next(activate, SsSetMyInfo.class)).setup().get();
		text(info, R.id.myinfo_nickName, "小新");
		((RadioButton) info.findViewById(R.id.myinfo_womencb)).setChecked(true);
		info.findViewById(R.id.myinfo_nextBtn).performClick();
		next(info, SsSetMyIcon.class);

		// log in by phone and SMS code: the fifth character sends the login
		text(login, R.id.phoneNumber, phone);
		login.findViewById(R.id.button_get_vc).performClick();
		await(() -> login.findViewById(R.id.vc_input).isEnabled());
		text(login, R.id.vc_input, code(phone));
		Robolectric.buildActivity(SsMainActivity.class, next(login, SsMainActivity.class)).setup();
		await(() -> CommunicationManager.getInstance().getSdkBindStatus() == 4);

		// two friends, each on his own chat client
		Peer b = peer("13900000001", "老白");
		Peer c = peer("13900000002", "老程");
		addFriend(b);
		addFriend(c);

		// chat with the first from his contact page
		SsContactDetailActivity detail = contact(b);
		detail.findViewById(R.id.btn_send_message).performClick();
		Activity chat = Robolectric.buildActivity(MessageDetailActivity.class, next(detail, MessageDetailActivity.class)).setup().get();
		text(chat, R.id.et_sendmessage, "你好，老白");
		chat.findViewById(R.id.iv_sending).performClick();
		assertTrue(b.next(mstpId()).getBodies().size() > 0);

		// a group with both friends, from the group list
		GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class).setup().get();
		groups.findViewById(R.id.btn_add_group).performClick();
		Activity select = Robolectric.buildActivity(com.melmetec.tchats.SelectContactWithOrgListActivity.class,
				next(groups, com.melmetec.tchats.SelectContactWithOrgListActivity.class)).setup().get();
		ListView contacts = (ListView) select.findViewById(R.id.listview_contact_select);
		await(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() >= 2);
		for (int i = 0; i < contacts.getAdapter().getCount(); i++) {
			contacts.performItemClick(null, i, i);
		}
		select.findViewById(R.id.btn_ok).performClick();
		c.next(AppPreferences.getLoginResponse().getData().getToken().getAppId());
		Intent groupChat = next(select, MessageDetailActivity.class);
		assertTrue(groupChat.getBooleanExtra("isGroup", false));
		String groupsOfB = post("HealthComm/group/queryGroup", session(b.login, ",\"gId\":0"));
		assertTrue(groupsOfB, groupsOfB.contains("老程"));
	}

	/** Registers a peer by REST and logs his own chat client in. */
	private Peer peer(String phone, String nickName) throws Exception {
		post("HealthComm/memacct/sendVerificationCode", "{\"phone\":\"" + phone + "\",\"type\":1}");
		Peer p = new Peer();
		p.login = JsonParser.parseString(post("HealthComm/memacct/register", "{\"phone\":\"" + phone + "\",\"verifyCode\":\""
				+ code(phone) + "\",\"password\":\"pw\",\"nickName\":\"" + nickName + "\",\"sex\":\"男\"}")).getAsJsonObject().getAsJsonObject("data");
		JsonObject token = p.login.getAsJsonObject("token");
		MstpClient client = MstpClient.getInstance(RuntimeEnvironment.getApplication(),
				new UserInfo(token.get("appId").getAsString(), token.get("mstpId").getAsString()));
		client.setConfig("mstp_host", (String) MemoryCache.getInstance().getValue("ServerHost"));
		client.setConfig("mstp_port", String.valueOf(server.mstpPort()));
		client.setConnectionListener(p);
		client.setMessageListener(p);
		LoginInfo info = new LoginInfo();
		info.setExpireTime(Long.parseLong(token.get("exptime").getAsString()));
		info.setCreationTime(Long.parseLong(token.get("creationTime").getAsString()));
		info.setServerSignature(token.get("signature").getAsString());
		assertEquals(0, client.login(info));
		return p;
	}

	/** Finds the peer, asks him to be a friend from his contact page; he agrees on his side. */
	private void addFriend(Peer p) throws Exception {
		SsSearchFriendActivity search = Robolectric.buildActivity(SsSearchFriendActivity.class).setup().get();
		EditText edit = (EditText) search.findViewById(R.id.content_edit);
		edit.setText(p.login.get("phone").getAsString());
		edit.onEditorAction(3);
		ListView results = (ListView) search.findViewById(R.id.pingyin_lv_search);
		await(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
		results.performItemClick(null, 0, 0);
		SsContactDetailActivity detail = Robolectric.buildActivity(SsContactDetailActivity.class, next(search, SsContactDetailActivity.class)).setup().get();
		await(() -> detail.findViewById(R.id.btn_add_contact).getVisibility() == android.view.View.VISIBLE
				&& ((TextView) detail.findViewById(R.id.tv_nickname)).length() > 0);
		detail.findViewById(R.id.btn_add_contact).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rOk).performClick();
		p.next(mstpId());
		post("HealthComm/memfriend/agreeAdd", session(p.login, ",\"id\":" + AppPreferences.getLoginResponse().getData().getUserId()));
		await(() -> FriendController.getInstance().isFriend(p.login.get("userId").getAsLong()));
	}

	/** The contact page of a peer, loaded. */
	private SsContactDetailActivity contact(Peer p) throws Exception {
		Intent intent = new Intent().putExtra("uaId", p.login.get("userId").getAsLong());
		SsContactDetailActivity detail = Robolectric.buildActivity(SsContactDetailActivity.class, intent).setup().get();
		await(() -> ((TextView) detail.findViewById(R.id.tv_nickname)).length() > 0);
		return detail;
	}

	private static String mstpId() {
		return AppPreferences.getLoginResponse().getData().getToken().getMstpId();
	}

	private static void text(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	/** The screen a started, of the class expected. */
	private static Intent next(Activity a, Class<?> expected) throws Exception {
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The last code the server printed for phone. */
	private String code(String phone) {
		Matcher m = Pattern.compile("code for " + phone + ": (\\w+)").matcher(new String(printed.toByteArray(), StandardCharsets.UTF_8));
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	private static String session(JsonObject login, String fields) {
		return "{\"userId\":" + login.get("userId") + ",\"lgParam\":" + login.get("lgParam") + fields + "}";
	}

	private String post(String path, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(SsHttpManagerConstants.getURL(path)).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Runs the main looper until cond holds (answers come on worker threads). */
	private static void await(Callable<Boolean> cond) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("timed out");
	}
}
