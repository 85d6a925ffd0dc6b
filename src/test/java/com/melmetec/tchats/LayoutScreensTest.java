/*
 * Robolectric tests that render screens reached after a sign-in and check their geometry from
 * on-screen coordinates. Each test starts a new ScreenTestServer and signs in one user, whose
 * "data" object supplies the userId and lgParam that session() appends to request bodies. A screen
 * is built with Robolectric.buildActivity(...).setup() and is usually passed through
 * AppStartTest.show before positions are read. Work that finishes later is waited out with
 * ScreenTestServer.await on a condition. The last test draws the whole window into a bitmap and
 * compares pixels.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchats.ss.SsWiLoginActivity;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Screens after a login, drawn: content below the status bar, controls on screen or in a scroll, switches labelled. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutScreensTest {
	/**
	 * Created for each test in setUp and stopped in tearDown.
	 */
	private ScreenTestServer server;
	/**
	 * The signed-in user's "data" object from the sign-in answer; session() reads its userId and
	 * lgParam.
	 */
	private JsonObject me;

	@Before
	public void setUp() throws Exception {
		server = new ScreenTestServer();
		// signIn answers with JSON text, and only its "data" object is kept.
		me = JsonParser.parseString(server.signIn("13900000051", "小李")).getAsJsonObject().getAsJsonObject("data");
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	/**
	 * Builds a body fragment that starts with a comma, so it goes after the other fields and
	 * before the closing brace. JsonElement.toString keeps JSON quoting, so a string lgParam stays
	 * quoted.
	 */
	private String session() {
		return ",\"userId\":" + me.get("userId") + ",\"lgParam\":" + me.get("lgParam");
	}

	/**
	 * Screen y of the view's top edge, which is index 1 of getLocationOnScreen.
	 */
	private static int top(View v) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		return at[1];
	}

	/**
	 * Screen x of the view's left edge, which is index 0.
	 */
	private static int left(View v) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		return at[0];
	}

	/** On screen, or inside a scroll. */
	private static void assertReachable(View v) {
		// The loop walks the parents while they are Views, so it stops at the window's root, which
		// is not a View. Any ScrollView ancestor passes, however far it is scrolled.
		for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
			if (p instanceof ScrollView) {
				return;
			}
		}
		// Otherwise the bottom edge must fit in the root view. For example, a top of 1800 and a
		// height of 120 in a root of 1920 gives 1920 <= 1920, which passes.
		assertTrue(top(v) + v.getHeight() <= v.getRootView().getHeight());
	}

	@Test
	public void contentStartsBelowTheStatusBar() throws Exception {
		// Looks up the platform's own status_bar_height dimension by name.
		int bar = Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
		// A bar height of zero would let the >= checks below pass for any view.
		assertTrue(bar > 0);
		Activity login = AppStartTest.show(Robolectric.buildActivity(SsWiLoginActivity.class).setup().get());
		assertTrue(top(login.findViewById(R.id.textView_version)) >= bar);
		// Opens a one-to-one chat with conversation id 8, so the back control's top can be checked
		// against the bar.
		Activity chat = AppStartTest.show(Robolectric.buildActivity(MessageDetailActivity.class,
				new Intent().putExtra("isGroup", false).putExtra("conversName", "小张").putExtra("conversionId", 8L)).setup().get());
		assertTrue(top(chat.findViewById(R.id.messageBack)) >= bar);
	}

	@Test
	public void redEnvelopeSendButtonIsReachable() throws Exception {
		RedEnvelopeSendActivity home = Robolectric.buildActivity(RedEnvelopeSendActivity.class).setup().get();
		// The click is expected to start the next screen; getNextStartedActivity below returns
		// that intent, and the form is built from it with its extras.
		home.findViewById(R.id.general_redenvelope).performClick();
		Activity form = AppStartTest.show(Robolectric.buildActivity(RedEnvelopeSendBranchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get());
		assertReachable(form.findViewById(R.id.send_redenvelope_bt));
		// The text showing the remaining count must not be empty.
		assertTrue(((TextView) form.findViewById(R.id.red_number_left_tv)).getText().length() > 0);
	}

	@Test
	public void profileRowsAreReachable() throws Exception {
		// Fetches the account info from the server and saves its "data" object as the stored user
		// info before the profile screen is built.
		AppPreferences.saveUserInfoResponse(JsonParser.parseString(server.post("HealthComm/memacct/getAccountInfo",
				"{\"type\":1,\"id\":" + me.get("userId") + session() + "}")).getAsJsonObject().get("data").toString());
		Activity profile = AppStartTest.show(Robolectric.buildActivity(SsPersonDetailEditActivity.class).setup().get());
		assertReachable(profile.findViewById(R.id.ss_area_layout));
		// The avatar must be shorter than a quarter of the window; for a 1920-pixel decor view
		// that is under 480 pixels.
		assertTrue(profile.findViewById(R.id.yk_userImg).getHeight() < profile.getWindow().getDecorView().getHeight() / 4);
	}

	@Test
	public void groupMembersStandInRowsAndSwitchesHaveLabels() throws Exception {
		// An empty id with type 1 asks the server to create a group. The answer's "data" is itself
		// JSON text, so it is parsed a second time.
		String made = server.post("HealthComm/group/createGroup", "{\"id\":\"\",\"type\":1" + session() + "}");
		int gId = JsonParser.parseString(JsonParser.parseString(made).getAsJsonObject().get("data").getAsString())
				.getAsJsonObject().get("gId").getAsInt();
		JsonObject other = JsonParser.parseString(server.register("13900000052", "小赵")).getAsJsonObject().getAsJsonObject("data");
		// The members field is a quoted string holding the second user's id.
		server.post("HealthComm/group/inviteGroupMember", "{\"gId\":" + gId + ",\"members\":\"" + other.get("userId").getAsInt() + "\"" + session() + "}");
		GroupManager.getInstance().queryGroupFromServer(0, 1, null);
		// Waits until the group list state reports 1 after the server query.
		ScreenTestServer.await(() -> GroupManager.getInstance().getGroupListState() == 1);

		GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class,
				new Intent().putExtra("conversionId", (long) gId).putExtra("conversName", "小李")).setup().get();
		ListView members = info.findViewById(R.id.listview_group_members);
		// Waits until the member list has more than one row and the first row's second name has
		// text, so the rows are filled before the screen is shown.
		ScreenTestServer.await(() -> members.getChildCount() > 1 && ((TextView) members.getChildAt(0).findViewById(R.id.itemName2)).getText().length() > 0);
		AppStartTest.show(info);
		View row = members.getChildAt(0);
		// The two avatars in a row share a top edge, and image2 lies to the right of image1.
		assertEquals(top(row.findViewById(R.id.image1)), top(row.findViewById(R.id.image2)));
		assertTrue(left(row.findViewById(R.id.image2)) > left(row.findViewById(R.id.image1)));
		// Each switch's label is taken as the first child of the switch's parent. The label must
		// be a TextView with text, and the two vertical centres may differ by at most half the
		// switch height. For example, a switch at top 500 with height 60 has centre 530, so the
		// label's centre must lie between 500 and 560.
		for (int id : new int[] {R.id.chk_notify_setting, R.id.chk_top_convers, R.id.chk_show_nickname}) {
			View sw = info.findViewById(id);
			View label = ((ViewGroup) sw.getParent()).getChildAt(0);
			assertTrue(label instanceof TextView && ((TextView) label).getText().length() > 0);
			assertEquals(top(sw) + sw.getHeight() / 2, top(label) + label.getHeight() / 2, sw.getHeight() / 2);
		}
	}

	@Test
	public void chatPictureFillsTheViewer() throws Exception {
		// Writes an 80x60 PNG to external storage so the chat has a real picture to send.
		File picture = new File(Environment.getExternalStorageDirectory(), "a.png");
		picture.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class,
				new Intent().putExtra("isGroup", false).putExtra("conversName", "小张").putExtra("conversionId", 8L)).setup().get();
		chat.sendContent(picture.getPath(), 1, false, "");
		// Waits until the sent picture is the adapter's only row.
		ScreenTestServer.await(() -> chat.adapter != null && chat.adapter.getCount() == 1);
		// Builds that row straight from the adapter and clicks its right-hand picture, which
		// starts the viewer that is built next.
		chat.adapter.getView(0, null, chat.listView).findViewById(R.id.right_static_img).performClick();
		Activity viewer = AppStartTest.show(Robolectric.buildActivity(PhotoDetailActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get());
		View pager = viewer.findViewById(R.id.pager);
		View image = pager.findViewById(R.id.image);
		// The image must match the pager in both width and height.
		assertEquals(pager.getWidth(), image.getWidth());
		assertEquals(pager.getHeight(), image.getHeight());
		assertReachable(viewer.findViewById(R.id.indicator));
		// send, original and back sit on the bars that the viewer shows or hides
		assertEquals(viewer.findViewById(R.id.relative_bottom), viewer.findViewById(R.id.sendbutton).getParent());
		assertEquals(viewer.findViewById(R.id.relative_bottom), viewer.findViewById(R.id.sourceText).getParent());
		assertEquals(viewer.findViewById(R.id.relative_title), viewer.findViewById(R.id.backImg).getParent());
	}

	@Test
	public void localFilesTabShowsItsLabelAndGroupIconsUncovered() throws Exception {
		// Puts one small file in the local folder so the local tab has a group to list.
		new File(CacheDirs.LOCAL_FILE_DIR).mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(CacheDirs.LOCAL_FILE_DIR, "note.txt"))) {
			out.write("hi".getBytes());
		}
		MyFileActivity files = Robolectric.buildActivity(MyFileActivity.class).setup().get();
		View tab = files.findViewById(R.id.btn_file_operation_local);
		tab.performClick();
		// The list view may not exist until the tab switch takes effect, so it is checked for null
		// before its children are counted.
		ScreenTestServer.await(() -> files.findViewById(R.id.list_file_time) != null
				&& ((ExpandableListView) files.findViewById(R.id.list_file_time)).getChildCount() > 0);
		// The whole decor view is drawn into a bitmap, so pixels can be read at screen
		// coordinates.
		View root = AppStartTest.show(files).getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		// the selected tab's label stands out from its background
		int bg = screen.getPixel(left(tab) + 1, top(tab) + 1);
		boolean label = false;
		// Scans every pixel of the tab. A pixel counts as label when its red and blue differences
		// from the background sample add up to more than 100, and green is ignored. For example,
		// on a white background a pure blue pixel differs by 255 in red and 0 in blue, giving 255.
		for (int x = left(tab); x < left(tab) + tab.getWidth(); x++) {
			for (int y = top(tab); y < top(tab) + tab.getHeight(); y++) {
				label |= Math.abs(Color.red(screen.getPixel(x, y)) - Color.red(bg)) + Math.abs(Color.blue(screen.getPixel(x, y)) - Color.blue(bg)) > 100;
			}
		}
		assertTrue(label);
		// a group header: its fold icon as drawn alone, its name beside it
		View row = ((ExpandableListView) files.findViewById(R.id.list_file_time)).getChildAt(0);
		View icon = row.findViewById(R.id.img_fold_icon);
		// The group name must start at or right of the icon's right edge.
		assertTrue(left(row.findViewById(R.id.tv_group_name)) >= left(icon) + icon.getWidth());
		// The icon alone is drawn onto white. Each of its pixels must equal the same spot in the
		// full window drawing, so nothing else covers the icon and whatever shows through it
		// matches white.
		Bitmap alone = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
		alone.eraseColor(Color.WHITE);
		icon.draw(new Canvas(alone));
		for (int x = 0; x < icon.getWidth(); x++) {
			for (int y = 0; y < icon.getHeight(); y++) {
				assertEquals(alone.getPixel(x, y), screen.getPixel(left(icon) + x, top(icon) + y));
			}
		}
	}
}
