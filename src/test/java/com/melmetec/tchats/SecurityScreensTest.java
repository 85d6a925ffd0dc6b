/*
 * Exercises the password screens against the local server, with an account made and signed in
 * fresh in setUp. One test enters the login password to reach gesture setup. Another sets three
 * security questions with answers, resets the password by answering the question the server names,
 * and then logs in with the new password. The last resets by SMS code and expects the app to
 * return to the login screen. Each screen is built from the previous screen's started intent, so
 * extras pass along as they do in the app.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.melmetec.tchat.loader.AppLoaderManager;
import com.melmetec.tchats.ss.SsWiLoginActivity;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Screens that check the login password or the security questions over the command API. */
@RunWith(RobolectricTestRunner.class)
public class SecurityScreensTest {
	private ScreenTestServer server;

	@Before
	public void setUp() throws Exception {
		server = new ScreenTestServer();
		server.signIn("13900000061", "小吴");
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void rightPasswordOpensTheGestureSetup() throws Exception {
		InputUserPwdActivity input = Robolectric.buildActivity(InputUserPwdActivity.class).setup().get();
		((EditText) input.findViewById(R.id.edt_pwd)).setText("secret1");
		input.findViewById(R.id.mSender).performClick();
		// Waits for the server's check before reading the started activity.
		ScreenTestServer.await(() -> shadowOf(input).peekNextStartedActivity() != null);
		assertEquals(WiCreateOrResetGesturePwdActivity.class.getName(),
				shadowOf(input).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void securityAnswersResetAForgottenPassword() throws Exception {
		FindUserPwdActivity check = Robolectric.buildActivity(FindUserPwdActivity.class).setup().get();
		((EditText) check.findViewById(R.id.encrypted_pwd_et)).setText("secret1");
		// The current password has to be accepted before the question setup opens.
		check.findViewById(R.id.encrypted_find_submit_btn).performClick();
		ScreenTestServer.await(() -> shadowOf(check).peekNextStartedActivity() != null);

		WiModifyUserPwdSettingActivity questions = Robolectric.buildActivity(WiModifyUserPwdSettingActivity.class,
				shadowOf(check).getNextStartedActivity()).setup().get();
		String[] all = questions.getResources().getStringArray(R.array.encrypted_question);
		int[] answers = {R.id.et_encryptede_one, R.id.et_encryptede_two, R.id.et_encryptede_three};
		// Each question is fed through the screen's handler, with the slot number as what and the
		// question text as obj; the answer for slot k is a followed by k.
		for (int i = 0; i < 3; i++) {
			// what the question dialog hands back for slot i+1
			questions.handler.obtainMessage(i + 1, all[i]).sendToTarget();
			((EditText) questions.findViewById(answers[i])).setText("a" + (i + 1));
		}
		// The handler messages are delivered on the looper; once the third slot is set, all three
		// have been taken.
		ScreenTestServer.await(() -> questions.selectedQuestion3 != null);
		questions.findViewById(R.id.btn_next).performClick();
		// The screen finishes once the server has saved the questions.
		ScreenTestServer.await(questions::isFinishing);

		Intent byQuestion = new Intent().putExtra("findpasswordtype", WiFindUserPwdActivity.FIND_TYPE_ENCRYPTED);
		WiInputPhoneFindUserPwdActivity phone = Robolectric.buildActivity(WiInputPhoneFindUserPwdActivity.class, byQuestion).setup().get();
		((EditText) phone.findViewById(R.id.rl_inputphone_find)).setText("13900000061");
		phone.nextButton.performClick();
		ScreenTestServer.await(() -> shadowOf(phone).peekNextStartedActivity() != null);
		Intent next = shadowOf(phone).getNextStartedActivity();

		WiEncryptedFindUserPwdActivity reset = Robolectric.buildActivity(WiEncryptedFindUserPwdActivity.class, next).setup().get();
		((EditText) reset.findViewById(R.id.rl_findpassword_byverifycode)).setText("a" + next.getIntExtra("sRustId", 0));
		((EditText) reset.findViewById(R.id.encrypted_newpwd_et)).setText("secret3");
		((EditText) reset.findViewById(R.id.encrypted_makesure_pwd_et)).setText("secret3");
		reset.findViewById(R.id.encrypted_makesure_pwd_btn_submit).performClick();
		EditText confirm = reset.findViewById(R.id.encrypted_makesure_pwd_et);
		// An emptied confirm field is taken as the sign that the reset was answered.
		ScreenTestServer.await(() -> confirm.length() == 0);

		WiLoginActivity login = Robolectric.buildActivity(WiLoginActivity.class).setup().get();
		login.phoneNumberEdit.setText("13900000061");
		login.passwordEdit.setText("secret3");
		// Logging in with the new password proves the reset took effect; success must start
		// SsMainActivity.
		login.findViewById(R.id.login_btn).performClick();
		ScreenTestServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(SsMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void smsCodeResetsAForgottenPasswordAndReturnsToLogin() throws Exception {
		AppLoaderManager.getInstance().setLoaderType(1); // as the splash screen does; the loader answers 5122
		WiInputPhoneFindUserPwdActivity phone = Robolectric.buildActivity(WiInputPhoneFindUserPwdActivity.class,
				new Intent().putExtra("findpasswordtype", WiFindUserPwdActivity.FIND_TYPE_VERIFY_CODE)).setup().get();
		((EditText) phone.findViewById(R.id.rl_inputphone_find)).setText("13900000061");
		phone.nextButton.performClick();
		// The reset screen is started at once, without waiting for the server.
		WiResetUserPwdActivity reset = Robolectric.buildActivity(WiResetUserPwdActivity.class,
				shadowOf(phone).getNextStartedActivity()).setup().get();
		reset.getCodeLayout.performClick();
		// The success toast means the code request was answered, so the server has printed the
		// code by then.
		ScreenTestServer.await(() -> reset.getString(R.string.get_verfiy_ok).equals(ShadowToast.getTextOfLatestToast()));
		// Reads the latest code printed for this phone.
		reset.securityCodeInput.setText(server.code("13900000061"));
		((EditText) reset.findViewById(R.id.pwd)).setText("secret4");
		((EditText) reset.findViewById(R.id.confirmPwd)).setText("secret4");
		reset.findViewById(R.id.successBtn).performClick();
		ScreenTestServer.await(() -> shadowOf(reset).peekNextStartedActivity() != null);
		assertEquals(SsWiLoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
	}
}
