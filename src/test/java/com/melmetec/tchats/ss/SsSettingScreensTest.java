/*
 * Robolectric tests walk the settings screens, each with one logged-in account: the setup links
 * and logout, the about page, sending feedback, and changing the phone number with an SMS code.
 * next pops one queued start from a screen's shadow, so each call must follow the click that
 * caused it. After logout, a fresh welcome screen must also route to login.
 */
package com.melmetec.tchats.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchats.AgreementActivity;
import com.melmetec.tchats.WiWelcomeActivity;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Setup, about, feedback and account security. */
@RunWith(RobolectricTestRunner.class)
public class SsSettingScreensTest {
	private SsTestServer server;

	@Before
	public void setUp() throws Exception {
		server = new SsTestServer();
		server.loginAs("13800000041", "小吴");
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	/**
	 * Consumes one queued start per call; if nothing was started, getNextStartedActivity is null
	 * and this throws.
	 */
	private static String next(android.app.Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void setupLinksAndLogoutGoesToLogin() throws Exception {
		SsSettingSetUpActivity setup = Robolectric.buildActivity(SsSettingSetUpActivity.class).setup().get();
		setup.findViewById(R.id.yk_feedback_layout).performClick();
		assertEquals(SsFeedBackMainActivity.class.getName(), next(setup));
		setup.findViewById(R.id.yk_about_layout).performClick();
		assertEquals(SsAboutMainActivity.class.getName(), next(setup));
		setup.findViewById(R.id.btn_log_out).performClick();
		// The logout button opens a confirm alert; rOk confirms, and idling lets the logout finish
		// before the login start is read.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rOk).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(SsWiLoginActivity.class.getName(), next(setup));

		// the next start opens the login screen, not home
		AppPreferences.setUserGuideShown(true); // the guide was seen on the first start
		// The welcome screen does not start its next screen at once, so await polls until it does.
		WiWelcomeActivity splash = Robolectric.buildActivity(WiWelcomeActivity.class).setup().get();
		SsTestServer.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(SsWiLoginActivity.class.getName(), next(splash));
	}

	@Test
	public void aboutShowsVersionAndAgreement() {
		SsAboutMainActivity about = Robolectric.buildActivity(SsAboutMainActivity.class).setup().get();
		// Only the fixed prefix and a space are checked, so the version number itself may change.
		assertTrue(((TextView) about.findViewById(R.id.yk_version_tv)).getText().toString().startsWith("禾悦 "));
		about.findViewById(R.id.yk_agreement_layout).performClick();
		assertEquals(AgreementActivity.class.getName(), next(about));
	}

	@Test
	public void feedbackIsSentAndCounted() throws Exception {
		final SsFeedBackMainActivity feedback = Robolectric.buildActivity(SsFeedBackMainActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.feedback_submit_content)).setText("很好用");
		// The counter shows typed length over the limit: the three characters typed give 3/500.
		assertEquals("3/500", ((TextView) feedback.findViewById(R.id.feedback_submit_number)).getText().toString());
		feedback.findViewById(R.id.feedback_submit).performClick();
		SsTestServer.await(() -> feedback.isFinishing());
	}

	@Test
	public void securityScreensChangePhone() throws Exception {
		SsSettingSafeMainActivity safe = Robolectric.buildActivity(SsSettingSafeMainActivity.class).setup().get();
		assertEquals("13800000041", ((TextView) safe.findViewById(R.id.safe_phone)).getText().toString());
		safe.findViewById(R.id.yk_phone_layout).performClick();
		assertEquals(SsSettingSafePhoneActivity.class.getName(), next(safe));
		SsSettingSafePhoneActivity phone = Robolectric.buildActivity(SsSettingSafePhoneActivity.class).setup().get();
		phone.findViewById(R.id.safe_changephoneBtn).performClick();
		assertEquals(SsSettingSafeChangePhoneActivity.class.getName(), next(phone));

		final SsSettingSafeChangePhoneActivity change = Robolectric.buildActivity(SsSettingSafeChangePhoneActivity.class).setup().get();
		// The test types into the screen's fields directly; await waits until the code field is
		// enabled after the send-code answer.
		change.newPhoneEdit.setText("13800000042");
		change.sendCodeLayout.performClick();
		SsTestServer.await(() -> change.codeEdit.isEnabled());
		// server.code returns the last code printed for the new number, so it must be read after
		// the send.
		change.codeEdit.setText(server.code("13800000042"));
		change.findViewById(R.id.successBtn).performClick();
		// The screen finishes once the server accepts the change.
		SsTestServer.await(() -> change.isFinishing());
	}
}
