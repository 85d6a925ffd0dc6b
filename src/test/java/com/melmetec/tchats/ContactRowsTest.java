/*
 * Checks, under Robolectric with native graphics, where list rows and chat bubbles land once
 * drawn. Helpers read on-screen positions: row finds a drawn list child by the text of one view,
 * level asserts that a view is inside the window with its middle within another view's height, and
 * beside adds that the text starts right of the picture. assertNoEmptyBubble walks a view tree
 * looking for sized backgrounds with nothing shown in them. Tests start an SsTestServer through
 * login, a ScreenTestServer, or neither (the chat tests store a login reply), and tearDown stops
 * whichever was started. AppStartTest.show lays a screen out before its rows are measured.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.tchat.controller2.FriendController;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.loader.AppLoaderManager;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.http.ss.bean.ContectMatchModel;
import com.melmetec.tchat.message.friend.AddFriendMessage;
import com.melmetec.tchats.ss.SsAddFriendByContactListActivity;
import com.melmetec.tchats.ss.SsFriendScreensTest;
import com.melmetec.tchats.ss.SsInviteContactFriendActivity;
import com.melmetec.tchats.ss.SsKXContactListImportActivity;
import com.melmetec.tchats.ss.SsNewFriendsActivity;
import com.melmetec.tchats.ss.SsTestServer;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** List rows as drawn: each name beside its picture inside the window, sent bubbles hold what they show. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactRowsTest {
	/**
	 * Started only by login(), so tearDown checks it for null.
	 */
	private SsTestServer server;
	/**
	 * Started only by the device test.
	 */
	private ScreenTestServer screens;
	private String me;

	/**
	 * Starts the SsTestServer and keeps what loginAs returns in me, which makeFriends and
	 * SsTestServer.userId take.
	 */
	private void login() throws Exception {
		server = new SsTestServer();
		me = server.loginAs("13800000131", "小钱");
	}

	@After
	public void tearDown() throws Exception {
		if (server != null) {
			server.stop();
		}
		if (screens != null) {
			screens.stop();
		}
	}

	/**
	 * Screen y of the view's top edge, taken from getLocationOnScreen.
	 */
	private static int top(View v) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		return at[1];
	}

	private static int left(View v) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		return at[0];
	}

	/** The drawn row of list whose text view textId reads text. */
	private static View row(ListView list, int textId, String text) {
		// Only drawn children are searched, so a row scrolled out of view is reported as missing.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = list.getChildAt(i).findViewById(textId);
			if (t != null && text.equals(t.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no drawn row " + text);
	}

	/** Shown inside the window, level with the other view (its middle within the other's height). */
	private static void level(View v, View other) {
		assertTrue(v.isShown() && other.isShown());
		// The view must lie fully within the root's height: its top at 0 or below, and its bottom
		// no lower than the root's height.
		assertTrue(top(v) >= 0 && top(v) + v.getHeight() <= v.getRootView().getHeight());
		// Example: top 100 and height 40 give a middle of 120, which passes against a view at top
		// 90 with height 60, since 90 < 120 < 150.
		int middle = top(v) + v.getHeight() / 2;
		assertTrue(middle > top(other) && middle < top(other) + other.getHeight());
	}

	/** The text at the right of the picture, on its line. */
	private static void beside(View picture, View text) {
		level(text, picture);
		// A zero-width picture would let any text pass, so its width must be positive.
		assertTrue(picture.getWidth() > 0 && left(text) >= left(picture) + picture.getWidth());
	}

	@Test
	public void friendsStandInRowsOnTheContactsTabAndInThePicker() throws Exception {
		login();
		server.makeFriends(me, server.register("13800000132", "安然"));
		server.makeFriends(me, server.register("13800000133", "包拯"));
		FriendController.getInstance().refreshFriendList();
		SsTestServer.await(() -> WiDbHelperMgr.getInstance().getContactDao().getContactList(SsTestServer.userId(me)).size() == 2);
		SsMainActivity main = Robolectric.buildActivity(SsMainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView friends = main.findViewById(R.id.listview_contact_search);
		// The three rows are the new-friends entry and the two friends; header and footer views
		// are counted on top of them.
		SsTestServer.await(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 3 + friends.getHeaderViewsCount() + friends.getFooterViewsCount());
		// Lays the activity out, so its rows have screen positions.
		AppStartTest.show(main);
		for (String name : new String[] {"新的朋友", "安然", "包拯"}) {
			View row = row(friends, R.id.name, name);
			beside(row.findViewById(R.id.avatar), row.findViewById(R.id.name));
		}
		// the group-creation picker's row at the window's width (its list's height is frag_contact_select's job):
		// the name beside the avatar, the tick on its line at the right, the row a fraction of the window
		SelectContactActivity pick = Robolectric.buildActivity(SelectContactActivity.class).setup().get();
		ListView picked = pick.findViewById(R.id.listview_search_contact);
		SsTestServer.await(() -> picked.getAdapter() != null && picked.getAdapter().getCount() == 2 + picked.getHeaderViewsCount() + picked.getFooterViewsCount());
		View root = AppStartTest.show(pick).getWindow().getDecorView();
		// The row is built straight from the adapter at the first contact position and measured at
		// the window's width with unbounded height, so its layout doesn't depend on the list's
		// height.
		ViewGroup row = (ViewGroup) picked.getAdapter().getView(picked.getHeaderViewsCount(), null, picked);
		row.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
		// in() gives each child's rectangle in the row's coordinates and fails if the child is
		// hidden or empty.
		Rect avatar = in(row, R.id.avatar), name = in(row, R.id.name), tick = in(row, R.id.contactitem_select_cb);
		assertEquals("安然", ((TextView) row.findViewById(R.id.name)).getText().toString());
		// The row must take less than a quarter of the window's height.
		assertTrue(row.getHeight() < root.getHeight() / 4);
		assertTrue(name.centerY() > avatar.top && name.centerY() < avatar.bottom && name.left >= avatar.right);
		// The tick must be on the name's line, start after the name, and end within the window's
		// width.
		assertTrue(name.centerY() > tick.top && name.centerY() < tick.bottom && tick.left >= name.right && tick.right <= root.getWidth());
	}

	/** Where the view id lies in the row. */
	private static Rect in(ViewGroup row, int id) {
		View v = row.findViewById(id);
		// Starts from the view's own size at the origin; the next call offsets it into the row's
		// coordinates.
		Rect r = new Rect(0, 0, v.getWidth(), v.getHeight());
		row.offsetDescendantRectToMyCoords(v, r);
		assertTrue(v.getVisibility() == View.VISIBLE && !r.isEmpty());
		return r;
	}

	@Test
	public void sentPictureVoiceAndFileShowNoEmptyBubbleAndTextsTheirKindsBubble() throws Exception {
		// Stores a login reply naming user 7 as the sender, since this test logs in to no server.
		AppPreferences.saveLoginResponse("{\"data\":{\"userId\":7,\"nickName\":\"张三\"}}");
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
		File note = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// An 80 by 60 PNG gives the sends below a real image file.
			Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		try (FileOutputStream out = new FileOutputStream(note)) {
			out.write("hi".getBytes());
		}
		MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class,
				new Intent().putExtra("isGroup", false).putExtra("conversName", "小张").putExtra("conversionId", 8L)).setup().get();
		chat.inputEditText.setText("你好");
		chat.findViewById(R.id.iv_sending).performClick();
		// Each send reaches messages asynchronously, so its count is awaited before the next step.
		SsTestServer.await(() -> chat.messages.size() == 1);
		chat.findViewById(R.id.rmodeSwitchtools).performClick(); // burn after reading
		chat.inputEditText.setText("看完就焚");
		chat.findViewById(R.id.iv_sending).performClick();
		SsTestServer.await(() -> chat.messages.size() == 2);
		AppStartTest.show(chat);
		View text = row(chat.listView, R.id.right_tv_chatcontent, "你好").findViewById(R.id.right_tv_chatcontent);
		View burn = row(chat.listView, R.id.right_tv_chatcontent, "看完就焚").findViewById(R.id.right_tv_chatcontent);
		// bubble finds the nearest background above the text, and drawn compares its bitmap with
		// the expected resource, so the plain text must use the sent bubble and the burn message
		// its own.
		assertTrue(drawn(bubble(text), R.drawable.msg_bg_mymsg));
		assertTrue(drawn(bubble(burn), R.drawable.msg_fire_right));
		assertNoEmptyBubble(chat.listView);

		// A second tap turns burn mode off again before the media sends.
		chat.findViewById(R.id.rmodeSwitchtools).performClick();
		chat.sendContent(png.getPath(), 1, false, "");
		chat.sendContent(png.getPath(), 2, false, "3");
		chat.sendContent(note.getPath(), 4, false, "");
		// the chat lists what it sends after a delay
		for (int i = 0; i < 100 && chat.messages.size() < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(25);
		}
		assertEquals(5, chat.messages.size());
		AppStartTest.show(chat);
		// kinds adds 1 for every shown media view in every drawn row; the three media sends are
		// expected to show three of them in all.
		int kinds = 0;
		for (int i = 0; i < chat.listView.getChildCount(); i++) {
			View row = chat.listView.getChildAt(i);
			for (int id : new int[] {R.id.right_static_img, R.id.ly_right, R.id.rRightFileView}) {
				kinds += row.findViewById(id) != null && row.findViewById(id).isShown() ? 1 : 0;
			}
		}
		assertEquals(3, kinds);
		assertNoEmptyBubble(chat.listView);
	}

	@Test
	public void sentVoiceShownInARowThatHeldATextDrawsNoEmptyBubble() throws Exception {
		AppPreferences.saveLoginResponse("{\"data\":{\"userId\":7,\"nickName\":\"张三\"}}");
		File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v.amr");
		try (FileOutputStream out = new FileOutputStream(voice)) {
			out.write(new byte[16]);
		}
		MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class,
				new Intent().putExtra("isGroup", false).putExtra("conversName", "小张").putExtra("conversionId", 8L)).setup().get();
		for (String text : new String[] {"一", "二"}) {
			chat.inputEditText.setText(text);
			chat.findViewById(R.id.iv_sending).performClick();
		}
		// Both texts must be listed before the voice is sent, so the voice lands at index 2.
		SsTestServer.await(() -> chat.messages.size() == 2);
		chat.sendContent(voice.getPath(), 2, false, "3");
		for (int i = 0; i < 100 && chat.messages.size() < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(25);
		}
		assertEquals(2, chat.messages.get(2).getMessageContentType());
		AppStartTest.show(chat);
		// the list hands the voice a row that showed a text, as it does when it recycles rows on a scroll
		chat.adapter.getView(2, row(chat.listView, R.id.right_tv_chatcontent, "一"), chat.listView);
		AppStartTest.show(chat);
		assertNoEmptyBubble(chat.listView);
	}

	/** What is drawn behind a text: the background of its nearest ancestor that has one. */
	private static Drawable bubble(View text) {
		// Starts from the parent, so the text's own background is never the result.
		for (View v = (View) text.getParent(); ; v = (View) v.getParent()) {
			if (v.getBackground() != null) {
				return v.getBackground();
			}
		}
	}

	private static boolean drawn(Drawable d, int id) {
		// Both drawables are cast to BitmapDrawable, and sameAs compares their size, config and
		// pixels.
		return ((BitmapDrawable) d).getBitmap().sameAs(((BitmapDrawable) RuntimeEnvironment.getApplication().getDrawable(id)).getBitmap());
	}

	/** No shown, sized group draws a background around nothing shown. */
	private static void assertNoEmptyBubble(View v) {
		// Non-groups and hidden views end the walk; a hidden group is skipped along with all its
		// children.
		if (!(v instanceof ViewGroup) || !v.isShown()) {
			return;
		}
		ViewGroup g = (ViewGroup) v;
		boolean content = false;
		for (int i = 0; i < g.getChildCount(); i++) {
			// content becomes true if any child is shown, and every child is still checked
			// recursively.
			content |= g.getChildAt(i).isShown();
			assertNoEmptyBubble(g.getChildAt(i));
		}
		// A group fails only when it is shown, has a background, has both sides above zero and
		// shows no child.
		assertTrue(g + " draws an empty bubble", content || g.getBackground() == null || g.getWidth() == 0 || g.getHeight() == 0);
	}

	@Test
	public void otherDeviceStandsInOneRowWithItsDeleteSwipedIn() throws Exception {
		screens = new ScreenTestServer();
		screens.signIn("13900000131", "小周");
		for (String device : new String[] {"e5f6a7", "a1b2c3"}) {
			// Each pass gives the device a different ANDROID_ID, so the server sees two devices
			// after the two verifications.
			Settings.Secure.putString(App.appContext.getContentResolver(), Settings.Secure.ANDROID_ID, device);
			AppLoaderManager.getInstance().setLoaderType(1);
			Intent start = new Intent().putExtra("phoneNumber", "13900000131").putExtra("password", "secret1");
			TerminalVerifyActivity verify = Robolectric.buildActivity(TerminalVerifyActivity.class, start).setup().get();
			// Clears earlier toasts, so the wait below matches only the toast from this resend.
			ShadowToast.reset();
			verify.resendButton.performClick();
			ScreenTestServer.await(() -> verify.getString(R.string.get_verfiy_ok).equals(ShadowToast.getTextOfLatestToast()));
			// The code the server issued for this phone number is read back from the test server.
			verify.securityCodeInput.setText(screens.code("13900000131"));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			verify.nextButton.performClick();
			ScreenTestServer.await(verify::isFinishing);
		}
		DeviceManageActivity devices = Robolectric.buildActivity(DeviceManageActivity.class).setup().get();
		ListView others = devices.findViewById(R.id.list_other_devices);
		// One row: only the device other than the current one is listed here.
		ScreenTestServer.await(() -> others.getAdapter() != null && others.getAdapter().getCount() == 1);
		AppStartTest.show(devices);
		View row = others.getChildAt(0);
		beside(row.findViewById(R.id.img_device_type), row.findViewById(R.id.tv_device_name));
		// a swipe to the left brings 删除 in at the right of the device's name
		int y = top(row) - top(others) + row.getHeight() / 2;
		// The swipe starts 10 px inside the list's right edge.
		int x = others.getWidth() - 10;
		others.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 10; step++) {
			// Ten moves of 25 px each, 10 ms apart, drag 250 px to the left.
			others.dispatchTouchEvent(MotionEvent.obtain(0, step * 10, MotionEvent.ACTION_MOVE, x - step * 25, y + 1, 0));
		}
		// The up event lands at x - 250, where the last move ended.
		others.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, x - 250, y + 1, 0));
		AppStartTest.show(devices);
		View delete = row.findViewById(R.id.item_del);
		level(row.findViewById(R.id.tv_device_name), row.findViewById(R.id.item_right));
		// The delete button must be shown and end within the row's width.
		assertTrue(delete.isShown() && left(delete) + delete.getWidth() <= row.getWidth());
		assertTrue(left(delete) > left(row.findViewById(R.id.tv_device_name)));
	}

	@Test
	public void newFriendAndPhoneBookRowsShowTheirNamesOnTheirLines() throws Exception {
		login();
		String other = server.register("13800000052", "老郑");
		AddFriendMessage push = new AddFriendMessage();
		// Builds a friend-request push by hand and handles it as if it had been received, so the
		// new-friends screen lists it.
		push.setExtraString("FR");
		push.setMsgID("fr1");
		push.setMsgContent("{\"text\":\"我是老郑\",\"senderUserId\":\"" + SsTestServer.userId(other)
				+ "\",\"senderNickName\":\"老郑\",\"senderKXID\":\"kx\"}");
		push.handleMessage();
		Activity asks = AppStartTest.show(Robolectric.buildActivity(SsNewFriendsActivity.class).setup().get());
		View ask = row(asks.findViewById(R.id.listview_contact_search), R.id.tv_name, "老郑");
		beside(ask.findViewById(R.id.iv_content), ask.findViewById(R.id.tv_name));
		beside(ask.findViewById(R.id.tv_name), ask.findViewById(R.id.tv_add));

		// Registers SsFriendScreensTest's phone book under the contacts authority, so the match
		// screen reads its entries.
		Robolectric.setupContentProvider(SsFriendScreensTest.PhoneBook.class, ContactsContract.AUTHORITY);
		SsAddFriendByContactListActivity book = Robolectric.buildActivity(SsAddFriendByContactListActivity.class).setup().get();
		ListView matches = book.findViewById(R.id.listview_contact);
		// Waits for one match after the header rows, and for that match to have its KX id set.
		SsTestServer.await(() -> matches.getAdapter() != null && matches.getAdapter().getCount() == 1 + matches.getHeaderViewsCount()
				&& ((ContectMatchModel) matches.getAdapter().getItem(matches.getHeaderViewsCount())).getKxID() != null);
		AppStartTest.show(book);
		View found = row(matches, R.id.text_user_name, "老郑");
		beside(found.findViewById(R.id.image_header), found.findViewById(R.id.text_user_name));
		beside(found.findViewById(R.id.text_user_name), found.findViewById(R.id.button_add_friend));

		Activity invite = AppStartTest.show(Robolectric.buildActivity(SsInviteContactFriendActivity.class).setup().get());
		View asked = row(invite.findViewById(R.id.listview_contact), R.id.text_user_name, "老郑");
		beside(asked.findViewById(R.id.image_header), asked.findViewById(R.id.text_user_name));
		beside(asked.findViewById(R.id.text_user_name), asked.findViewById(R.id.checkBox));
		// the row a user taps to check the contact holds the name
		View tap = asked.findViewById(R.id.item_layout);
		level(asked.findViewById(R.id.text_user_name), tap);
		// The name starts inside the tappable layout, and the checkbox starts before that layout's
		// right end.
		assertTrue(left(asked.findViewById(R.id.text_user_name)) >= left(tap) && left(asked.findViewById(R.id.checkBox)) < left(tap) + tap.getWidth());

		// Becoming friends now puts the same user in the import picker's friend list.
		server.makeFriends(me, other);
		FriendController.getInstance().refreshFriendList();
		SsTestServer.await(() -> WiDbHelperMgr.getInstance().getContactDao().getContactList(SsTestServer.userId(me)).size() == 1);
		SsKXContactListImportActivity pick = Robolectric.buildActivity(SsKXContactListImportActivity.class).setup().get();
		ListView picks = pick.findViewById(R.id.listview_contact_search);
		SsTestServer.await(() -> picks.getAdapter() != null && picks.getAdapter().getCount() > picks.getHeaderViewsCount());
		AppStartTest.show(pick);
		View friend = row(picks, R.id.name, "老郑");
		beside(friend.findViewById(R.id.avatar), friend.findViewById(R.id.name));
		beside(friend.findViewById(R.id.name), friend.findViewById(R.id.contactitem_select_cb));
	}
}
