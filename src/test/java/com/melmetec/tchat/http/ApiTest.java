/*
 * Runs the app's REST requests and its encrypted command API against a LocalServer started for
 * each test. start sends System.out into a buffer because the server prints SMS verification codes
 * there. signIn reads the code from that buffer to register, then logs in and saves the login
 * response, which is the session that UserSession later reports. call installs a callback on a
 * request and waits through await for a success. stop restores stdout and clears both base URLs so
 * that no later test keeps this server's address.
 */
package com.melmetec.tchat.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.melmetec.tchat.communication.CommunicationManager;
import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.controller2.AppUpdateManager;
import com.melmetec.tchat.controller2.CompanyManager;
import com.melmetec.tchat.controller2.TerminalManager;
import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.request.LoginVolleyRequest;
import com.melmetec.tchat.http.ss.request.RegisteVolleyRequest;
import com.melmetec.tchat.http.ss.request.SendVerificationCodeVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.LoginResponse;
import com.melmetec.tchat.management.init.InitCompanyInfoStateMachine;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchats.App;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The REST API (Volley requests) and the encrypted command API (through the message bus) against the local server. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
	private LocalServer server;
	/**
	 * Receives everything printed to System.out while a test runs; signIn searches it for the code
	 * line.
	 */
	private final ByteArrayOutputStream sms = new ByteArrayOutputStream();
	/**
	 * Kept so that stop can put the original stream back.
	 */
	private final PrintStream stdout = System.out;

	@Before
	public void start() throws Exception {
		System.setOut(new PrintStream(sms, true));
		// the chat link port is the one in assets/config.properties
		server = new LocalServer(0, 0, 8090);
		SsHttpManagerConstants.baseUrl = "http://127.0.0.1:" + server.restPort() + "/";
		HttpManagerConstants.setRootURL("http://127.0.0.1:" + server.httpPort());
	}

	@After
	public void stop() throws Exception {
		server.stop();
		System.setOut(stdout);
		SsHttpManagerConstants.baseUrl = null;
		HttpManagerConstants.setRootURL(null);
	}

	/** Sends a REST request and returns its parsed answer. */
	private BaseResponse call(BaseVolleyRequest request) throws Exception {
		// A one-element array lets the anonymous callback write the answer that this method
		// returns.
		final BaseResponse[] answer = new BaseResponse[1];
		request.volleyResponseContent = new BaseVolleyRequest.VolleyResponseContent() {
			@Override
			public void responseSuccess(BaseResponse response) {
				answer[0] = response;
			}

			@Override
			public void responseFail() {
			}
		};
		request.send();
		await(() -> answer[0] != null);
		return answer[0];
	}

	private static void await(Callable<Boolean> cond) throws Exception {
		// Runs up to 400 rounds of 25 ms, about 10 seconds in all; each round first runs pending
		// main-looper work so that callbacks posted there get delivered.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("timed out");
	}

	/** Registers phone with the SMS code, logs in with the password and keeps the login. */
	private LoginResponse signIn(String phone) throws Exception {
		call(new SendVerificationCodeVolleyRequest(phone, 1, null));
		// The code is taken from the printed line that names the phone, for example "code for
		// <phone>: ab12" gives group(1) = "ab12".
		Matcher m = Pattern.compile("code for " + phone + ": (\\w+)").matcher(sms.toString("UTF-8"));
		assertTrue(m.find());
		assertTrue(call(new RegisteVolleyRequest(phone, m.group(1), "secret1", "男", "tester", "男", null)).operateSuccess());
		LoginResponse login = (LoginResponse) call(new LoginVolleyRequest(phone, "secret1", "", null));
		assertTrue(login.operateSuccess());
		// Saving the login as JSON makes it the app's current login.
		AppPreferences.saveLoginResponse(WiJsonTools.bean2Json(login));
		return login;
	}

	/** REST login, then the command API asks for the user's devices. */
	@Test
	public void registerLoginAndCommand() throws Exception {
		String phone = "13900000011";
		LoginResponse login = signIn(phone);
		assertEquals(login.getData().getUserId(), UserSession.getUAId());
		assertEquals(login.getData().getLgParam().getSession(), UserSession.getSessionId());
		// A wrong password must not succeed.
		assertTrue(!((LoginResponse) call(new LoginVolleyRequest(phone, "wrong1", "", null))).operateSuccess());

		// 0x0429 goes out encrypted with the session and its result 0x1429 comes back as a local broadcast
		CryptoController.setInstance(null);
		final Intent[] result = new Intent[1];
		LocalBroadcastManager.getInstance(App.appContext).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				result[0] = intent;
			}
		}, new IntentFilter("5161"));
		assertTrue(TerminalManager.getInstance().requestTerminalList());
		await(() -> result[0] != null);
		// A WiMsgRet of "0" is the success result.
		assertEquals("0", result[0].getStringExtra("WiMsgRet"));
	}

	/** After login the chat link signs in with the login's token. */
	@Test
	public void chatLinkLogsIn() throws Exception {
		signIn("13900000012");
		assertTrue(CommunicationManager.getInstance().bindSDK(null));
		// bindSDK only starts the link; the sign-in finishes later, so the test waits until the
		// status reads 4.
		await(() -> CommunicationManager.getInstance().getSdkBindStatus() == 4);
	}

	/** Asked by hand, the version check tells that this is the newest version. */
	@Test
	public void updateCheckSaysNewest() throws Exception {
		signIn("13900000013");
		CryptoController.setInstance(null);
		AppUpdateManager.getInstance().checkVersion(false);
		// The answer appears as a toast whose text says this is already the newest version.
		await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** After login the company data loads step by step from the command API, then the chat link is told to sign in. */
	@Test
	public void companyDataLoads() throws Exception {
		LoginResponse login = signIn("13900000014");
		CryptoController.setInstance(null);
		final boolean[] bind = new boolean[1];
		LocalBroadcastManager.getInstance(App.appContext).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				bind[0] = true;
			}
		}, new IntentFilter(CompanyManager.ACTION_BIND_SDK));
		// The machine for the logged-in user's id comes from CompanyManager and moves on as each
		// command reply arrives.
		InitCompanyInfoStateMachine machine = CompanyManager.getInstance().getStateMachine(login.getData().getUserId());
		machine.start();
		// the bind broadcast is left out while the chat link is still signed in from an earlier test
		await(() -> machine.getState() == InitCompanyInfoStateMachine.CompanyProcessState.STATE_FINISHED
				&& (bind[0] || CommunicationManager.getInstance().getSdkBindStatus() == 4));
	}
}
