package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.melmetec.tchats.ss.SsWiLoginActivity;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Screens that answer over the command API: feedback and changing the password. */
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
		ScreenTestServer.await(feedback::isFinishing);
		assertEquals(feedback.getString(R.string.suggestion_feedback_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changedPasswordIsNeededForTheNextLogin() throws Exception {
		final WiModifyUserPwdActivity change = Robolectric.buildActivity(WiModifyUserPwdActivity.class).setup().get();
		((EditText) change.findViewById(R.id.old_pwd_et)).setText("secret1");
		((EditText) change.findViewById(R.id.new_pwd_et)).setText("secret2");
		((EditText) change.findViewById(R.id.makesure_pwd_et)).setText("secret2");
		change.findViewById(R.id.next_btn).performClick();
		ScreenTestServer.await(() -> shadowOf(change).peekNextStartedActivity() != null);
		assertEquals(SsWiLoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());

		final WiLoginActivity login = Robolectric.buildActivity(WiLoginActivity.class).setup().get();
		login.phoneNumberEdit.setText("13900000051");
		login.passwordEdit.setText("secret2");
		login.findViewById(R.id.login_btn).performClick();
		ScreenTestServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(SsMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}
