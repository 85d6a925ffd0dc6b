/*
 * Starts a LocalServer on free ports and points the app's static base URL at it. It also copies
 * everything written to System.out, so the SMS codes and invites the server prints can be read
 * back. A test creates one instance, calls register or loginAs to get a login answer JSON, and
 * passes that answer to postAs, userId and makeFriends. stop must be called to restore System.out
 * and clear the base URL. await is how tests wait for network answers: it idles the Robolectric
 * main looper in a poll loop.
 */
package com.melmetec.tchats.ss;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.controller2.FriendController;
import com.melmetec.tchat.core.UserSession;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchats.UserManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import localserver.LocalServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The local server on free ports for this part's tests; reads the SMS codes it prints. */
public final class SsTestServer {
	public final LocalServer server;
	/**
	 * Grows for the object's whole life; printed and code read all of it every time, so a later
	 * code wins over an earlier one.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * The original stream, which receives a copy of every captured byte and is restored by stop.
	 */
	private final PrintStream stdout = System.out;

	public SsTestServer() throws Exception {
		// Each byte goes to both the buffer and the original stream; autoflush makes println
		// output appear right away.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				out.write(b);
				stdout.write(b);
			}
		}, true));
		// Port 0 lets the server choose free ports; restPort reports the one used for REST.
		server = new LocalServer(0, 0, 0);
		// baseUrl is static, so all the app's requests go to this server until stop sets it back
		// to null.
		SsHttpManagerConstants.baseUrl = "http://127.0.0.1:" + server.restPort() + "/";
	}

	public void stop() throws Exception {
		server.stop();
		System.setOut(stdout);
		SsHttpManagerConstants.baseUrl = null;
	}

	/** What the server printed so far. */
	public String printed() {
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** The last code the server sent to phone. */
	public String code(String phone) {
		// Scans everything printed and keeps the last match, or returns null if there is none. For
		// example, "code for 13800000011: ab12" printed twice with different codes returns the
		// second code. The phone goes into the pattern as is, which matches only when it has no
		// regex characters.
		Matcher m = Pattern.compile("code for " + phone + ": (\\w+)").matcher(new String(out.toByteArray(), StandardCharsets.UTF_8));
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	/** Posts a JSON body to a REST path and returns the answer. */
	public String post(String path, String json) throws Exception {
		// setDoOutput makes this a POST; an HTTP error status makes getInputStream throw
		// IOException instead of returning a body.
		HttpURLConnection c = (HttpURLConnection) new URL(SsHttpManagerConstants.baseUrl + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Registers an account the way the app's register screen does; returns the login answer. */
	public String register(String phone, String nickName) throws Exception {
		// The code request must come first, because code(phone) reads the code the server printed
		// for it.
		post("HealthComm/memacct/sendVerificationCode", "{\"phone\":\"" + phone + "\",\"type\":1}");
		return post("HealthComm/memacct/register", "{\"phone\":\"" + phone + "\",\"verifyCode\":\"" + code(phone)
				+ "\",\"password\":\"x\",\"nickName\":\"" + nickName + "\",\"sex\":\"男\"}");
	}

	/** Posts as the account of a login answer (userId and lgParam added to the fields). */
	public String postAs(String login, String path, JsonObject fields) throws Exception {
		// Writes userId and lgParam from the login answer's data object into the caller's fields,
		// replacing any entries with those names.
		JsonObject data = JsonParser.parseString(login).getAsJsonObject().getAsJsonObject("data");
		fields.add("userId", data.get("userId"));
		fields.add("lgParam", data.get("lgParam"));
		return post(path, fields.toString());
	}

	/** The user id of a login answer. */
	public static int userId(String login) {
		// Throws if the answer has no data or userId, as after a failed register.
		return JsonParser.parseString(login).getAsJsonObject().getAsJsonObject("data").get("userId").getAsInt();
	}

	/** Makes two accounts friends: b applies, a agrees. */
	public void makeFriends(String a, String b) throws Exception {
		JsonObject apply = new JsonObject();
		apply.addProperty("id", userId(a));
		apply.addProperty("frText", "hi");
		ok(postAs(b, "HealthComm/memfriend/applyForAdd", apply));
		JsonObject agree = new JsonObject();
		agree.addProperty("id", userId(b));
		ok(postAs(a, "HealthComm/memfriend/agreeAdd", agree));
	}

	private static void ok(String answer) {
		if (!answer.contains("\"succeed\":\"true\"")) {
			throw new AssertionError(answer);
		}
	}

	/** Registers and keeps the login as the login screen does (SsWiLoginActivity.onLoginSuccess). */
	public String loginAs(String phone, String nickName) throws Exception {
		// Saves the login, sets login state 2, refreshes the user info and waits until UserSession
		// holds it, so screens built next see a complete session.
		String login = register(phone, nickName);
		AppPreferences.saveLoginResponse(login);
		AppPreferences.setLastAccount(phone);
		UserManager.getInstance().setLoginState(2);
		FriendController.getInstance().refreshCurrentUserInfo();
		await(() -> UserSession.getInstance().getUserInfo() != null);
		return login;
	}

	/** Runs the main looper until cond holds (Volley answers on worker threads). */
	public static void await(java.util.concurrent.Callable<Boolean> cond) throws Exception {
		// At most 800 rounds with a 25 ms sleep, about 20 seconds plus idle time, before failing.
		// The condition is checked after each idle, so callbacks posted to the main thread run
		// before it is tested.
		for (int i = 0; i < 800; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("timed out");
	}
}
