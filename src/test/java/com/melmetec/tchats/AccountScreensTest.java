/*
 * Exercises account screens against a ScreenTestServer that setUp starts with a user signed in and
 * tearDown stops. Each test fills a screen's fields, clicks its button and uses
 * ScreenTestServer.await to poll until an answer from the command API changes the screen, a toast
 * or a broadcast. The device test repeats the SMS verify flow under two device ids and then reads
 * the device list. The password test changes the password and then logs in with the new one
 * through login.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.tchat.http.HttpManagerConstants;
import com.melmetec.tchat.loader.AppLoaderManager;
import com.melmetec.tchats.ss.SsWiLoginActivity;
import com.valtetro.yunkang.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Screens that answer over the command API: feedback, logged-in devices, changing the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
	private ScreenTestServer server;

	@Before
	public void setUp() throws Exception {
		server = new ScreenTestServer();
		server.signIn("13900000051", "小周");
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void feedbackIsSubmittedAndConfirmed() throws Exception {
		final QuestionFeedbackActivity feedback = Robolectric.buildActivity(QuestionFeedbackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.edt_title)).setText("建议");
		((EditText) feedback.findViewById(R.id.edt_content)).setText("希望增加夜间模式，谢谢");
		feedback.findViewById(R.id.mSender).performClick();
		// A successful send finishes the page and shows the success toast.
		ScreenTestServer.await(feedback::isFinishing);
		assertEquals(feedback.getString(R.string.suggestion_feedback_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedFeedbackKeepsThePageOpen() throws Exception {
		HttpManagerConstants.setRootURL("http://127.0.0.1:1"); // the command API cannot be reached
		final QuestionFeedbackActivity feedback = Robolectric.buildActivity(QuestionFeedbackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.edt_title)).setText("建议");
		((EditText) feedback.findViewById(R.id.edt_content)).setText("希望增加夜间模式，谢谢");
		final boolean[] answered = {false};
		LocalBroadcastManager.getInstance(feedback).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A WiMsgRet other than "0", including a missing extra, counts as a failed answer.
				answered[0] = !"0".equals(intent.getStringExtra("WiMsgRet"));
			}
		}, new IntentFilter("5177"));
		feedback.findViewById(R.id.mSender).performClick();
		ScreenTestServer.await(() -> answered[0]);
		// After the failed answer the page must stay open with the typed content kept.
		assertFalse(feedback.isFinishing());
		assertEquals("希望增加夜间模式，谢谢", ((EditText) feedback.findViewById(R.id.edt_content)).getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void newDeviceLogsInWithAnSmsCodeAndIsThenListed() throws Exception {
		// another phone first, then this one, each from its app's start
		for (String device : new String[] {"e5f6a7", "a1b2c3"}) {
			// Setting ANDROID_ID before each pass makes the verify screen report a different
			// device each time.
			Settings.Secure.putString(App.appContext.getContentResolver(), Settings.Secure.ANDROID_ID, device);
			AppLoaderManager.getInstance().setLoaderType(1); // as the splash screen does
			// The toast is reset so the await below sees only this pass's confirmation.
			ShadowToast.reset();
			Intent start = new Intent().putExtra("phoneNumber", "13900000051").putExtra("password", "secret1");
			final TerminalVerifyActivity verify = Robolectric.buildActivity(TerminalVerifyActivity.class, start).setup().get();
			verify.resendButton.performClick();
			ScreenTestServer.await(() -> verify.getString(R.string.get_verfiy_ok).equals(ShadowToast.getTextOfLatestToast()));
			verify.securityCodeInput.setText(server.code("13900000051"));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the fast-click guard
			verify.nextButton.performClick();
			// Each pass waits until the verify screen finishes before the next device starts.
			ScreenTestServer.await(verify::isFinishing);
		}

		final DeviceManageActivity devices = Robolectric.buildActivity(DeviceManageActivity.class).setup().get();
		final TextView lastLogin = devices.findViewById(R.id.tv_last_time);
		// The screen is read only once the last login time has been filled in.
		ScreenTestServer.await(() -> lastLogin.length() > 0);
		// Only one entry is expected in deviceList: the other phone, while this phone sits in the
		// header.
		assertEquals(1, devices.deviceList.size());
		AppStartTest.show(devices);
		// this phone's header, then the other phone's row below it
		ListView others = devices.findViewById(R.id.list_other_devices);
		assertEquals(1, others.getChildCount());
		assertTrue(lastLogin.isShown());
		// The header with the last login time must sit above the other phone's row.
		assertTrue(top(lastLogin) < top(others.getChildAt(0)));
	}

	/**
	 * Returns the view's y position on screen from getLocationOnScreen.
	 */
	private static int top(View v) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		return at[1];
	}

	@Test
	public void changedPasswordIsNeededForTheNextLogin() throws Exception {
		final WiModifyUserPwdActivity change = Robolectric.buildActivity(WiModifyUserPwdActivity.class).setup().get();
		((EditText) change.findViewById(R.id.old_pwd_et)).setText("secret1");
		((EditText) change.findViewById(R.id.new_pwd_et)).setText("secret2");
		((EditText) change.findViewById(R.id.makesure_pwd_et)).setText("secret2");
		change.findViewById(R.id.next_btn).performClick();
		ScreenTestServer.await(() -> shadowOf(change).peekNextStartedActivity() != null);
		// Submitting a new password sends the user to the login screen.
		assertEquals(SsWiLoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());

		// Logging in with secret2 shows the new password is the one accepted.
		login("secret2");
	}

	/** Logs in on the old login screen (the command API login) and checks it reaches home. */
	private void login(String password) throws Exception {
		final WiLoginActivity login = Robolectric.buildActivity(WiLoginActivity.class).setup().get();
		login.phoneNumberEdit.setText("13900000051");
		login.passwordEdit.setText(password);
		login.findViewById(R.id.login_btn).performClick();
		ScreenTestServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
		// Reaching SsMainActivity is what shows the login succeeded.
		assertEquals(SsMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}
