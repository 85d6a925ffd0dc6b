package com.melmetec.tchats.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchats.SsMainActivity;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		server.register("13800000001", "小王");
		final SsWiLoginActivity login = Robolectric.buildActivity(SsWiLoginActivity.class).setup().get();
		login.phoneInput.setText("13800000001");
		login.getVerifyCodeText.performClick();
		SsTestServer.await(() -> login.verifyCodeInput.isEnabled());

		login.verifyCodeInput.setText(server.code("13800000001"));
		login.findViewById(R.id.login_btn).performClick();
		SsTestServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertNotNull(AppPreferences.getLoginResponse());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(SsMainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void savedAccountsDropdownOpens() throws Exception {
		AppPreferences.saveRecentUser("13800000002");
		SsWiLoginActivity login = Robolectric.buildActivity(SsWiLoginActivity.class).setup().get();
		login.onWindowFocusChanged(true);
		login.pullIcon.performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}
}
