/*
 * Drives four screens used before sign-in, with Robolectric against a ScreenTestServer: password
 * login, the activation SMS code, the choice of how to recover a password, and two-step company
 * registration. Each test fills a screen's fields and clicks its button. Where the step goes
 * through the server, the test then waits on a condition that the server or the next started
 * activity makes true. It finally checks either the activity started next or what the server or
 * AppPreferences recorded.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.melmetec.tchat.loader.AppLoaderManager;
import com.melmetec.tchat.util.AppPreferences;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Password login, account activation's SMS code, the choice of how to recover a password, company registration. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
	/**
	 * A new server is made before each test and stopped after it, so each test registers the
	 * accounts and codes it needs.
	 */
	private ScreenTestServer server;

	@Before
	public void setUp() throws Exception {
		server = new ScreenTestServer();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void passwordLoginKeepsTheLoginAndOpensHome() throws Exception {
		// The account must exist on the server before the screen tries to sign in with that phone.
		server.register("13900000021", "小王");
		final WiLoginActivity login = Robolectric.buildActivity(WiLoginActivity.class).setup().get();
		login.phoneNumberEdit.setText("13900000021");
		login.passwordEdit.setText("secret1");
		login.findViewById(R.id.login_btn).performClick();
		// The login ends asynchronously, hence the wait. peekNextStartedActivity leaves the intent
		// queued, so the assertion below can still take it with getNextStartedActivity.
		ScreenTestServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(SsMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The nickname was given only at registration on the server, so this shows that the login
		// reply itself was stored, not just that the home screen opened.
		assertEquals("小王", AppPreferences.getLoginResponse().getData().getNickName());
	}

	@Test
	public void activationSendsAnSmsCodeAndOpensTheCodeField() throws Exception {
		final ActivateAccountActivity activate = Robolectric.buildActivity(ActivateAccountActivity.class).setup().get();
		((EditText) activate.findViewById(R.id.phoneNumber)).setText("13900000022");
		activate.findViewById(R.id.verifycode_btn).performClick();
		// The test treats the code field becoming enabled as the screen's sign that the send step
		// finished. The server must then also hold a code for that phone.
		ScreenTestServer.await(() -> activate.securityCodeEdit.isEnabled());
		assertNotNull(server.code("13900000022"));
	}

	@Test
	public void recoveryByCodeAsksForThePhoneFirst() {
		WiFindUserPwdActivity choose = Robolectric.buildActivity(WiFindUserPwdActivity.class).setup().get();
		choose.findViewById(R.id.rl_findpassword_byverifycode).performClick();
		// There is no wait here because the choice screen starts the next activity directly on the
		// click, without the server.
		Intent next = shadowOf(choose).getNextStartedActivity();
		assertEquals(WiInputPhoneFindUserPwdActivity.class.getName(), next.getComponent().getClassName());
		// Only the presence of the recovery type extra is checked, not its value.
		assertTrue(next.hasExtra("findpasswordtype"));
	}

	@Test
	public void newCompanyIsRegisteredWithItsManagersPhone() throws Exception {
		AppLoaderManager.getInstance().setLoaderType(1); // as the splash screen does before the login screen
		final CompanyRegisterArgCheckActivity check = Robolectric.buildActivity(CompanyRegisterArgCheckActivity.class).setup().get();
		check.companyNameEdit.setText("云康科技");
		check.phoneEdit.setText("13900000023");
		check.verifyCodeLayout.performClick();
		// The code is made by the server, so the test reads it back from there. The wait also
		// ensures the request has arrived before the code is typed.
		ScreenTestServer.await(() -> server.code("13900000023") != null);
		check.securityCodeEdit.setText(server.code("13900000023"));
		check.findViewById(R.id.next_btn).performClick();
		ScreenTestServer.await(() -> shadowOf(check).peekNextStartedActivity() != null);

		// The second step is built from the intent the first step started, so whatever the check
		// screen passed along reaches it.
		final CompanyRegisterActivity register = Robolectric.buildActivity(CompanyRegisterActivity.class,
				shadowOf(check).getNextStartedActivity()).setup().get();
		register.pwdEdit.setText("secret1");
		register.confirmPwdEdit.setText("secret1");
		register.findViewById(R.id.commit).performClick();
		ScreenTestServer.await(() -> shadowOf(register).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		// Success is judged by the manager's phone being saved among the recent users, besides the
		// main screen opening.
		assertTrue(AppPreferences.getRecentUsers().contains("13900000023"));
	}
}
