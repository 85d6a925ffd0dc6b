/*
 * Checks the title rows of many settings, account, announcement and password screens against the
 * drawn layout, using native graphics so that pixels can be read. A ScreenTestServer is started
 * and signed into before each test and stopped after it. next turns the last intent an activity
 * started into a shown activity, and shownText finds visible views by exact text. assertTitleRow
 * uses shownText, top and STATUS_BAR to place the back control and its texts, stands reads the
 * drawn bitmap for contrast, and assertInWindow checks a view's bottom edge. Because next consumes
 * the started intent, every tap that opens a screen must be followed by exactly one next call
 * before the following tap.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/** Title rows of the settings, account, announcement and password screens: at the top, a back control that shows, actions that stand out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleBarScreensTest {
	private ScreenTestServer server;

	@Before
	public void setUp() throws Exception {
		// Each test starts on a fresh server with one signed-in user; tearDown stops it even when
		// a test fails.
		server = new ScreenTestServer();
		server.signIn("13900000091", "小孙");
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	/**
	 * Height in pixels of the platform status bar, looked up by resource name in the system
	 * resources; title rows must end within 56 px below it.
	 */
	private static final int STATUS_BAR = Resources.getSystem().getDimensionPixelSize(
			Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));

	private static int top(View v) {
		// Returns the y coordinate of the view's top edge in screen coordinates, the reference for
		// every vertical check in this class.
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		return at[1];
	}

	private static Activity next(Activity from) throws Exception {
		// getNextStartedActivity removes the intent from the queue; if nothing was started it is
		// null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The started component's class is loaded by name and must be an Activity subclass, or
		// asSubclass throws ClassCastException.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return AppStartTest.show(Robolectric.buildActivity(type, intent).setup().get());
	}

	/** The shown views of the screen whose text is exactly text. */
	private static ArrayList<View> shownText(Activity a, String text) {
		ArrayList<View> found = new ArrayList<>();
		// findViewsWithText matches any view whose text contains text, ignoring case; the filter
		// below keeps only shown views whose text equals it exactly, so a longer label containing
		// 获取验证码 is not counted.
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.removeIf(v -> !v.isShown() || !((TextView) v).getText().toString().equals(text));
		return found;
	}

	/** The back control shows a picture or a word, in the row just below the status bar, with the texts (title, action) beside it. */
	private static void assertTitleRow(Activity a, int back, String... texts) {
		View b = a.findViewById(back);
		assertTrue(b.isShown());
		// An ImageView passes with either a drawable or a background; any other view is cast to
		// TextView and must have non-empty text.
		assertTrue(b instanceof ImageView ? ((ImageView) b).getDrawable() != null || b.getBackground() != null : ((TextView) b).length() > 0);
		// The back control's bottom edge must lie at most 56 px below the status bar height: were
		// STATUS_BAR 63, it would have to end at or above 119.
		assertTrue(top(b) + b.getHeight() <= STATUS_BAR + 56);
		for (String text : texts) {
			// get(0) throws when no shown view has exactly this text, failing the test at this
			// point.
			View t = shownText(a, text).get(0);
			// Vertical centres may differ by at most half the back control's height, in integer
			// pixels: a back control at top 30 with height 48 has centre 54, so a text centre from
			// 30 to 78 passes.
			assertTrue(text, Math.abs(top(t) + t.getHeight() / 2 - (top(b) + b.getHeight() / 2)) <= b.getHeight() / 2);
		}
	}

	/** Some pixel of v, as drawn on screen, differs clearly from the one at its corner. */
	private static boolean stands(View v) {
		View root = v.getRootView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		// The reference colour is the pixel one in from the view's top-left corner, taken as the
		// view's own background.
		int bg = screen.getPixel(at[0] + 1, at[1] + 1);
		for (int x = at[0]; x < at[0] + v.getWidth(); x++) {
			for (int y = at[1]; y < at[1] + v.getHeight(); y++) {
				int p = screen.getPixel(x, y);
				// Uses the same summed channel difference above 150 and returns at the first hit;
				// a view drawn in one flat colour scans every pixel and returns false.
				if (Math.abs(Color.red(p) - Color.red(bg)) + Math.abs(Color.green(p) - Color.green(bg)) + Math.abs(Color.blue(p) - Color.blue(bg)) > 150) {
					return true;
				}
			}
		}
		return false;
	}

	private static void assertInWindow(View v) {
		assertTrue(v.isShown());
		// Only the bottom edge is checked against the root height; a view cut off at the top or
		// sides still passes.
		assertTrue(top(v) + v.getHeight() <= v.getRootView().getHeight());
	}

	@Test
	public void settingsAndWorkingTabsAndTheScreensTheyOpenShowTheirTitleRows() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		LinearLayout tabs = (LinearLayout) main.findViewById(R.id.main_tab_layout);
		// Tab 3 puts the settings page in currentFragment; the screen is shown after the click so
		// the page is laid out before it is measured.
		tabs.getChildAt(3).performClick();
		AppStartTest.show(main);
		View settings = main.currentFragment.getView();
		View bar = settings.findViewById(R.id.titleView);
		// The bar height is compared as raw pixels against 56.
		assertTrue(bar.getHeight() <= 56);
		assertEquals("设置", ((TextView) bar.findViewById(R.id.mTitleValue)).getText().toString());
		assertTrue(bar.findViewById(R.id.mTitleValue).isShown());
		assertFalse(bar.findViewById(R.id.content_edit).isShown());
		// The user info block starts no lower than the title bar's bottom edge.
		assertTrue(top(settings.findViewById(R.id.layout_user_info)) <= top(bar) + bar.getHeight());

		// Each settings row tap below is followed by exactly one next(main), which consumes that
		// tap's intent before the following tap.
		settings.findViewById(R.id.layout_chg_pass).performClick();
		Activity change = next(main);
		assertTitleRow(change, R.id.messageBack, "密码修改");
		assertInWindow(change.findViewById(R.id.next_btn));

		settings.findViewById(R.id.layout_device).performClick();
		assertTitleRow(next(main), R.id.messageBack, "登录设备管理");

		settings.findViewById(R.id.layout_encrypted).performClick();
		Activity check = next(main);
		assertTitleRow(check, R.id.mBack, "密保问题");
		assertInWindow(check.findViewById(R.id.encrypted_find_submit_btn));

		settings.findViewById(R.id.layout_advice).performClick();
		Activity feedback = next(main);
		assertTitleRow(feedback, R.id.mTitlehd, "意见反馈");
		View commit = feedback.findViewById(R.id.mSender);
		assertInWindow(commit);
		// The commit action must contain a pixel clearly different from its own corner colour.
		assertTrue(stands(commit));
		assertInWindow(feedback.findViewById(R.id.edt_content));

		settings.findViewById(R.id.layout_about).performClick();
		assertTitleRow(next(main), R.id.messageBack, "关于");

		// the gesture lock, once set, is turned on and off on its own screen
		GuestSwitcherSetActivity guest = (GuestSwitcherSetActivity) AppStartTest.show(Robolectric.buildActivity(GuestSwitcherSetActivity.class).setup().get());
		assertTitleRow(guest, R.id.messageBack, "手势密码");
		View sw = guest.findViewById(R.id.guest_switcher);
		// The switch's label is the first child of the switch's parent; label != sw rules out the
		// switch itself being that first child.
		View label = ((ViewGroup) sw.getParent()).getChildAt(0);
		assertTrue(label.isShown() && label instanceof TextView && ((TextView) label).length() > 0 && label != sw);
		assertTitleRow(AppStartTest.show(Robolectric.buildActivity(SettingHelpActivity.class).setup().get()), R.id.back, "帮助");
		assertTitleRow(AppStartTest.show(Robolectric.buildActivity(SystemMessageActivity.class).setup().get()), R.id.messageBack, "系统消息");

		// the working tab's office row opens a web page, titled by the page
		tabs.getChildAt(2).performClick();
		// Idling the main looper lets the tab switch finish before the working page's title bar is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		View work = main.currentFragment.getView().findViewById(R.id.titleView);
		assertTrue(work.getHeight() <= 56);
		assertTrue(work.findViewById(R.id.mTitleValue).isShown());
		ListView rows = (ListView) main.findViewById(R.id.list_work);
		// Row 4 is built straight from the adapter with no recycled view, outside the list's own
		// layout, and its inner layout is tapped to start the web screen.
		rows.getAdapter().getView(4, null, rows).findViewById(R.id.layout_working_list_item).performClick();
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The page title is set through WebViewBridge before the screen is shown, so the title row
		// is measured with it in place.
		new WebViewBridge(page).setTitle("办公");
		AppStartTest.show(page);
		assertTitleRow(page, R.id.mTitlehd, "办公");
		assertFalse(page.findViewById(R.id.content_edit).isShown());
	}

	@Test
	public void accountScreensShowBackControlsAndOneOfEachLabel() throws Exception {
		ActivateAccountActivity activate = (ActivateAccountActivity) AppStartTest.show(Robolectric.buildActivity(ActivateAccountActivity.class).setup().get());
		assertTitleRow(activate, R.id.mBack, "激活账号");
		// Exactly one shown view reads the code button's text, so the label is not shown twice.
		assertEquals(1, shownText(activate, "获取验证码").size());
		assertInWindow(activate.findViewById(R.id.successBtn));
		assertInWindow(activate.findViewById(R.id.agree));
		activate.findViewById(R.id.agreement).performClick();
		assertTitleRow(next(activate), R.id.mBack, "用户协议");

		WiFindUserPwdActivity choose = (WiFindUserPwdActivity) AppStartTest.show(Robolectric.buildActivity(WiFindUserPwdActivity.class).setup().get());
		assertTitleRow(choose, R.id.mBack, "忘记密码");
		// The choice screen shows no view whose text is exactly 密保答案.
		assertTrue(shownText(choose, "密保答案").isEmpty());
		// The verify-code row's first child is its label, which must be shown and mention 验证码.
		TextView byCode = (TextView) ((ViewGroup) choose.findViewById(R.id.rl_findpassword_byverifycode)).getChildAt(0);
		assertTrue(byCode.isShown() && byCode.getText().toString().contains("验证码"));
		choose.findViewById(R.id.rl_findpassword_byverifycode).performClick();
		assertTitleRow(next(choose), R.id.mBack, "忘记密码");

		// the SMS code's reset screen: no agreement to accept, one button for the code
		Activity reset = AppStartTest.show(Robolectric.buildActivity(WiResetUserPwdActivity.class,
				new Intent().putExtra("phonenumber", "13900000091")).setup().get());
		assertTitleRow(reset, R.id.mBack, "忘记密码");
		// The reset screen keeps its agreement box hidden, unlike the activation screen checked
		// above.
		assertFalse(reset.findViewById(R.id.agree).isShown());
		assertEquals(1, shownText(reset, "获取验证码").size());
		assertInWindow(reset.findViewById(R.id.successBtn));

		Activity answer = AppStartTest.show(Robolectric.buildActivity(WiEncryptedFindUserPwdActivity.class,
				new Intent().putExtra("phonenumber", "13900000091").putExtra("sRustId", 1)).setup().get());
		assertTitleRow(answer, R.id.mBack, "忘记密码");
		assertInWindow(answer.findViewById(R.id.encrypted_makesure_pwd_btn_submit));

		Activity company = AppStartTest.show(Robolectric.buildActivity(CompanyRegisterArgCheckActivity.class).setup().get());
		assertTitleRow(company, R.id.mBack, "企业注册");
		assertEquals(1, shownText(company, "获取验证码").size());
		Activity password = AppStartTest.show(Robolectric.buildActivity(CompanyRegisterActivity.class).setup().get());
		assertTitleRow(password, R.id.messageBack, "设置密码");

		Activity verify = AppStartTest.show(Robolectric.buildActivity(TerminalVerifyActivity.class,
				new Intent().putExtra("phoneNumber", "13900000091").putExtra("password", "secret1")).setup().get());
		assertTitleRow(verify, R.id.mBack, "验证新设备");
		assertEquals(1, shownText(verify, "获取验证码").size());
	}

	@Test
	public void titleBarActionsStandOutFromTheirBars() throws Exception {
		// bindChatLink is paired with unbindChatLink in finally, so the link is dropped even if an
		// announcement check fails.
		server.bindChatLink();
		try {
			// the first visit fetches the ranges this user may publish to; the next one offers 新公告
			Robolectric.buildActivity(WorkingAnnounceActivity.class).setup();
			// Waits until ranges are stored for the current user; only the second instance built
			// after that is expected to offer the new-announcement action.
			ScreenTestServer.await(() -> !WiDbHelperMgr.getInstance().getAnnouncementDao().getAnnouncementRanges(UserManager.getInstance().getCurrentUserId()).isEmpty());
			Activity list = AppStartTest.show(Robolectric.buildActivity(WorkingAnnounceActivity.class).setup().get());
			// Title and action must both sit on the back control's row.
			assertTitleRow(list, R.id.messageBack, "公告", "新公告");
			assertTrue(stands(list.findViewById(R.id.mSender)));
			list.findViewById(R.id.mSender).performClick();
			Activity create = next(list);
			assertTitleRow(create, R.id.messageBack, "发布新公告", "发布");
			assertTrue(stands(create.findViewById(R.id.mSender)));
			assertTitleRow(AppStartTest.show(Robolectric.buildActivity(WorkingAnnounceDetailActivity.class,
					new Intent().putExtra("annID", 0)).setup().get()), R.id.messageBack, "公告详情");
		} finally {
			server.unbindChatLink();
		}

		// 下一步 of the password check before a gesture is drawn
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((LinearLayout) main.findViewById(R.id.main_tab_layout)).getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The hand-password row opens a guide, whose next button opens the password input checked
		// below; each step is taken with one next call.
		main.currentFragment.getView().findViewById(R.id.layout_hand_pass).performClick();
		Activity guide = next(main);
		guide.findViewById(R.id.next_btn).performClick();
		Activity input = next(guide);
		assertTitleRow(input, R.id.messageBack, "手势密码", "下一步");
		assertTrue(stands(input.findViewById(R.id.mSender)));

		Activity modify = AppStartTest.show(Robolectric.buildActivity(ModifyInfoActivity.class,
				new Intent().putExtra("editType", ModifyInfoActivity.TYPE_NAME)).setup().get());
		assertTitleRow(modify, R.id.mBack, "编辑姓名", "完成");
		// The 完成 action sits in the mTitleAdd view, and that view must contrast with its own
		// corner colour.
		assertTrue(stands(modify.findViewById(R.id.mTitleAdd)));
	}

	@Test
	public void eachSecurityQuestionShowsInItsPickerAboveItsAnswer() throws Exception {
		FindUserPwdActivity check = Robolectric.buildActivity(FindUserPwdActivity.class).setup().get();
		((EditText) check.findViewById(R.id.encrypted_pwd_et)).setText("secret1");
		check.findViewById(R.id.encrypted_find_submit_btn).performClick();
		// Submitting the password makes the check screen start the question screen once the server
		// answers; peeking keeps the intent queued for building that screen.
		ScreenTestServer.await(() -> shadowOf(check).peekNextStartedActivity() != null);
		WiModifyUserPwdSettingActivity questions = Robolectric.buildActivity(WiModifyUserPwdSettingActivity.class,
				shadowOf(check).getNextStartedActivity()).setup().get();
		// The question texts come from the encrypted_question array; all[0] is the one chosen for
		// the first slot.
		String[] all = questions.getResources().getStringArray(R.array.encrypted_question);
		// what the question dialog hands back for the first slot
		questions.handler.obtainMessage(1, all[0]).sendToTarget();
		AppStartTest.show(questions);
		assertTitleRow(questions, R.id.messageBack, "密保问题");
		int[][] slots = {{R.id.pwd_setting_encrypted_question1, R.id.tv_pwd_setting_question1, R.id.et_encryptede_one},
				{R.id.pwd_setting_encrypted_question2, R.id.tv_pwd_setting_question2, R.id.et_encryptede_two},
				{R.id.pwd_setting_encrypted_question3, R.id.tv_pwd_setting_question3, R.id.et_encryptede_three}};
		// Each slot lists the picker, the question text that must sit inside it, and the answer
		// field that must sit below it.
		for (int[] slot : slots) {
			View picker = questions.findViewById(slot[0]);
			TextView question = questions.findViewById(slot[1]);
			View answer = questions.findViewById(slot[2]);
			assertInWindow(picker);
			assertTrue(question.isShown() && (question.length() > 0 || question.getHint().length() > 0));
			// The question's top and bottom both lie within the picker's vertical span.
			assertTrue(top(question) >= top(picker) && top(question) + question.getHeight() <= top(picker) + picker.getHeight());
			// The answer field starts at or below the picker's bottom edge.
			assertTrue(top(answer) >= top(picker) + picker.getHeight());
			assertInWindow(answer);
		}
		// The first slot shows exactly the question handed back through the handler.
		assertEquals(all[0], ((TextView) questions.findViewById(R.id.tv_pwd_setting_question1)).getText().toString());
		assertInWindow(questions.findViewById(R.id.btn_next));
	}
}
