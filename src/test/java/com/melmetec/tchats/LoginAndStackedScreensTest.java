/*
 * Robolectric tests for the login screen and several forms. They check where views sit relative to
 * each other from on-screen boxes, and that password text is drawn masked. The helpers at,
 * assertOnScreen, assertBeside and assertAbove compare getLocationOnScreen boxes. drawn runs a
 * TextView's transformation method to get the text as it is displayed. Tests that need accounts
 * use the ScreenTestServer created for each test, and data and session build request bodies from
 * the sign-in answers.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmetec.tchat.controller2.FriendController;
import com.melmetec.tchat.core.UserSession;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchats.ss.SsApplyInfoEditActivity;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The old login screen in rows with its password hidden; the contact search row, the apply form's button and the unread badge where they belong. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginAndStackedScreensTest {
	/**
	 * Created for each test in setUp and stopped in tearDown.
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

	/**
	 * Returns {x, y} of the view's top-left corner on screen.
	 */
	private static int[] at(View v) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		return at;
	}

	/** Shown and inside the window. */
	private static void assertOnScreen(View v) {
		// The view must be shown, have a size, and fit inside the root view on both axes.
		assertTrue(v.isShown() && v.getHeight() > 0 && v.getWidth() > 0);
		assertTrue(at(v)[0] >= 0 && at(v)[0] + v.getWidth() <= v.getRootView().getWidth());
		assertTrue(at(v)[1] >= 0 && at(v)[1] + v.getHeight() <= v.getRootView().getHeight());
	}

	/** Both on screen, on one line, b to the right of a. */
	private static void assertBeside(View a, View b) {
		// The two views' vertical ranges must overlap, and a's right edge must not pass b's left
		// edge. For example, a at x=20 with width 100 needs b to start at x=120 or later.
		assertOnScreen(a);
		assertOnScreen(b);
		assertTrue(at(a)[1] < at(b)[1] + b.getHeight() && at(b)[1] < at(a)[1] + a.getHeight());
		assertTrue(at(a)[0] + a.getWidth() <= at(b)[0]);
	}

	/** a wholly above b. */
	private static void assertAbove(View a, View b) {
		// Touching edges count as above.
		assertTrue(at(a)[1] + a.getHeight() <= at(b)[1]);
	}

	/** The text as the box draws it. */
	private static String drawn(TextView t) {
		// With no transformation method the raw text is drawn. A password transformation draws
		// mask characters, so the raw text does not appear.
		return t.getTransformationMethod() == null ? t.getText().toString()
				: t.getTransformationMethod().getTransformation(t.getText(), t).toString();
	}

	@Test
	public void loginShowsPhoneThenPasswordThenLoginAndHidesThePasswordUntilAsked() throws Exception {
		WiLoginActivity login = Robolectric.buildActivity(WiLoginActivity.class).setup().get();
		EditText password = login.findViewById(R.id.login_passwd_edit);
		// The text is set before the screen is shown, so the masking check runs on real content.
		password.setText("secret1");
		AppStartTest.show(login);
		View phone = login.findViewById(R.id.phoneNumber);
		ImageView eye = login.findViewById(R.id.img_show_hide_pass);
		View button = login.findViewById(R.id.login_btn);
		assertBeside(phone, login.findViewById(R.id.img_pull));
		assertBeside(password, eye);
		assertTrue(eye.getDrawable() != null);
		assertAbove(phone, password);
		assertAbove(password, button);
		assertBeside(login.findViewById(R.id.forget_passwd), login.findViewById(R.id.activateAccount));
		assertAbove(button, login.findViewById(R.id.forget_passwd));
		// The password starts masked, and one click on the eye makes the drawn text equal the
		// typed text.
		assertFalse(drawn(password).contains("secret1"));
		eye.performClick();
		assertEquals("secret1", drawn(password));
	}

	@Test
	public void forgottenPasswordOpensRecovery() {
		WiLoginActivity login = Robolectric.buildActivity(WiLoginActivity.class).setup().get();
		login.findViewById(R.id.forget_passwd).performClick();
		// Compares only the class name of the next started intent's component.
		assertEquals(WiFindUserPwdActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void passwordBoxesOfTheOtherScreensHideTheirText() {
		// Each row names a screen class, followed by the ids of its password boxes.
		Object[][] screens = { { ActivateAccountActivity.class, R.id.pwd, R.id.confirmPwd },
				{ WiModifyUserPwdActivity.class, R.id.old_pwd_et, R.id.new_pwd_et, R.id.makesure_pwd_et },
				{ InputUserPwdActivity.class, R.id.edt_pwd }, { FindUserPwdActivity.class, R.id.encrypted_pwd_et },
				{ CompanyRegisterActivity.class, R.id.tChatPwd, R.id.confirmPwd },
				{ WiEncryptedFindUserPwdActivity.class, R.id.encrypted_newpwd_et, R.id.encrypted_makesure_pwd_et } };
		for (Object[] screen : screens) {
			@SuppressWarnings("unchecked")
			Activity a = Robolectric.buildActivity((Class<Activity>) screen[0]).setup().get();
			for (int i = 1; i < screen.length; i++) {
				TextView box = a.findViewById((Integer) screen[i]);
				box.setText("secret1");
				// The failure message names the screen class and the box's index in the row.
				assertFalse(screen[0] + " " + i, drawn(box).contains("secret1"));
			}
		}
	}

	@Test
	public void friendSearchRowShowsTheNameBesideTheAvatar() throws Exception {
		JsonObject me = data(server.signIn("13900000321", "小李"));
		JsonObject other = data(server.register("13900000322", "老韩"));
		// session closes the JSON object, so each body opens with "{" and ends through session.
		// The request goes out under the second user's session, naming the first user.
		server.post("HealthComm/memfriend/applyForAdd", "{\"id\":" + me.get("userId") + ",\"frText\":\"hi\"" + session(other));
		// The first user agrees under their own session.
		server.post("HealthComm/memfriend/agreeAdd", "{\"id\":" + other.get("userId") + session(me));
		FriendController.getInstance().refreshCurrentUserInfo();
		ScreenTestServer.await(() -> UserSession.getInstance().getUserInfo() != null);
		FriendController.getInstance().refreshFriendList();
		// Waits until the first user's contact table holds exactly one contact.
		ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getContactDao().getContactList(me.get("userId").getAsInt()).size() == 1);
		ContactSearchActivity search = Robolectric.buildActivity(ContactSearchActivity.class).setup().get();
		final ListView results = search.findViewById(R.id.pingyin_lv_search);
		// Waits until resultAdapter exists before the search text is typed.
		ScreenTestServer.await(() -> search.resultAdapter != null);
		((EditText) search.findViewById(R.id.content_edit)).setText("老韩");
		// Exactly one match is expected for the typed name.
		ScreenTestServer.await(() -> results.getAdapter().getCount() == 1);
		AppStartTest.show(search);
		View row = results.getChildAt(0);
		assertBeside(row.findViewById(R.id.avatar), row.findViewById(R.id.name));
	}

	@Test
	public void applyFormsNextButtonShowsWhole() throws Exception {
		SsApplyInfoEditActivity form = Robolectric.buildActivity(SsApplyInfoEditActivity.class).setup().get();
		AppStartTest.show(form);
		View next = form.findViewById(R.id.yk_next_btn);
		assertOnScreen(next);
		// as tall as it asks to be on its own
		int height = next.getHeight();
		// Measuring at the laid-out width with an unspecified height gives the height the button
		// wants, and the laid-out height must be at least that.
		next.measure(View.MeasureSpec.makeMeasureSpec(next.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		assertTrue(height >= next.getMeasuredHeight());
	}

	@Test
	public void unreadBadgeSitsOnTheMessageTabOfBothHomes() throws Exception {
		server.signIn("13900000323", "小周");
		// Both home screens go through the same checks, since SsMainActivity is used where a
		// MainActivity is expected.
		for (Class<? extends MainActivity> home : new Class[] { MainActivity.class, SsMainActivity.class }) {
			MainActivity main = Robolectric.buildActivity(home).setup().get();
			AppStartTest.show(main);
			ScreenLook.unreadCount(main, 3);
			ViewGroup tabs = main.findViewById(R.id.main_tab_layout);
			View messages = null;
			// Every tab child is cast to TextView, and the one whose text is 消息 is kept. If none
			// matches, messages stays null and the checks below throw.
			for (int i = 0; i < tabs.getChildCount(); i++) {
				if ("消息".equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
					messages = tabs.getChildAt(i);
				}
			}
			View badge = main.findViewById(R.id.main_unread);
			assertOnScreen(badge);
			// The badge's box must overlap the message tab's box on both axes, and the failure
			// message names the home class.
			assertTrue(home.getSimpleName(), at(badge)[0] < at(messages)[0] + messages.getWidth() && at(messages)[0] < at(badge)[0] + badge.getWidth());
			assertTrue(at(badge)[1] < at(messages)[1] + messages.getHeight() && at(messages)[1] < at(badge)[1] + badge.getHeight());
		}
	}

	/**
	 * Returns the "data" object of a server answer.
	 */
	private static JsonObject data(String answer) {
		return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data");
	}

	/**
	 * Appends the user's userId and lgParam and closes the JSON object.
	 */
	private static String session(JsonObject who) {
		return ",\"userId\":" + who.get("userId") + ",\"lgParam\":" + who.get("lgParam") + "}";
	}
}
