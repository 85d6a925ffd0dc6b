/*
 * Starts a local server whose real ports are read back after passing 0, and points both app HTTP
 * roots at it. It also tees System.out into a buffer, so verification codes the server prints can
 * be read back. Tests create accounts over plain HTTP with register or signIn, then bindChatLink
 * opens the push connection for the saved login. stop and unbindChatLink undo the global changes.
 * await is the shared polling loop that drives the main looper.
 */
package com.melmetec.tchats;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melmetec.tchat.communication.CommunicationManager;
import com.melmetec.tchat.communication.CommunicationSDK;
import com.melmetec.tchat.communication.CommunicationService;
import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.controller.ReceiveController;
import com.melmetec.tchat.http.HttpManagerConstants;
import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.management.cache.WiCacheManagement;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.UserSession;

import localserver.LocalServer;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The local server for the screen tests, with accounts made and signed in as the login screen does. */
final class ScreenTestServer {
	final LocalServer server;
	/**
	 * Collects everything printed while this object is alive; stdout is the stream to echo to and
	 * to restore.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;
	/**
	 * The ServerPort value that bindChatLink replaced; it stays null when no link was bound, which
	 * unbindChatLink checks.
	 */
	private Object port;

	ScreenTestServer() throws Exception {
		// Each byte goes both to the buffer and to the real stdout, with autoflush on.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				out.write(b);
				stdout.write(b);
			}
		}, true));
		server = new LocalServer(0, 0, 0);
		// Both HTTP layers read these global settings, so they must point here before any request
		// is made.
		SsHttpManagerConstants.baseUrl = "http://127.0.0.1:" + server.restPort() + "/";
		HttpManagerConstants.setRootURL("http://127.0.0.1:" + server.httpPort());
	}

	void stop() throws Exception {
		server.stop();
		System.setOut(stdout);
		SsHttpManagerConstants.baseUrl = null;
	}

	/** Registers phone and returns the login answer (data.userId, data.lgParam ...). */
	String register(String phone, String nickName) throws Exception {
		// register needs the code that this request makes the server print for the phone.
		post("HealthComm/memacct/sendVerificationCode", "{\"phone\":\"" + phone + "\",\"type\":1}");
		return post("HealthComm/memacct/register", "{\"phone\":\"" + phone + "\",\"verifyCode\":\"" + code(phone)
				+ "\",\"password\":\"secret1\",\"nickName\":\"" + nickName + "\",\"sex\":\"男\"}");
	}

	/** Registers phone and keeps its login as SsWiLoginActivity.onLoginSuccess does. */
	String signIn(String phone, String nickName) throws Exception {
		String login = register(phone, nickName);
		// Saves the login, the last account and login state 2, in that order, as the login screen
		// does.
		AppPreferences.saveLoginResponse(login);
		AppPreferences.setLastAccount(phone);
		UserManager.getInstance().setLoginState(2);
		// the command API encrypts with the new login's session
		CryptoController.setInstance(null);
		return login;
	}

	/** Binds the chat link (which brings the server's pushes) for the saved login, as after login. */
	void bindChatLink() throws Exception {
		// The old port is kept so that unbindChatLink can put it back.
		port = MemoryCache.getInstance().getValue("ServerPort");
		MemoryCache.getInstance().putValue("ServerPort", String.valueOf(server.mstpPort()));
		// The service's binder is written by reflection into CommunicationManager's private field,
		// in place of a real bind; renaming that field makes this throw NoSuchFieldException.
		Field binder = CommunicationManager.class.getDeclaredField("communicationServerBinder");
		binder.setAccessible(true);
		binder.set(CommunicationManager.getInstance(), Robolectric.setupService(CommunicationService.class).onBind(null));
		// The user cache is set up for the saved login before the SDK binds.
		WiCacheManagement.getInstance().initUserCache(String.valueOf(UserSession.getUserId()));
		if (!ReceiveController.getInstance().bindSdk(null)) {
			throw new AssertionError("chat link not bound");
		}
		// Returns only once the bind status reads 4; otherwise await fails.
		await(() -> CommunicationManager.getInstance().getSdkBindStatus() == 4);
	}

	void unbindChatLink() {
		if (port == null) {
			return;
		}
		CommunicationSDK.getInstance().unbindSDK();
		MemoryCache.getInstance().putValue("ServerPort", port);
	}

	String code(String phone) {
		// Scans all output so far, and the last match wins, so a second code request for the same
		// phone replaces the first; returns null when none was printed.
		Matcher m = Pattern.compile("code for " + phone + ": (\\w+)").matcher(new String(out.toByteArray(), StandardCharsets.UTF_8));
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	String post(String path, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(SsHttpManagerConstants.baseUrl + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		// getInputStream throws IOException on an HTTP error status, so a refused request fails
		// the test rather than returning a body.
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Runs the main looper until cond holds (Volley answers on worker threads). */
	static void await(Callable<Boolean> cond) throws Exception {
		// Up to 800 tries 25 ms apart, about 20 s of sleeping plus the idling and checking time,
		// then an AssertionError.
		for (int i = 0; i < 800; i++) {
			// Idling first lets results posted to the main thread run before cond is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("timed out");
	}
}
