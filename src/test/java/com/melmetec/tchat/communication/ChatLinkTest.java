package com.melmetec.tchat.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmetec.mstplib.ConnectionListener;
import com.melmetec.mstplib.LoginInfo;
import com.melmetec.mstplib.MessageListener;
import com.melmetec.mstplib.MstpClient;
import com.melmetec.mstplib.UserInfo;
import com.melmetec.mstplib.message.Message;
import com.melmetec.mstplib.message.MessageStatus;
import com.melmetec.tchat.controller.ReceiveController;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.HttpManagerConstants;
import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.App;
import com.melmetec.tchats.MessageDetailActivity;
import com.valtetro.yunkang.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
	private static int phone = 2000;
	private LocalServer server;
	private final ByteArrayOutputStream sms = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;

	/** What a plain client (the peer) gets: messages and status pushes. */
	static final class Peer implements MessageListener, ConnectionListener {
		final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
		MstpClient client;
		long userId;

		public boolean onMessageRecv(List<Message> list) {
			events.addAll(list);
			return true;
		}

		public void onMessageStatus(String msgId, MessageStatus status, String from, List<String> list, String group) {
			events.add(status + " " + msgId);
		}

		public void onConnected() {
			events.add("connected");
		}

		public void onDisconnected(int reason) {
			events.add("disconnected " + reason);
		}

		Object next() throws Exception {
			return events.poll(10, TimeUnit.SECONDS);
		}
	}

	@Before
	public void start() throws Exception {
		System.setOut(new PrintStream(new java.io.OutputStream() {
			@Override
			public void write(int b) {
				sms.write(b);
				stdout.write(b);
			}
		}, true));
		org.robolectric.shadows.ShadowLog.stream = System.out;
		// the chat link's port is the app's setting (assets/config.properties, mstpPort)
		String port = (String) MemoryCache.getInstance().getValue("ServerPort");
		for (int i = 0; server == null; i++) {
			try {
				server = new LocalServer(0, 0, Integer.parseInt(port));
			} catch (java.net.BindException e) {
				// another run holds the port for a while
				if (i == 120) {
					throw e;
				}
				Thread.sleep(500);
			}
		}
		SsHttpManagerConstants.baseUrl = "http://127.0.0.1:" + server.restPort() + "/";
		HttpManagerConstants.setRootURL("http://127.0.0.1:" + server.httpPort());
		// Robolectric runs no bound service: hand the manager the service's binder as Android would
		CommunicationManager.getInstance().communicationServerBinder = (CommunicationService.CommunicationServiceBinder)
				Robolectric.setupService(CommunicationService.class).onBind(null);
	}

	@After
	public void stop() throws Exception {
		CommunicationSDK.getInstance().unbindSDK();
		server.stop();
		System.setOut(stdout);
		SsHttpManagerConstants.baseUrl = null;
		HttpManagerConstants.setRootURL(null);
	}

	private String post(String path, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(SsHttpManagerConstants.baseUrl + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Registers a new phone and logs in over REST; returns the login answer. */
	private String restLogin() throws Exception {
		String p = "1350000" + phone++;
		post("HealthComm/memacct/sendVerificationCode", "{\"phone\":\"" + p + "\",\"type\":1}");
		Matcher m = Pattern.compile("code for " + p + ": (\\w+)").matcher(sms.toString("UTF-8"));
		assertTrue(m.find());
		post("HealthComm/memacct/register", "{\"phone\":\"" + p + "\",\"verifyCode\":\"" + m.group(1)
				+ "\",\"password\":\"pw\",\"nickName\":\"n" + p + "\"}");
		return post("HealthComm/memacct/login", "{\"userAccount\":\"" + p + "\",\"userPassword\":\"pw\"}");
	}

	/** The app's user: REST login kept as SsWiLoginActivity.onLoginSuccess keeps it, then the chat link bound. */
	private void appLogin() throws Exception {
		String login = restLogin();
		AppPreferences.saveLoginResponse(login);
		UserSession.getInstance().saveLoginJson(login);
		assertTrue(ReceiveController.getInstance().bindSdk(null));
		await(() -> CommunicationManager.getInstance().getSdkBindStatus() == 4);
	}

	/** A second user on a plain client. */
	private Peer peer() throws Exception {
		JsonObject data = JsonParser.parseString(restLogin()).getAsJsonObject().getAsJsonObject("data");
		JsonObject token = data.getAsJsonObject("token");
		Peer peer = new Peer();
		peer.userId = data.get("userId").getAsLong();
		peer.client = MstpClient.getInstance(App.appContext, new UserInfo(token.get("appId").getAsString(), token.get("mstpId").getAsString()));
		peer.client.setConfig("mstp_host", "127.0.0.1");
		peer.client.setConfig("mstp_port", String.valueOf(server.mstpPort()));
		peer.client.setConnectionListener(peer);
		peer.client.setMessageListener(peer);
		LoginInfo info = new LoginInfo();
		info.setExpireTime(token.get("exptime").getAsLong());
		info.setCreationTime(token.get("creationTime").getAsLong());
		info.setServerSignature(token.get("signature").getAsString());
		assertEquals(0, peer.client.login(info));
		assertEquals("connected", peer.next());
		return peer;
	}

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

	/** Login reports the connection to the screens; logout ends it. */
	@Test
	public void loginBroadcastsConnectedAndLogoutEndsIt() throws Exception {
		final int[] status = new int[1];
		LocalBroadcastManager.getInstance(App.appContext).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				status[0] = intent.getIntExtra("sdk_status_code", 0);
			}
		}, new IntentFilter("sdk_status_chanage"));
		appLogin();
		await(() -> status[0] == 4);
		MstpClient client = CommunicationSDK.getInstance().getMstpClient();
		assertTrue(client.isConnected());
		CommunicationSDK.getInstance().unbindSDK();
		assertTrue(!client.isConnected());
		assertEquals(0, CommunicationManager.getInstance().getSdkBindStatus());
	}

	/** Text typed in the chat screen reaches the peer; the peer's read receipt marks it read. */
	@Test
	public void textReachesPeerAndReadReceiptComesBack() throws Exception {
		appLogin();
		Peer peer = peer();
		Intent intent = new Intent().putExtra("isGroup", false).putExtra("conversName", "peer").putExtra("conversionId", peer.userId);
		MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
		((android.widget.EditText) chat.findViewById(R.id.et_sendmessage)).setText("hello");
		chat.findViewById(R.id.iv_sending).performClick();
		Message got = (Message) peer.next();
		assertNotNull(got);
		assertEquals(CommunicationSDK.getInstance().getMstpClient().getMstpId(), got.getFrom());
		await(() -> WiDbHelperMgr.getInstance().getOrgDao().getMessage(got.getMsgId()) != null);
		peer.client.haveReadMessage(List.of(got.getMsgId()), CommunicationSDK.getInstance().getMstpClient().getMstpId());
		await(() -> WiDbHelperMgr.getInstance().getOrgDao().getMessage(got.getMsgId()).getMsgStatus() == 2);
	}
}
