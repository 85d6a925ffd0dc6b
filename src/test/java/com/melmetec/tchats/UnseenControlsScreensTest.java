/*
 * Robolectric tests that reach screens by their usual taps, render each window natively into a
 * bitmap and prove a control is really visible by counting pixels that stand out from a background
 * colour. setUp signs a user in on a ScreenTestServer and keeps the response's data object in me,
 * whose userId and lgParam the group and meeting tests reuse; tearDown unbinds the chat link and
 * stops the server. onScreen, drawn, differs and standing measure a view on that bitmap, and
 * assertBackAndTitle builds on them with shown to check a title row. Each step rebuilds the next
 * screen from the intent the previous activity's shadow recorded.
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
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.ss.response.LoginResponse;
import com.melmetec.tchat.http.ss.response.MyMeetingResponse;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.bean.MyMeetingInfo;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchats.ss.SsHeadUploadClipActivity;
import com.melmetec.tchats.ss.healthmeasure.TCXYWebActivity;
import com.solrono.sdk.measureoperationapi.Url;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Controls that were there but unseen (group info, 创建群组's picture, the app icon, the crop's 确定), and title rows with a back control. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnseenControlsScreensTest {
	/**
	 * A fresh server per test, built in setUp and stopped in tearDown, so no test sees another's
	 * accounts or groups.
	 */
	private ScreenTestServer server;
	/**
	 * The "data" object of the sign-in response; the tests read userId and lgParam from it as JSON
	 * elements.
	 */
	private JsonObject me;

	@Before
	public void setUp() throws Exception {
		server = new ScreenTestServer();
		// signIn answers a JSON string, so it is parsed here and only its data object is kept.
		me = JsonParser.parseString(server.signIn("13900000321", "小周")).getAsJsonObject().getAsJsonObject("data");
	}

	@After
	public void tearDown() throws Exception {
		server.unbindChatLink();
		server.stop();
	}

	/**
	 * The platform's status bar height in pixels, looked up by resource name; assertBackAndTitle
	 * treats the title row as starting just below it.
	 */
	private static final int STATUS_BAR = Resources.getSystem().getDimensionPixelSize(
			Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));

	/**
	 * Screen coordinates of the view's bounds; standing uses them to index the root's bitmap, so
	 * it relies on the root view starting at the screen's top-left corner.
	 */
	private static Rect onScreen(View v) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
	}

	/**
	 * Redraws the whole window on every call into an ARGB bitmap of the root's size, so each
	 * caller gets the current state rather than a cached image.
	 */
	private static Bitmap drawn(View v) {
		View root = v.getRootView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		return screen;
	}

	/**
	 * Sums the absolute red, green and blue differences and ignores alpha; white against
	 * (200,200,200) gives 165 and counts as different, against (220,220,220) only 105 and does
	 * not.
	 */
	private static boolean differs(int p, int q) {
		return Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q)) + Math.abs(Color.blue(p) - Color.blue(q)) > 150;
	}

	/** How many pixels of v, as drawn on screen, differ clearly from bg. */
	private static int standing(View v, int bg) {
		Bitmap screen = drawn(v);
		Rect r = onScreen(v);
		int n = 0;
		for (int x = r.left; x < r.right; x++) {
			for (int y = r.top; y < r.bottom; y++) {
				n += differs(screen.getPixel(x, y), bg) ? 1 : 0;
			}
		}
		return n;
	}

	/** The back control shows (a picture or a word standing out from its bar) in the row under the status bar, the title beside it and apart from it. */
	private static void assertBackAndTitle(Activity a, int back, String title) {
		View b = a.findViewById(back);
		assertTrue(b.isShown());
		Rect br = onScreen(b);
		// The 56 is compared as raw pixels, not scaled by density like the gap check below.
		assertTrue(br.bottom <= STATUS_BAR + 56);
		// The background is sampled one pixel in from the back control's top-right corner and
		// taken to be the bar's colour; more than 20 pixels must differ from it.
		assertTrue(standing(b, drawn(b).getPixel(br.right - 1, br.top + 1)) > 20);
		// Only the first shown view with exactly that text is checked; shown has already failed if
		// there is none.
		TextView t = (TextView) shown(a, title).get(0);
		Rect tr = onScreen(t);
		// The two centres may be apart by at most half the back control's height, so both sit in
		// the same row.
		assertEquals(br.centerY(), tr.centerY(), br.height() / 2);
		// the title's first drawn letter is clearly right of the back control
		int textLeft = tr.left + t.getTotalPaddingLeft() + (int) t.getLayout().getLineLeft(0);
		// textLeft adds the view's total left padding (padding plus any left drawable) and the
		// first line's left offset, so a centred title is measured where its letters begin; at
		// density 2 the gap must be at least 16 pixels.
		assertTrue(textLeft - br.right >= 8 * a.getResources().getDisplayMetrics().density);
	}

	/** As assertBackAndTitle, and a tap on the back control closes the screen. */
	private static void assertBackAndTitleCloses(Activity a, int back, String title) {
		assertBackAndTitle(a, back, title);
		a.findViewById(back).performClick();
		// isFinishing is enough here because the click's effect is checked synchronously, with no
		// looper idling.
		assertTrue(a.isFinishing());
	}

	/** The shown views of the screen whose text is exactly text. */
	private static ArrayList<View> shown(Activity a, String text) {
		ArrayList<View> found = new ArrayList<>();
		// FIND_VIEWS_WITH_TEXT matches any text containing the word, ignoring case, so the next
		// line keeps only shown views whose text is exactly equal.
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.removeIf(v -> !v.isShown() || !((TextView) v).getText().toString().equals(text));
		// The text is the failure message, naming the title that could not be found.
		assertFalse(text, found.isEmpty());
		return found;
	}

	@Test
	public void groupChatShowsGroupInfoBesideTheCallAndOpensTheGroupInfo() throws Exception {
		// Creates a group for the signed-in user straight on the server, with an empty id and type
		// 1, before any screen is opened.
		server.post("HealthComm/group/createGroup", "{\"id\":\"\",\"type\":1,\"userId\":" + me.get("userId") + ",\"lgParam\":" + me.get("lgParam") + "}");
		GroupManager.getInstance().queryGroupFromServer(0, 1, null);
		// Blocks until the group manager reports state 1, so the list built next already holds the
		// new group.
		ScreenTestServer.await(() -> GroupManager.getInstance().getGroupListState() == 1);
		GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class).setup().get();
		ListView groups = (ListView) list.findViewById(R.id.mListView);
		// Clicks the first real row by skipping the list's header views.
		groups.performItemClick(groups, groups.getHeaderViewsCount(), 0);
		// Runs the work the click posted, which starts the chat screen recorded on the list's
		// shadow.
		shadowOf(Looper.getMainLooper()).idle();
		MessageDetailActivity chat = (MessageDetailActivity) AppStartTest.show(
				Robolectric.buildActivity(MessageDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get());
		View info = chat.findViewById(R.id.eidtMessage);
		View call = chat.findViewById(R.id.callPhone);
		assertTrue(info.isShown() && call.isShown());
		// side by side in the title row, inside the window, neither over the other
		Rect ir = onScreen(info);
		Rect cr = onScreen(call);
		// Rect.intersects counts only a real overlap, so the two controls may touch but never
		// cover each other.
		assertFalse(Rect.intersects(ir, cr));
		assertEquals(ir.centerY(), cr.centerY());
		// Only the outer edges are checked against the window: the group info's right edge and the
		// call's left edge.
		assertTrue(ir.right <= info.getRootView().getWidth() && cr.left >= 0);
		// drawn in a colour of its own, not the bar's
		assertTrue(standing(info, chat.getResources().getColor(R.color.title)) > ir.width() * ir.height() / 2);
		info.performClick();
		// The tap is proven by the component of the next started activity, not by opening it.
		assertEquals(GroupInfoActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void createGroupRowOfThePickerShowsItsPicture() throws Exception {
		// the messages tab's "+" menu opens the picker this way
		SelectContactWithOrgListActivity picker = Robolectric.buildActivity(SelectContactWithOrgListActivity.class,
				new Intent().putExtra("from_key", 4).putExtra("communicate", true)).setup().get();
		// AppStartTest.show returns the activity it is given, so its result can be ignored here.
		AppStartTest.show(picker);
		ListView rows = picker.findViewById(R.id.listview_contact_select);
		// The first child after the headers is the 创建群组 row; this relies on the list having been
		// laid out by setup.
		View row = rows.getChildAt(rows.getHeaderViewsCount());
		assertEquals(picker.getString(R.string.addgrounp), ((TextView) row.findViewById(R.id.name)).getText().toString());
		View picture = row.findViewById(R.id.imagetip);
		assertTrue(picture.isShown());
		// More than half the picture's area must differ clearly from white, so a blank or
		// near-white image fails.
		assertTrue(standing(picture, Color.WHITE) > picture.getWidth() * picture.getHeight() / 2);
	}

	@Test
	public void aboutScreenShowsTheAppIcon() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((LinearLayout) main.findViewById(R.id.main_tab_layout)).getChildAt(3).performClick();
		// Lets the tab switch finish so currentFragment is the one the click selected.
		shadowOf(Looper.getMainLooper()).idle();
		main.currentFragment.getView().findViewById(R.id.layout_about).performClick();
		// The about row starts VersionDetectActivity, rebuilt here from the recorded intent.
		Activity about = AppStartTest.show(Robolectric.buildActivity(VersionDetectActivity.class, shadowOf(main).getNextStartedActivity()).setup().get());
		ImageView icon = about.findViewById(R.id.img_icon);
		assertTrue(icon.isShown());
		// More than 400 non-white pixels, the area of a 20 by 20 pixel square, must stand out.
		assertTrue(standing(icon, Color.WHITE) > 400);
	}

	@Test
	public void cropConfirmReadsOnTheDimmedPicture() throws Exception {
		// A 200 by 200 all-white PNG is written to a temporary file whose path goes to the crop
		// screen as the "bitmap" extra.
		File picture = File.createTempFile("head", ".png");
		Bitmap light = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		light.eraseColor(Color.WHITE);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			light.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		SsHeadUploadClipActivity clip = (SsHeadUploadClipActivity) AppStartTest.show(Robolectric.buildActivity(SsHeadUploadClipActivity.class,
				new Intent().putExtra("bitmap", picture.getPath())).setup().get());
		TextView ok = clip.findViewById(R.id.mSuccess);
		assertTrue(ok.isShown());
		Rect r = onScreen(ok);
		// Background is sampled one pixel inside the 确定 button's top-left corner, and more than 20
		// pixels of the button must stand out from it.
		assertTrue(standing(ok, drawn(ok).getPixel(r.left + 1, r.top + 1)) > 20);
	}

	@Test
	public void announceRangeScreenShowsBackAndTitle() throws Exception {
		// The chat link is bound first; the announcement range fetch below runs over it.
		server.bindChatLink();
		// the first visit fetches the ranges this user may publish to; the next one offers 新公告
		Robolectric.buildActivity(WorkingAnnounceActivity.class).setup();
		// Waits until the range list stored for the current user is non-empty, so the second list
		// screen offers the send control.
		ScreenTestServer.await(() -> !WiDbHelperMgr.getInstance().getAnnouncementDao().getAnnouncementRanges(UserManager.getInstance().getCurrentUserId()).isEmpty());
		WorkingAnnounceActivity list = Robolectric.buildActivity(WorkingAnnounceActivity.class).setup().get();
		list.findViewById(R.id.mSender).performClick();
		// The send control starts the form, rebuilt from the list's next started intent; the range
		// row then starts the picker under test.
		CreateAnnounceActivity form = Robolectric.buildActivity(CreateAnnounceActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		form.findViewById(R.id.layout_range).performClick();
		Activity range = AppStartTest.show(Robolectric.buildActivity(SelectAnnounceRangeActivity.class, shadowOf(form).getNextStartedActivity()).setup().get());
		assertBackAndTitleCloses(range, R.id.annrangeBack, "发送范围");
	}

	@Test
	public void bloodPressurePageShowsBackAndTitle() throws Exception {
		Url.setBaseUrl("http://127.0.0.1:" + server.server.restPort() + "/");
		SsMainActivity home = Robolectric.buildActivity(SsMainActivity.class).setup().get();
		// Waits until the grid exists and holds items, since both come from the server after
		// setup.
		ScreenTestServer.await(() -> home.findViewById(R.id.gview) != null && ((GridView) home.findViewById(R.id.gview)).getCount() > 0);
		((GridView) home.findViewById(R.id.gview)).performItemClick(null, 0, 0);
		// the item first fetches the page's token
		ScreenTestServer.await(() -> shadowOf(home).peekNextStartedActivity() != null);
		// peekNextStartedActivity waited without consuming the intent; getNextStartedActivity now
		// takes it.
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(TCXYWebActivity.class.getName(), open.getComponent().getClassName());
		Activity page = AppStartTest.show(Robolectric.buildActivity(TCXYWebActivity.class, open).setup().get());
		// The base URL set above points the measurement SDK at the test server's REST port, so the
		// token fetch before this page reaches it.
		assertBackAndTitleCloses(page, R.id.mBack, "血压测量");
	}

	@Test
	public void meetingScreensShowBackApartFromTheirTitles() throws Exception {
		int userId = me.get("userId").getAsInt();
		// A second account is registered so the phone meeting has a real member id to use.
		int peer = ((LoginResponse) WiJsonTools.json2BeanObject(server.register("13900000322", "李四"), LoginResponse.class)).getData().getUserId();
		// Saves user info holding only the signed-in user's id, which the meeting screens read
		// back.
		AppPreferences.saveUserInfoResponse("{\"userId\":" + userId + "}");
		// the new meeting form (the messages tab's "+" menu), and a meeting's details from the meeting list
		AppPreferences.saveMettingDraft("");
		assertBackAndTitle(AppStartTest.show(Robolectric.buildActivity(CreateMettingActivity.class).setup().get()), R.id.mBack, "新建会议");
		GroupInfor g = new GroupInfor();
		// The stored group and the detail intent share id 11 and the same ExtInfo, so both sources
		// describe one meeting.
		g.setgId(11);
		g.setgType(3);
		g.setgName("周会");
		GroupInfor.ExtInfo ext = new GroupInfor.ExtInfo();
		// Start is set 60 past the current time as converted by TimeUtils.toSeconds, lasting 30.
		ext.setStartTime(TimeUtils.toSeconds(System.currentTimeMillis()) + 60);
		ext.setDuration(30);
		g.setExtInfo(ext);
		WiDbHelperMgr.getInstance().getGroupDao().insertGroupInfor(userId, g);
		Intent detail = new Intent().putExtra(MeetingDetailActivity.EXTRA_GROUP_ID, 11).putExtra(MeetingDetailActivity.EXTRA_MEETING,
				new MyMeetingInfo.MeetingItem("周会", ext, 11));
		assertBackAndTitle(AppStartTest.show(Robolectric.buildActivity(MeetingDetailActivity.class, detail).setup().get()), R.id.meetingBack, "会议详情");

		// the phone meeting form, and the meeting's info from 我的会议
		Intent create = new Intent().putExtra(RuntimeEnvironment.getApplication().getString(R.string.meeting_tag), 1001)
				.putExtra("flag_meeting_member_data", (MyMeetingResponse.MeetingResponseData) WiJsonTools.json2BeanObject("{\"memList\":[{\"name\":\"李四\",\"memberid\":"
						+ peer + "}]}", MyMeetingResponse.MeetingResponseData.class));
		// The create intent keys its 1001 by the meeting_tag string resource and carries member
		// data with one member, the registered peer.
		assertBackAndTitleCloses(AppStartTest.show(Robolectric.buildActivity(SsCreateMeetingActivity.class, create).setup().get()), R.id.messageBack, "发起的会议");
		// The first instance was closed through its back control, so a second one is built from
		// the same intent to send the meeting.
		SsCreateMeetingActivity again = Robolectric.buildActivity(SsCreateMeetingActivity.class, create).setup().get();
		again.findViewById(R.id.creatBtn).performClick();
		// Waits until the submit finishes the screen, which happens only after the creation
		// returns.
		ScreenTestServer.await(again::isFinishing);
		RegularMeetingActivity meetings = Robolectric.buildActivity(RegularMeetingActivity.class).setup().get();
		// The meeting list loads asynchronously; exactly one meeting, the one just created, is
		// expected.
		ScreenTestServer.await(() -> meetings.meetingAdapter.getCount() == 1);
		ListView rows = meetings.findViewById(R.id.meetingLV);
		// getView builds a fresh, unattached row from the adapter; clicking it runs the row's
		// listener, which starts MeetingInfoActivity.
		rows.getAdapter().getView(0, null, rows).performClick();
		assertBackAndTitleCloses(AppStartTest.show(Robolectric.buildActivity(MeetingInfoActivity.class, shadowOf(meetings).getNextStartedActivity()).setup().get()),
				R.id.messageBack, "会议信息");
	}
}
