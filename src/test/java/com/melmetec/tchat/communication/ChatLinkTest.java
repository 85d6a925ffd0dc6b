/*
 * Runs the app's chat link against an in-process LocalServer that serves REST, HTTP and chat-link
 * ports. Each test registers the app's user and signs in through the real login screen, then binds
 * the link. Plain MstpClient peers are added with tokens from a REST login, and the test drives
 * screens and controllers. It then checks what the peers receive, what the message database holds
 * and what the views show. Setup sends stdout into a buffer so the SMS codes the server prints can
 * be parsed, points the app's URLs and port at the server, and binds the communication service by
 * hand. Teardown destroys the chat screens, unbinds, logs the peers out and restores the settings.
 * Background work is awaited by polling while the main looper runs.
 */
package com.melmetec.tchat.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import android.widget.EditText;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.mstplib.message.AudioMessageBody;
import com.melmetec.tchat.message.bean.Accessory;
import com.melmetec.tchat.view.PullDownListView;
import com.melmetec.tchats.FireImgActivity;
import com.melmetec.tchats.UserManager;
import com.melmetec.tchats.ss.SsNewFriendsActivity;
import com.melmetec.tchats.ss.SsWiLoginActivity;

import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.time.Duration;
import android.widget.GridView;

import de.greenrobot.event.EventBus;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmetec.mstplib.ConnectionListener;
import com.melmetec.mstplib.FileCallback;
import com.melmetec.mstplib.LoginInfo;
import com.melmetec.mstplib.MessageListener;
import com.melmetec.mstplib.MstpClient;
import com.melmetec.mstplib.UserInfo;
import com.melmetec.mstplib.message.ChatType;
import com.melmetec.mstplib.message.FileMessageBody;
import com.melmetec.mstplib.message.ImageMessageBody;
import com.melmetec.mstplib.message.Message;
import com.melmetec.mstplib.message.MessageBody;
import com.melmetec.mstplib.message.MessageStatus;
import com.melmetec.mstplib.message.MessageType;
import com.melmetec.mstplib.message.TextMessageBody;
import com.melmetec.mstplib.util.JniLog;
import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.controller.ReceiveController;
import com.melmetec.tchat.controller2.ChatMessageHelper;
import com.melmetec.tchat.controller2.FriendController;
import com.melmetec.tchat.controller2.UserIconController;
import com.melmetec.tchat.database.DbHelperChatMessage;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.HttpManagerConstants;
import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.LoginResponse;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.management.cache.WiCacheManagement;
import com.melmetec.tchat.message.user.UploadUserIconRequest;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.util.WiZipUtil;
import com.melmetec.tchats.App;
import com.melmetec.tchats.GroupListActivity;
import com.melmetec.tchats.GroupUnReadActivity;
import com.melmetec.tchats.MessageDetailActivity;
import com.melmetec.tchats.SelectContactWithOrgListActivity;
import com.melmetec.tchats.SsContactDetailActivity;
import com.melmetec.tchats.SsMainActivity;
import com.valtetro.yunkang.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The chat link as the app joins it: login from the REST login's token, send, receive, read receipts, logout. */
@RunWith(RobolectricTestRunner.class)
public class ChatLinkTest {
	/**
	 * Phone suffix counter. It is static so that numbers stay unique across tests in one process,
	 * where the server's accounts may outlive a test. The first registration uses 13500002000, the
	 * next 13500002001.
	 */
	private static int phone = 2000;
	private LocalServer server;
	/**
	 * The ServerPort value found before setup, put back in stop so that later code sees the app's
	 * own setting again.
	 */
	private Object port;
	/**
	 * Every peer client created, logged out in stop.
	 */
	private final List<MstpClient> peers = new ArrayList<>();
	/**
	 * Chat screens the tests open, destroyed in stop. Tests that open more than one read them back
	 * by index in the order they were added.
	 */
	private final List<ActivityController<MessageDetailActivity>> chats = new ArrayList<>();
	/**
	 * A copy of everything printed to stdout while a test runs; code() searches it for the SMS
	 * codes the server prints.
	 */
	private final ByteArrayOutputStream sms = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;
	/** The home screen the login opened. */
	private Intent home;

	/** What a plain client (the peer) gets: messages and status pushes. */
	static final class Peer implements MessageListener, ConnectionListener, FileCallback {
		/**
		 * Every callback becomes an entry here, either a Message or a string such as "connected",
		 * "READ <msgId>" or "uploaded <fileId>". Tests read entries in order with next, poll them,
		 * or check them with contains.
		 */
		final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
		MstpClient client;
		long userId;
		JsonObject data;

		public boolean onMessageRecv(List<Message> list) {
			events.addAll(list);
			return true;
		}

		/**
		 * The string is the status name, a space and the message id, e.g. "READ abc" for a read
		 * receipt of message abc.
		 */
		public void onMessageStatus(String msgId, MessageStatus status, String from, List<String> list, String group) {
			events.add(status + " " + msgId);
		}

		public void onConnected() {
			events.add("connected");
		}

		public void onDisconnected(int reason) {
			events.add("disconnected " + reason);
		}

		public void onDownloadSuccess(String id) {
			events.add("downloaded " + id);
		}

		public void onDownloadFail(String id, int code) {
			events.add("download failed " + code);
		}

		public void onDownloadProgress(String id, int progress) {
		}

		public void onUploadSuccess(String id, String fileId) {
			events.add("uploaded " + fileId);
		}

		public void onUploadFail(String id, int code) {
			events.add("upload failed " + code);
		}

		public void onUploadProgress(String id, int progress) {
		}

		/**
		 * Waits up to 10 s and returns null on timeout, which then fails the caller's cast,
		 * comparison or loop check.
		 */
		Object next() throws Exception {
			return events.poll(10, TimeUnit.SECONDS);
		}
	}

	@Before
	public void start() throws Exception {
		// Each byte goes both to sms and to the real stdout, so output stays visible while codes
		// are captured. Autoflush is on.
		System.setOut(new PrintStream(new java.io.OutputStream() {
			@Override
			public void write(int b) {
				sms.write(b);
				stdout.write(b);
			}
		}, true));
		// The three ports are read back later with mstpPort, restPort and httpPort, so nothing
		// here relies on fixed numbers.
		server = new LocalServer(0, 0, 0);
		// Robolectric drops the main looper's queue after each test, EventBus's main-thread post among it: send it again
		Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
		poster.setAccessible(true);
		((Handler) poster.get(EventBus.getDefault())).sendEmptyMessage(0);
		// the app's setting for the chat link (loaded from assets/config.properties) given this server's port
		port = MemoryCache.getInstance().getValue("ServerPort");
		MemoryCache.getInstance().putValue("ServerPort", String.valueOf(server.mstpPort()));
		// Both REST bases are static fields, so every request the app makes during the test goes
		// to this server until stop clears them.
		SsHttpManagerConstants.baseUrl = "http://127.0.0.1:" + server.restPort() + "/";
		HttpManagerConstants.setRootURL("http://127.0.0.1:" + server.httpPort());
		// Robolectric runs no bound service: hand the manager the service's binder as Android would
		CommunicationManager.getInstance().communicationServerBinder = (CommunicationService.CommunicationServiceBinder)
				Robolectric.setupService(CommunicationService.class).onBind(null);
	}

	@After
	public void stop() throws Exception {
		// the chat screens' receivers and lists outlive the test otherwise
		for (ActivityController<MessageDetailActivity> c : chats) {
			// Each chat is taken through pause, stop and destroy in that order, as Android does
			// when a screen closes.
			c.pause().stop().destroy();
		}
		// Ends the app user's link before the peers log out.
		CommunicationSDK.getInstance().unbindSDK();
		// clients live as long as the process: end their links while this test's context is there
		for (MstpClient c : peers) {
			c.logout();
		}
		// The server stops only after all clients have left it. The static URLs and the port are
		// then restored, so no later code reaches a stopped server.
		server.stop();
		System.setOut(stdout);
		SsHttpManagerConstants.baseUrl = null;
		HttpManagerConstants.setRootURL(null);
		MemoryCache.getInstance().putValue("ServerPort", port);
	}

	/**
	 * Posts the JSON to a path under baseUrl and returns the body as UTF-8. There is no status
	 * check: an HTTP error status makes getInputStream throw, which fails the test.
	 */
	private String post(String path, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(SsHttpManagerConstants.baseUrl + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** A REST request signed as user (userId and lgParam of his login). */
	private String rest(JsonObject user, String path, String fields) throws Exception {
		// fields is appended right after lgParam, so it must start with a comma, e.g. ",\"id\":5"
		// gives {"userId":…,"lgParam":…,"id":5}.
		return post(path, "{\"userId\":" + user.get("userId") + ",\"lgParam\":" + user.get("lgParam") + fields + "}");
	}

	/** The SMS codes the server sent to p so far. */
	private List<String> code(String p) throws Exception {
		List<String> codes = new ArrayList<>();
		// Each call rescans the whole captured output, so the list only grows. For one phone,
		// index 0 is the code sent for registration and index 1 the code the login screen asked
		// for.
		for (Matcher m = Pattern.compile("code for " + p + ": (\\w+)").matcher(sms.toString("UTF-8")); m.find();) {
			codes.add(m.group(1));
		}
		return codes;
	}

	private void restRegister(String p) throws Exception {
		// The code this request makes the server print is the first one captured for p, which
		// register takes at once.
		post("HealthComm/memacct/sendVerificationCode", "{\"phone\":\"" + p + "\",\"type\":1}");
		post("HealthComm/memacct/register", "{\"phone\":\"" + p + "\",\"verifyCode\":\"" + code(p).get(0)
				+ "\",\"password\":\"pw\",\"nickName\":\"n" + p + "\"}");
	}

	/** Registers a new phone and logs in over REST; returns the login answer. */
	private String restLogin() throws Exception {
		// Always a fresh phone, so each REST login is a new account with its own token.
		String p = "1350000" + phone++;
		restRegister(p);
		return post("HealthComm/memacct/login", "{\"userAccount\":\"" + p + "\",\"userPassword\":\"pw\"}");
	}

	/** The app's user: registered, then signed in on the login screen with an SMS code, then the chat link bound. */
	private JsonObject appLogin() throws Exception {
		String p = "1350000" + phone++;
		restRegister(p);
		SsWiLoginActivity login = Robolectric.buildActivity(SsWiLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.phoneNumber)).setText(p);
		login.findViewById(R.id.button_get_vc).performClick();
		// Both the registration code and the login screen's code must have arrived, and the code
		// field must be enabled, before the second code is typed.
		await(() -> code(p).size() == 2 && login.findViewById(R.id.vc_input).isEnabled());
		((EditText) login.findViewById(R.id.vc_input)).setText(code(p).get(1));
		login.findViewById(R.id.login_btn).performClick();
		// A successful login starts the next activity; its intent is kept in home for
		// chatFromContact.
		await(() -> (home = shadowOf(login).getNextStartedActivity()) != null);
		// bindSdk starts the chat link with the login just saved. Status 4 is the bound state that
		// the status broadcast also reports in loginBroadcastsConnectedAndLogoutEndsIt.
		assertTrue(ReceiveController.getInstance().bindSdk(null));
		await(() -> CommunicationManager.getInstance().getSdkBindStatus() == 4);
		// The saved login response goes through Gson into a JsonObject, so that callers can read
		// userId and lgParam by name.
		return JsonParser.parseString(new Gson().toJson(AppPreferences.getLoginResponse())).getAsJsonObject().getAsJsonObject("data");
	}

	/** A second user on a plain client. */
	private Peer peer() throws Exception {
		// The token in the REST login answer holds the fields that MstpClient and LoginInfo need
		// below.
		JsonObject data = JsonParser.parseString(restLogin()).getAsJsonObject().getAsJsonObject("data");
		JsonObject token = data.getAsJsonObject("token");
		Peer peer = new Peer();
		peer.userId = data.get("userId").getAsLong();
		peer.data = data;
		// The client is recorded in peers before it connects, so stop logs it out even if an
		// assertion below fails.
		peer.client = MstpClient.getInstance(App.appContext, new UserInfo(token.get("appId").getAsString(), token.get("mstpId").getAsString()));
		peers.add(peer.client);
		// Points the client at the local server's chat-link port.
		peer.client.setConfig("mstp_host", "127.0.0.1");
		peer.client.setConfig("mstp_port", String.valueOf(server.mstpPort()));
		peer.client.setConnectionListener(peer);
		peer.client.setMessageListener(peer);
		peer.client.setFileCallback(peer);
		LoginInfo info = new LoginInfo();
		info.setExpireTime(token.get("exptime").getAsLong());
		info.setCreationTime(token.get("creationTime").getAsLong());
		info.setServerSignature(token.get("signature").getAsString());
		// A return of 0 only accepts the call. The connection itself is confirmed by the
		// "connected" event, which must be the first thing the peer gets.
		assertEquals(0, peer.client.login(info));
		assertEquals("connected", peer.next());
		return peer;
	}

	/**
	 * Polls cond up to 400 times, 25 ms apart (about 10 s of wall time), running the main looper's
	 * pending work before each check. idle does not move the looper's clock, so delayed posts stay
	 * queued.
	 */
	static void await(Callable<Boolean> cond) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("timed out");
	}

	/** As await, with the main looper's clock running as on a device (the chat adds arrivals on its one-second tick). */
	static void awaitLive(Callable<Boolean> cond) throws Exception {
		// idleFor moves the looper's clock 25 ms on each pass, so the chat's one-second tick fires
		// after about 40 passes.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			if (cond.call()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("timed out");
	}

	/**
	 * Registers on LocalBroadcastManager with the app context, where the tests expect the app's
	 * status and upload broadcasts.
	 */
	private static void listen(String action, BroadcastReceiver receiver) {
		LocalBroadcastManager.getInstance(App.appContext).registerReceiver(receiver, new IntentFilter(action));
	}

	private static DbHelperChatMessage messages() {
		// The cast gives access to the lookups by server id and by message id that the tests use.
		return (DbHelperChatMessage) WiDbHelperMgr.getInstance().getChatMessageDao();
	}

	/**
	 * The app user's id on the chat link, which peers use to address messages and receipts.
	 */
	private static String appMstpId() {
		return CommunicationSDK.getInstance().getMstpClient().getMstpId();
	}

	private MessageDetailActivity chatWith(Peer peer) {
		// a phone's screen is in touch mode
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		// conversionId carries the peer's user id as a long, and isGroup false makes the chat
		// one-to-one.
		Intent intent = new Intent().putExtra("isGroup", false).putExtra("conversName", "peer").putExtra("conversionId", peer.userId);
		// setup takes the activity through create, start and resume, and it stays open until stop
		// destroys it.
		ActivityController<MessageDetailActivity> chat = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup();
		chats.add(chat);
		return chat.get();
	}

	/** The user asks the peer to be friends, he agrees. */
	private void befriend(JsonObject me, Peer peer) throws Exception {
		// The app user applies and the peer agrees, both over REST. The friendship counts once the
		// app's FriendController sees it.
		rest(me, "HealthComm/memfriend/applyForAdd", ",\"id\":" + peer.userId + ",\"type\":0,\"frText\":\"hi\"");
		rest(peer.data, "HealthComm/memfriend/agreeAdd", ",\"id\":" + me.get("userId"));
		await(() -> FriendController.getInstance().isFriend(peer.userId));
	}

	/** The chat with the only friend as the user opens it: the home screen's contacts tab, his row, 发消息. */
	private MessageDetailActivity chatFromContact() throws Exception {
		ActivityController<SsMainActivity> main = Robolectric.buildActivity(SsMainActivity.class, home).setup();
		((ViewGroup) main.get().findViewById(R.id.main_tab_layout)).getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView friends = (ListView) main.get().findViewById(R.id.listview_contact_search);
		// Skips the header views and the item after them. The friend's row is the next one, e.g.
		// row 2 with one header, and the list must hold more than row items before it is clicked.
		int row = friends.getHeaderViewsCount() + 1;
		await(() -> friends.getCount() > row);
		friends.performItemClick(null, row, row);
		ActivityController<SsContactDetailActivity> detail = Robolectric.buildActivity(SsContactDetailActivity.class,
				shadowOf(main.get()).getNextStartedActivity()).setup();
		// The send button is clicked again on each pass until the detail screen has recorded an
		// activity start. peek leaves that start for the getNextStartedActivity call below.
		await(() -> {
			detail.get().findViewById(R.id.btn_send_message).performClick();
			return shadowOf(detail.get()).peekNextStartedActivity() != null;
		});
		// Touch mode is set again for the chat screen, as in chatWith.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		ActivityController<MessageDetailActivity> chat = Robolectric.buildActivity(MessageDetailActivity.class, shadowOf(detail.get()).getNextStartedActivity()).setup();
		chats.add(chat);
		// the screens under the chat outlive the test otherwise
		detail.pause().stop().destroy();
		main.pause().stop().destroy();
		return chat.get();
	}

	/** A chat message as the app's platform layer writes it (zip 1, no encryption). */
	private static Message chatFrom(Peer peer, String text) throws Exception {
		return chatFrom(peer, 0, "{\"content\":\"" + text + "\"}", 0, 0, null);
	}

	/** The same with a content type, burn-after-read (encrypt 4) and its read time, and the attachment. */
	private static Message chatFrom(Peer peer, int type, String content, int encrypt, int fireTime, MessageBody file) throws Exception {
		JsonObject chat = new JsonObject();
		chat.addProperty("messageContent", content);
		chat.addProperty("messageType", 0);
		chat.addProperty("messageContentType", type);
		chat.addProperty("encryptMethod", encrypt);
		chat.addProperty("fireReadTime", fireTime);
		chat.addProperty("companyID", peer.userId);
		chat.addProperty("senderID", peer.userId);
		// The receiver is the signed-in app user, taken from UserSession.
		chat.addProperty("receiverID", UserSession.getUserId());
		JsonObject platform = new JsonObject();
		platform.addProperty("version", 1.0);
		platform.addProperty("cmd", "0x04025001");
		platform.addProperty("seq", "1");
		platform.addProperty("sender", peer.userId);
		platform.addProperty("receiver", UserSession.getUserId());
		platform.addProperty("messageType", 0);
		platform.addProperty("messageContentType", type);
		platform.addProperty("companyID", peer.userId);
		platform.addProperty("data", Base64.getEncoder().encodeToString(WiZipUtil.gzip(chat.toString())));
		// The encryptInfo field records the zip flag of 1 with an empty key and encryptMethod 0,
		// matching the gzip applied to data above.
		platform.add("encryptInfo", JsonParser.parseString("{\"zip\":1,\"key\":\"\",\"encryptMethod\":0}"));
		Message m = new Message();
		m.setFrom(peer.client.getMstpId());
		m.addTo(appMstpId());
		m.addMessageBody(new TextMessageBody("text/plain", platform.toString()));
		if (file != null) {
			m.addMessageBody(file);
		}
		return m;
	}

	/** SDK init ran at the app's start; login reports the connection to the screens; logout ends it. */
	@Test
	public void loginBroadcastsConnectedAndLogoutEndsIt() throws Exception {
		// JniLog's database path is set once the SDK init at the app's start has run.
		assertNotNull(JniLog.getDbPath());
		final int[] status = new int[1];
		listen("sdk_status_chanage", new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Keeps the last status code received; a missing extra reads as 0.
				status[0] = intent.getIntExtra("sdk_status_code", 0);
			}
		});
		appLogin();
		await(() -> status[0] == 4);
		MstpClient client = CommunicationSDK.getInstance().getMstpClient();
		assertTrue(client.isConnected());
		// Unbinding disconnects the client at once and resets the bind status to 0.
		CommunicationSDK.getInstance().unbindSDK();
		assertTrue(!client.isConnected());
		assertEquals(0, CommunicationManager.getInstance().getSdkBindStatus());
	}

	/** The same account signing in elsewhere ends this link: the screens get status 5 with error -206. */
	@Test
	public void loginElsewhereIsBroadcast() throws Exception {
		// Keeps the whole last status intent, so that both its status code and its error code can
		// be checked.
		final Intent[] last = new Intent[1];
		listen("sdk_status_chanage", new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				last[0] = intent;
			}
		});
		appLogin();
		LoginResponse.LoginResponseData.Token token = AppPreferences.getLoginResponse().getData().getToken();
		// A raw socket logs in with the same token, as one JSON object ending in a newline. It
		// stays open inside the try block until the broadcast with error -206 has arrived.
		try (Socket other = new Socket("127.0.0.1", server.mstpPort())) {
			other.getOutputStream().write(("{\"op\":\"login\",\"appId\":\"" + token.getAppId() + "\",\"mstpId\":\"" + token.getMstpId()
					+ "\",\"signature\":\"" + token.getSignature() + "\",\"expireTime\":" + token.getExptime() + "}\n").getBytes(StandardCharsets.UTF_8));
			await(() -> last[0] != null && last[0].getIntExtra("sdk_error_code", 0) == -206);
		}
		assertEquals(5, last[0].getIntExtra("sdk_status_code", 0));
	}

	/** Text typed in the chat screen reaches the peer and is marked sent; the peer's read receipt marks it read. */
	@Test
	public void textReachesPeerAndReadReceiptComesBack() throws Exception {
		appLogin();
		Peer peer = peer();
		MessageDetailActivity chat = chatWith(peer);
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("hello");
		chat.findViewById(R.id.iv_sending).performClick();
		// The first event the peer gets after connecting is the message sent from the chat screen.
		Message got = (Message) peer.next();
		assertEquals(appMstpId(), got.getFrom());
		assertTrue(((TextMessageBody) got.getBodies().get(0)).getContent().contains("0x04025001"));
		// The message is stored under the server's message id, and status 2 is reached once the
		// send is confirmed.
		await(() -> messages().getMessage(got.getMsgId()) != null && messages().getMessage(got.getMsgId()).getMsgStatus() == 2);
		// The peer's read receipt for this message, addressed to the app user.
		peer.client.haveReadMessage(List.of(got.getMsgId()), appMstpId());
		// The receipt is recorded as isReplyed 1 on the stored message.
		await(() -> messages().getMessage(got.getMsgId()).getIsReplyed() == 1);
		ListView list = rows(chat);
		// The receipt view updates on the chat's one-second tick, so the looper's clock must run.
		awaitLive(() -> receipt(list).isShown());
		assertEquals("已读", receipt(list).getText().toString());
	}

	/** The read receipt shown under the last row. */
	private static TextView receipt(ListView list) {
		// Row 0 from the end is the newest message, so this is the receipt of the last message
		// sent.
		return (TextView) row(list, 0).findViewById(R.id.right_message_receipt);
	}

	/** Picture, voice and file go out with their files uploaded; the peer can fetch each file. */
	@Test
	public void attachmentsAreUploadedWithTheirMessages() throws Exception {
		appLogin();
		Peer peer = peer();
		MessageDetailActivity chat = chatWith(peer);
		File dir = App.appContext.getCacheDir();
		// Content types 1, 2 and 4 pair by index with the file names and with the body types the
		// peer should see.
		int[] types = { 1, 2, 4 };
		String[] names = { "p.png", "v.amr", "f.txt" };
		MessageType[] bodies = { MessageType.IMAGE, MessageType.AUDIO, MessageType.FILE };
		for (int i = 0; i < types.length; i++) {
			File f = new File(dir, names[i]);
			// Each file's text names its index, so the content downloaded back can be matched to
			// its own send.
			Files.write(f.toPath(), ("body " + i).getBytes(StandardCharsets.UTF_8));
			chat.sendMessage(null, f.getPath(), types[i], false, "2", false);
			Message got = (Message) peer.next();
			// Body 0 is the chat envelope and body 1 carries the uploaded file.
			FileMessageBody body = (FileMessageBody) got.getBodies().get(1);
			assertEquals(bodies[i], body.getMsgType());
			File back = new File(dir, "back" + i);
			peer.client.downloadFile(body.getFileId(), back.getPath(), null);
			// The next event is a string, either "downloaded" or "download failed"; the content
			// check below tells them apart.
			assertTrue(peer.next() instanceof String);
			assertEquals("body " + i, new String(Files.readAllBytes(back.toPath()), StandardCharsets.UTF_8));
			// The stored message's fileUrl becomes the server's file id once the app records the
			// upload.
			await(() -> body.getFileId().equals(messages().getMessage(got.getMsgId()).getFileUrl()));
		}
	}

	/** A peer's message is stored in the conversation, its sender looked up by mstpId; the peer's revoke marks it revoked. */
	@Test
	public void peerMessageIsStoredAndItsRevokeMarksIt() throws Exception {
		appLogin();
		Peer peer = peer();
		// sendMessage returns the id the app later stores the message under.
		String id = peer.client.sendMessage(chatFrom(peer, "hi"));
		await(() -> messages().getMessageByMsgId(id) != null);
		assertTrue(messages().getMessageByMsgId(id).getMessageContent().contains("hi"));
		// getUAId maps the peer's mstpId back to his user id.
		assertEquals(peer.userId, (long) CommunicationManager.getInstance().getUAId(peer.client.getMstpId()));
		peer.client.revokeMessage(id, appMstpId());
		// Status 6 is set when the peer's revoke arrives.
		await(() -> messages().getMessageByMsgId(id).getMsgStatus() == 6);
	}

	/** A peer's message shows in the chat opened from his contact, sends him a read receipt, and is kept as replied. */
	@Test
	public void messageSeenInChatIsReportedRead() throws Exception {
		JsonObject me = appLogin();
		Peer peer = peer();
		// The chat is opened from the contacts tab, so the peer must first be a friend.
		befriend(me, peer);
		String id = peer.client.sendMessage(chatFrom(peer, "hi"));
		await(() -> messages().getMessageByMsgId(id) != null);
		ListView list = rows(chatFromContact());
		// The row appears on the chat's tick, so the looper's clock must run.
		awaitLive(() -> row(list, 0) != null);
		TextView text = (TextView) row(list, 0).findViewById(R.id.left_tv_chatcontent);
		assertTrue(text.isShown());
		assertEquals("hi", text.getText().toString());
		// Seeing the message makes the app send a read receipt, which the Peer records as "READ
		// <id>".
		await(() -> peer.events.contains("READ " + id));
		await(() -> messages().getMessageByMsgId(id).getIsReplyed() == 1);
	}

	/** Revoking a sent message from the chat reaches the peer as a revoke. */
	@Test
	public void revokeReachesPeer() throws Exception {
		appLogin();
		Peer peer = peer();
		MessageDetailActivity chat = chatWith(peer);
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("oops");
		chat.findViewById(R.id.iv_sending).performClick();
		Message got = (Message) peer.next();
		// The arguments are the server id of the message, false, the sender's user id and the
		// receiver's user id.
		ChatMessageHelper.getInstance().sendRevokeMessage(got.getMsgId(), false, UserSession.getUserId(), peer.userId);
		// The peer's next event is the revoke status for that same message id.
		assertEquals("REVOKE " + got.getMsgId(), peer.next());
	}

	/** An online probe (extraInfo RS) is answered with a read receipt and an RR message. */
	@Test
	public void onlineProbeIsAnswered() throws Exception {
		appLogin();
		// the answer names the user's own ids from his account info, which the app loads after login
		FriendController.getInstance().refreshCurrentUserInfo();
		await(() -> UserSession.getInstance().getUserInfo() != null);
		Peer peer = peer();
		Message probe = new Message();
		// The extraInfo attribute RS marks the message as an online probe.
		probe.putExtAttr("extraInfo", "RS");
		probe.setTo(appMstpId());
		probe.setFrom(peer.client.getMstpId());
		probe.addMessageBody(new TextMessageBody("online?"));
		String id = peer.client.sendMessage(probe);
		// Two answers are expected, a read receipt and an RR message, in either order.
		List<Object> got = List.of(peer.next(), peer.next());
		assertTrue(got.contains("READ " + id));
		assertTrue(got.stream().anyMatch(e -> e instanceof Message && "RR".equals(((Message) e).getExtAttrs().get("extraInfo"))));
	}

	/** A file the peer uploaded downloads into the chat folder through the app's cache manager. */
	@Test
	public void chatFileDownloads() throws Exception {
		appLogin();
		Peer peer = peer();
		File src = new File(App.appContext.getCacheDir(), "shared.txt");
		Files.write(src.toPath(), "shared".getBytes(StandardCharsets.UTF_8));
		// The upload result arrives as "uploaded <fileId>", from which the file id is cut.
		peer.client.uploadFile(src.getPath(), null);
		String fileId = ((String) peer.next()).substring("uploaded ".length());
		final String[] path = new String[1];
		WiCacheManagement.getInstance().getChatFilePath(fileId, 0, "shared.txt", false, new WiCacheManagement.LoadCallback() {
			@Override
			public void onProgress(String url, int progress) {
			}

			@Override
			public void onResult(String url, String p, int result) {
				// Result 0 means the file is on disk at p. Any other result is kept as text, so
				// the file read below fails and shows it.
				path[0] = result == 0 ? p : "failed " + result;
			}
		});
		await(() -> path[0] != null);
		assertEquals("shared", new String(Files.readAllBytes(new File(path[0]).toPath()), StandardCharsets.UTF_8));
	}

	/** A downloaded chat file that was removed from the disk is fetched again; its old path is not handed out. */
	@Test
	public void chatFileGoneFromDiskIsFetchedAgain() throws Exception {
		appLogin();
		Peer peer = peer();
		File src = new File(App.appContext.getCacheDir(), "budget.txt");
		Files.write(src.toPath(), "budget".getBytes(StandardCharsets.UTF_8));
		peer.client.uploadFile(src.getPath(), null);
		final String fileId = ((String) peer.next()).substring("uploaded ".length());
		final String[] path = new String[1];
		WiCacheManagement.LoadCallback callback = new WiCacheManagement.LoadCallback() {
			@Override
			public void onProgress(String url, int progress) {
			}

			@Override
			public void onResult(String url, String p, int result) {
				path[0] = result == 0 ? p : "failed " + result;
			}
		};
		final WiCacheManagement cache = WiCacheManagement.getInstance();
		cache.getChatFilePath(fileId, 0, "budget.txt", false, callback);
		// Waits for the first path and for the download status to return to DU_UNLOAD, so the
		// second request starts from an idle entry.
		await(() -> path[0] != null && cache.getDownloadStatus(fileId, null) == WiCacheManagement.DOWN_UP_STATUS.DU_UNLOAD);
		assertTrue(new File(path[0]).delete());
		path[0] = null;
		// After the file is deleted, the request returns an empty path at once and delivers a
		// fresh one through the callback.
		assertEquals("", cache.getChatFilePath(fileId, 0, "budget.txt", false, callback));
		await(() -> path[0] != null);
		assertEquals("budget", new String(Files.readAllBytes(new File(path[0]).toPath()), StandardCharsets.UTF_8));
	}

	private static ListView rows(MessageDetailActivity chat) {
		// The chat's messages are in the ListView held by the pull-down list.
		return ((PullDownListView) chat.findViewById(R.id.sreach_list)).listView;
	}

	/** The shown row of the message fromEnd places before the last (the history of earlier tests stays above). */
	private static View row(ListView list, int fromEnd) {
		// Turns an adapter position into a visible child index. With 10 items, fromEnd 0 and first
		// visible position 7, this is child 2. It is null when that position is not laid out.
		return list.getChildAt(list.getAdapter().getCount() - 1 - fromEnd - list.getFirstVisiblePosition());
	}

	/** Where the app keeps the message's downloaded file (or its thumbnail), null before. */
	private static String downloaded(String msgId, boolean thumbnail) {
		// The accessory is looked up under the current user and the message's stored fileUrl, with
		// the thumbnail flag picking thumbnail or full file.
		Accessory file = WiDbHelperMgr.getInstance().getAccessoryDao().getAccessory(UserManager.getInstance().getCurrentUserId(),
				messages().getMessageByMsgId(msgId).getFileUrl(), thumbnail);
		return file == null ? null : file.getAccessoryPath();
	}

	/** A burn text keeps its read time; a burn picture opens from the chat, counts down and is burnt with its file. */
	@Test
	public void receivedBurnPictureCountsDownAndIsBurnt() throws Exception {
		appLogin();
		Peer peer = peer();
		// encrypt 4 with fireTime 3 makes a burn-after-read message with a 3-second read time.
		String text = peer.client.sendMessage(chatFrom(peer, 0, "{\"content\":\"soon gone\"}", 4, 3, null));
		await(() -> messages().getMessageByMsgId(text) != null);
		assertEquals(3, messages().getMessageByMsgId(text).getFireReadTime());
		File png = new File(App.appContext.getCacheDir(), "secret.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// An 8×8 PNG gives the image message a real picture to upload and decode.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		String id = peer.client.sendMessage(chatFrom(peer, 1, "{\"fileName\":\"secret.png\"}", 4, 3, new ImageMessageBody("image/png", png.getPath())));
		await(() -> messages().getMessageByMsgId(id) != null);
		MessageDetailActivity chat = chatWith(peer);
		ListView list = rows(chat);
		// the picture shows once its thumbnail is in
		awaitLive(() -> downloaded(id, true) != null && row(list, 0) != null
				&& "SetImgFlag".equals(row(list, 0).findViewById(R.id.left_static_img).getContentDescription()));
		row(list, 0).findViewById(R.id.left_static_img).performClick();
		// The tap starts FireImgActivity, and its intent carries the imgPath checked at the end.
		Intent open = shadowOf(chat).getNextStartedActivity();
		FireImgActivity viewer = Robolectric.buildActivity(FireImgActivity.class, open).setup().get();
		// the full picture downloads, shows and counts down its 3 seconds
		awaitLive(() -> downloaded(id, false) != null);
		// 4 s on the looper's clock passes the 3-second countdown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(viewer.isFinishing());
		// isFired 3 is the burnt state stored for the picture.
		assertEquals(3, messages().getMessageByMsgId(id).getIsFired());
		await(() -> !new File(open.getStringExtra("imgPath")).exists());
	}

	/** A peer's picture shows in its row of the chat opened from his contact, drawn from its downloaded thumbnail. */
	@Test
	public void receivedPictureShowsInItsRow() throws Exception {
		JsonObject me = appLogin();
		Peer peer = peer();
		befriend(me, peer);
		File png = new File(App.appContext.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		String id = peer.client.sendMessage(chatFrom(peer, 1, "{\"fileName\":\"photo.png\"}", 0, 0, new ImageMessageBody("image/png", png.getPath())));
		await(() -> messages().getMessageByMsgId(id) != null);
		ListView list = rows(chatFromContact());
		// Waits for both the thumbnail's record and the row to draw a BitmapDrawable, i.e. the
		// decoded thumbnail.
		awaitLive(() -> downloaded(id, true) != null && row(list, 0) != null
				&& ((ImageView) row(list, 0).findViewById(R.id.static_map)).getDrawable() instanceof BitmapDrawable);
		ImageView picture = (ImageView) row(list, 0).findViewById(R.id.static_map);
		assertTrue(picture.isShown());
		// A drawn picture needs both a non-empty bitmap and a laid-out view.
		assertTrue(((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() > 0 && picture.getHeight() > 0);
	}

	/** A received file, shown and tapped in the open chat, with a sent reply below it, downloads. */
	@Test
	public void fileDownloadsWhileTheChatIsOpen() throws Exception {
		appLogin();
		Peer peer = peer();
		File src = new File(App.appContext.getCacheDir(), "plan.txt");
		Files.write(src.toPath(), "plan".getBytes(StandardCharsets.UTF_8));
		// The fileSize text 4B matches the 4-byte content.
		String id = peer.client.sendMessage(chatFrom(peer, 4, "{\"fileName\":\"plan.txt\",\"fileSize\":\"4B\"}", 0, 0, new FileMessageBody("text/plain", src.getPath())));
		await(() -> messages().getMessageByMsgId(id) != null);
		MessageDetailActivity chat = chatWith(peer);
		ListView list = rows(chat);
		// the chat loads its history off the main thread, then gives the list its adapter
		await(() -> list.getAdapter() != null);
		// The row count before the reply. After it, the count is shown + 1 and the received file
		// sits one row above the end.
		int shown = list.getAdapter().getCount();
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("ok");
		chat.findViewById(R.id.iv_sending).performClick();
		awaitLive(() -> list.getAdapter().getCount() == shown + 1 && row(list, 0) != null);
		assertTrue(row(list, 1).findViewById(R.id.rLeftFileView).isShown());
		// Tapping the file view starts its download, which ends with an accessory record for the
		// full file.
		row(list, 1).findViewById(R.id.rLeftFileView).performClick();
		awaitLive(() -> downloaded(id, false) != null);
	}

	/** A voice message arriving in the open chat shows at once, downloads and plays when tapped. */
	@Test
	public void voiceArrivingInTheOpenChatShowsAndPlays() throws Exception {
		appLogin();
		Peer peer = peer();
		MessageDetailActivity chat = chatWith(peer);
		ListView list = rows(chat);
		// the chat loads its history off the main thread, then gives the list its adapter
		await(() -> list.getAdapter() != null);
		int shown = list.getAdapter().getCount();
		File amr = new File(App.appContext.getCacheDir(), "hello.amr");
		Files.write(amr.toPath(), "#!AMR\n0123456789".getBytes(StandardCharsets.UTF_8));
		AudioMessageBody voice = new AudioMessageBody("audio/amr", amr.getPath());
		// The 1-second duration is also given in the content's duration field.
		voice.setDuration(1);
		String id = peer.client.sendMessage(chatFrom(peer, 2, "{\"fileName\":\"hello.amr\",\"fileSize\":\"16B\",\"duration\":\"1\"}", 0, 0, voice));
		// The new row is shown without reopening the chat, on the chat's tick.
		awaitLive(() -> list.getAdapter().getCount() == shown + 1 && row(list, 0) != null);
		awaitLive(() -> downloaded(id, false) != null);
		// The media info is registered for the downloaded path, the file the app plays.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chat, Uri.fromFile(new File(downloaded(id, false)))), new ShadowMediaPlayer.MediaInfo(1000, 0));
		assertTrue(voiceBubble(list).isShown());
		voiceBubble(list).performClick();
		// the speaker icon shows it playing, and stopped once the second is played (the list redraws at most every 200 ms)
		await(() -> playIcon(list) == R.drawable.ly_msg_sel);
		// 2 s on the looper's clock passes the 1000 ms duration.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		await(() -> playIcon(list) == R.drawable.ly_msg_hover);
	}

	/** The voice bubble of the last row. */
	private static ViewGroup voiceBubble(ListView list) {
		// The first child of the left voice view is the bubble, whose first child is the speaker
		// icon that playIcon reads.
		return (ViewGroup) ((ViewGroup) row(list, 0).findViewById(R.id.vMessageLeftLyView_left)).getChildAt(0);
	}

	private static int playIcon(ListView list) {
		// Compares the resource the icon's drawable was made from: ly_msg_sel while playing,
		// ly_msg_hover when stopped.
		return shadowOf(((ImageView) voiceBubble(list).getChildAt(0)).getDrawable()).getCreatedFromResId();
	}

	/** Long-press → 转发 → the picker → a friend → OK: he gets the text marked forwarded with author and time, as the own row shows, under his name. */
	@Test
	public void forwardedTextReachesTheFriendWithItsMarks() throws Exception {
		JsonObject me = appLogin();
		Peer from = peer();
		Peer to = peer();
		// they ask, the app's user agrees on the new-friends screen
		for (Peer p : List.of(from, to)) {
			// Both peers apply to the app user, so the requests appear on his new-friends screen.
			rest(p.data, "HealthComm/memfriend/applyForAdd", ",\"id\":" + me.get("userId") + ",\"type\":0,\"frText\":\"hi\"");
		}
		ListView asks = (ListView) Robolectric.buildActivity(SsNewFriendsActivity.class).setup().get().findViewById(R.id.listview_contact_search);
		await(() -> asks.getAdapter().getCount() == 2);
		for (int i = 0; i < 2; i++) {
			// getView builds a fresh row for each request, and its tv_add accepts that request.
			asks.getAdapter().getView(i, null, asks).findViewById(R.id.tv_add).performClick();
		}
		await(() -> FriendController.getInstance().isFriend(from.userId) && FriendController.getInstance().isFriend(to.userId));
		MessageDetailActivity chat = chatWith(from);
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("周五见");
		chat.findViewById(R.id.iv_sending).performClick();
		// the chat with him holds earlier tests' messages: wait for the own row of this one at the end
		awaitLive(() -> rows(chat).getAdapter() != null && row(rows(chat), 0) != null && ((TextView) row(rows(chat), 0).findViewById(R.id.right_tv_chatcontent)).isShown()
				&& ((TextView) row(rows(chat), 0).findViewById(R.id.right_tv_chatcontent)).getText().toString().contains("周五见"));
		// A long press on the sent text opens its popup menu, where tvForwarding starts the
		// contact picker.
		row(rows(chat), 0).findViewById(R.id.right_tv_chatcontent).performLongClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvForwarding).performClick();
		Activity picker = Robolectric.buildActivity(SelectContactWithOrgListActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
		ListView contacts = (ListView) picker.findViewById(R.id.listview_contact_select);
		for (int i = 0; i < contacts.getAdapter().getCount(); i++) {
			Object item = contacts.getAdapter().getItem(i);
			// Only the row whose contact is the second peer is selected.
			if (item instanceof ContactBaseInfor && ((ContactBaseInfor) item).getUAId() == to.userId) {
				contacts.performItemClick(null, i, i);
			}
		}
		picker.findViewById(R.id.btn_ok).performClick();
		// rOk confirms the forward in the confirmation popup.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rOk).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The picker then opens the chat with the recipient, which becomes index 1 after the first
		// chat.
		chats.add(Robolectric.buildActivity(MessageDetailActivity.class, shadowOf(picker).getNextStartedActivity()).setup());
		MessageDetailActivity forwarded = chats.get(1).get();
		// nickName is "n" plus the 11-digit phone, 12 characters in all, so the title shows its
		// first 8 and "...".
		String name = to.data.get("nickName").getAsString();
		// his name, cut to fit
		assertEquals(name.substring(0, 8) + "...", ((TextView) forwarded.findViewById(R.id.detailtag)).getText().toString());

		// past the notice of the friendship, the chat message
		String got = "";
		// Skips events until a message body contains the chat command; a null from next (timeout)
		// ends the loop.
		for (Object e; !got.contains("0x04025001") && (e = to.next()) != null;) {
			got = e instanceof Message ? ((TextMessageBody) ((Message) e).getBodies().get(0)).getContent() : "";
		}
		JsonObject platform = JsonParser.parseString(got).getAsJsonObject();
		// Undoes the packing of chatFrom: Base64 decode, then gunzip of the chat fields.
		JsonObject sent = JsonParser.parseString(WiZipUtil.gunzip(Base64.getDecoder().decode(platform.get("data").getAsString()))).getAsJsonObject();
		assertTrue(sent.get("messageContent").getAsString().contains("周五见"));
		assertEquals(1, sent.get("isForward").getAsInt());
		assertEquals(me.get("userId").getAsLong(), sent.get("authorId").getAsLong());
		// The forward time is compared as a calendar date in the local time zone.
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		assertEquals(today, new SimpleDateFormat("yyyy/MM/dd").format(new Date(sent.get("forwardTime").getAsLong())));
		// the own row's mark
		awaitLive(() -> row(rows(forwarded), 0) != null);
		TextView mark = row(rows(forwarded), 0).findViewById(R.id.rightForward);
		assertTrue(mark.isShown());
		// The mark reads author name + 于 + date + 说, with the name as sent to the peer.
		assertEquals(sent.get("authorName").getAsString() + "于" + today + "说", mark.getText().toString());
	}

	/** A new head picture is uploaded as a file, then set as the user's icon. */
	@Test
	public void headPictureUploads() throws Exception {
		appLogin();
		CryptoController.setInstance(null);
		final Intent[] done = new Intent[1];
		// The upload reports its result on the local broadcast action "5377".
		listen("5377", new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				done[0] = intent;
			}
		});
		File icon = new File(App.appContext.getCacheDir(), "icon.png");
		Files.write(icon.toPath(), new byte[] { 1, 2, 3 });
		UploadUserIconRequest.IconListInfo info = new UploadUserIconRequest.IconListInfo();
		info.setIconInfo(new UploadUserIconRequest.IconInfo());
		info.getIconInfo().setUrl(icon.getPath());
		UserIconController.getInstance().uploadIcon(new ArrayList<>(List.of(info)));
		await(() -> done[0] != null);
		// WiMsgRet "0" is the reported result of a completed upload and icon change.
		assertEquals("0", done[0].getStringExtra("WiMsgRet"));
	}

	/** A group made from the group list with two friends: the chat's message reaches both, a member's read is counted, and its receipt lists who read it. */
	@Test
	public void groupMessageReachesMembersAndTheirReadIsCounted() throws Exception {
		JsonObject me = appLogin();
		// Each peer becomes a friend, so that both appear in the group's contact picker.
		List<Peer> both = List.of(peer(), peer());
		for (Peer p : both) {
			rest(me, "HealthComm/memfriend/applyForAdd", ",\"id\":" + p.userId + ",\"type\":0,\"frText\":\"hi\"");
			rest(p.data, "HealthComm/memfriend/agreeAdd", ",\"id\":" + me.get("userId"));
			await(() -> FriendController.getInstance().isFriend(p.userId));
		}
		GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class).setup().get();
		groups.findViewById(R.id.btn_add_group).performClick();
		Activity select = Robolectric.buildActivity(SelectContactWithOrgListActivity.class, shadowOf(groups).getNextStartedActivity()).setup().get();
		ListView contacts = (ListView) select.findViewById(R.id.listview_contact_select);
		List<Integer> rows = new ArrayList<>();
		// Picks the first two contacts with a positive UAId, rescanning on each pass until the
		// adapter holds both.
		await(() -> {
			rows.clear();
			for (int i = 0; rows.size() < 2 && contacts.getAdapter() != null && i < contacts.getAdapter().getCount(); i++) {
				Object item = contacts.getAdapter().getItem(i);
				if (item instanceof ContactBaseInfor && ((ContactBaseInfor) item).getUAId() > 0) {
					rows.add(i);
				}
			}
			return rows.size() == 2;
		});
		for (int row : rows) {
			contacts.performItemClick(null, row, row);
		}
		select.findViewById(R.id.btn_ok).performClick();
		await(() -> shadowOf(select).peekNextStartedActivity() != null);
		chats.add(Robolectric.buildActivity(MessageDetailActivity.class, shadowOf(select).getNextStartedActivity()).setup());
		MessageDetailActivity chat = chats.get(0).get();
		// the group's link id comes with its details, which the picker asks the server for as it opens the chat: a message sent before goes nowhere
		int gId = (int) chat.getIntent().getLongExtra("conversionId", 0);
		// Polls until the SDK knows the group's id on the chat link.
		await(() -> !android.text.TextUtils.isEmpty(CommunicationSDK.getInstance().getGroupMstpId(gId)));
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("hello group");
		chat.findViewById(R.id.iv_sending).performClick();
		Message[] got = new Message[2];
		await(() -> {
			for (int i = 0; i < 2; i++) {
				// Drains each peer's queue, dropping events that are not group messages, until
				// that peer's group message is found.
				for (Object e; got[i] == null && (e = both.get(i).events.poll()) != null;) {
					got[i] = e instanceof Message && ((Message) e).getChatType() == ChatType.GROUP ? (Message) e : null;
				}
			}
			return got[0] != null && got[1] != null;
		});
		Message msg = got[0];
		String id = msg.getMsgId();
		// Both members start as unread.
		await(() -> WiDbHelperMgr.getInstance().getGroupMsgStatusDao().getGroupMsgStatus(id).getUnreadCount() == 2);
		// The read receipt names the group, so it counts toward this group message.
		both.get(0).client.haveReadMessage(List.of(id), appMstpId(), msg.getGroupId());
		await(() -> WiDbHelperMgr.getInstance().getGroupMsgStatusDao().getGroupMsgStatus(id).getHasreadCount() == 1);
		ListView list = rows(chat);
		// The receipt shows the read count over the members, 1 of 2 after one read.
		awaitLive(() -> receipt(list).isShown() && "1/2".equals(receipt(list).getText().toString()));
		receipt(list).performClick();
		GroupUnReadActivity unread = Robolectric.buildActivity(GroupUnReadActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
		// Each grid should hold one member, the unread one and the read one, laid out and named.
		for (int grid : new int[] { R.id.gUnReadView, R.id.gReadView }) {
			GridView members = (GridView) unread.findViewById(grid);
			await(() -> members.getChildCount() == 1);
			assertTrue(members.getChildAt(0).isShown() && members.getChildAt(0).getHeight() > 0);
			assertTrue(((TextView) members.getChildAt(0).findViewById(R.id.mName)).getText().length() > 0);
		}
	}
}
