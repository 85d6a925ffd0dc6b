/*
 * A Robolectric test drives the company-registration check screen against a LocalServer on the
 * loopback address while no login is stored. start() copies System.out into a buffer so the
 * verification code the server prints can be read back, and points HttpManagerConstants at the
 * server's HTTP port; stop() undoes both. The test asks for a code, waits until it is printed,
 * types it in, and expects the next screen to start.
 */
package com.melmetec.tchat.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.melmetec.tchat.http.HttpManagerConstants;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchats.CompanyRegisterActivity;
import com.melmetec.tchats.CompanyRegisterArgCheckActivity;
import com.valtetro.yunkang.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** With no login kept, company registration's commands reach the local server and its answers the screen. */
@RunWith(RobolectricTestRunner.class)
public class PreLoginCommandTest {
	private LocalServer server;
	/**
	 * Collects everything printed to stdout during a test, and code() searches it.
	 */
	private final ByteArrayOutputStream sms = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;

	@Before
	public void start() throws Exception {
		// Each byte goes both to the buffer and to the original stdout, so the output still shows;
		// the stream flushes automatically.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				sms.write(b);
				stdout.write(b);
			}
		}, true));
		server = new LocalServer(0, 0, 0);
		// The port is read back from the server with httpPort(), so the root URL always matches
		// the server that is actually running.
		HttpManagerConstants.setRootURL("http://127.0.0.1:" + server.httpPort());
	}

	@After
	public void stop() throws Exception {
		server.stop();
		System.setOut(stdout);
		// The root URL is reset so that later tests do not keep the address of a stopped server.
		HttpManagerConstants.setRootURL(null);
	}

	private String code() throws Exception {
		// Takes the word characters that follow the printed phone number, using the first match
		// found; it returns null until the code has been printed.
		Matcher m = Pattern.compile("code for 13900000091: (\\w+)").matcher(sms.toString("UTF-8"));
		return m.find() ? m.group(1) : null;
	}

	@Test
	public void companyRegistrationChecksItsArgumentsBeforeAnyLogin() throws Exception {
		assertEquals(null, AppPreferences.getLoginResponse());
		CompanyRegisterArgCheckActivity check = Robolectric.buildActivity(CompanyRegisterArgCheckActivity.class).setup().get();
		((EditText) check.findViewById(R.id.companyName)).setText("云康科技");
		((EditText) check.findViewById(R.id.phoneNumber)).setText("13900000091");
		check.findViewById(R.id.verifycode_btn).performClick();
		// The loop polls at most 200 times at 25 ms each (about 5 s); if no code appears, null is
		// typed in and the check that follows fails.
		for (int i = 0; i < 200 && code() == null; i++) {
			Thread.sleep(25);
		}
		((EditText) check.findViewById(R.id.securityCode)).setText(code());
		check.findViewById(R.id.next_btn).performClick();
		// The main looper is idled so the posted server answer can start the next activity. peek
		// leaves the intent in place for getNextStartedActivity.
		for (int i = 0; i < 200 && shadowOf(check).peekNextStartedActivity() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		Intent next = shadowOf(check).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(CompanyRegisterActivity.class.getName(), next.getComponent().getClassName());
	}
}
