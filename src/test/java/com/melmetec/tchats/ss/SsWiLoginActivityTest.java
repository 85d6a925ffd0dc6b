/*
 * Robolectric tests of the login screen against the local server. They cover SMS code login
 * reaching the main screen, each account getting its own database file named after its user id, a
 * restart with a saved login reopening that file, and the saved-accounts dropdown. Every login
 * follows the same steps: type the phone, request a code, and wait until the code field is
 * enabled. Then it types the code the server printed, presses login and waits for the next start.
 */
package com.melmetec.tchats.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchats.SsMainActivity;
import com.melmetec.tchats.WiWelcomeActivity;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Login by phone and SMS code against the local server. */
@RunWith(RobolectricTestRunner.class)
public class SsWiLoginActivityTest {
	private SsTestServer server;

	@Before
	public void setUp() throws Exception {
		server = new SsTestServer();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void smsCodeLoginOpensMainScreen() throws Exception {
		// The account must exist before login; login requests a fresh code, and code() returns the
		// last one printed.
		server.register("13800000001", "小王");
		final SsWiLoginActivity login = Robolectric.buildActivity(SsWiLoginActivity.class).setup().get();
		login.phoneInput.setText("13800000001");
		login.getVerifyCodeText.performClick();
		// The code field becomes enabled after the send-code answer, which arrives on a worker
		// thread.
		SsTestServer.await(() -> login.verifyCodeInput.isEnabled());

		login.verifyCodeInput.setText(server.code("13800000001"));
		login.findViewById(R.id.login_btn).performClick();
		SsTestServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertNotNull(AppPreferences.getLoginResponse());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(SsMainActivity.class.getName(), next.getComponent().getClassName());
	}

	/** Each user's login opens his own store (a file of his own); a start with the saved login opens it again. */
	@Test
	public void eachLoginOpensTheUsersOwnStore() throws Exception {
		File first = store(server.register("13800000003", "甲"));
		File second = store(server.register("13800000004", "乙"));
		login("13800000003");
		assertTrue(first.exists());
		login("13800000004");
		// The second login creates a second file and leaves the first one in place.
		assertTrue(second.exists() && first.exists());
		// the app ends and starts again with the second user's saved login
		WiDbHelperMgr.getInstance().closeDb();
		second.delete();
		// Marks the guide as seen, so the welcome screen goes on to act on the saved login.
		AppPreferences.setUserGuideShown(true);
		WiWelcomeActivity start = Robolectric.buildActivity(WiWelcomeActivity.class).setup().get();
		SsTestServer.await(() -> shadowOf(start).peekNextStartedActivity() != null);
		assertEquals(SsMainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(second.exists());
	}

	/** The file of the user's own store. */
	private static File store(String registered) {
		// The file is the user id plus .db in the app's database directory; for example, user id 7
		// gives 7.db.
		String userId = JsonParser.parseString(registered).getAsJsonObject().getAsJsonObject("data").get("userId").getAsString();
		return RuntimeEnvironment.getApplication().getDatabasePath(userId + ".db");
	}

	private void login(String phone) throws Exception {
		SsWiLoginActivity login = Robolectric.buildActivity(SsWiLoginActivity.class).setup().get();
		login.phoneInput.setText(phone);
		login.getVerifyCodeText.performClick();
		SsTestServer.await(() -> login.verifyCodeInput.isEnabled());
		login.verifyCodeInput.setText(server.code(phone));
		login.findViewById(R.id.login_btn).performClick();
		SsTestServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(SsMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void savedAccountsDropdownOpens() throws Exception {
		AppPreferences.saveRecentUser("13800000002");
		SsWiLoginActivity login = Robolectric.buildActivity(SsWiLoginActivity.class).setup().get();
		// Called directly so the focus callback has run before pullIcon is clicked.
		login.onWindowFocusChanged(true);
		login.pullIcon.performClick();
		// The dropdown is found as the application's latest popup window and must be showing.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}
}
