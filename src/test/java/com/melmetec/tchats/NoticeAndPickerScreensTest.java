/*
 * Drives three screens under Robolectric with native graphics and checks that what they show
 * matches what they do: a peer's revoke turns the chat row into a notice naming the peer, a finger
 * on 女 in the apply form's sex picker fills the field and closes the picker, and the chats "+"
 * menu and the picture viewer's long-press menu do what their words say. Every test starts with
 * user 7 logged in. The popup words are reached through tap, which sends a real down and up to the
 * word's place in the popup's window. A label over the wrong item therefore fails through the
 * screen it opens or the file it writes.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melmetec.mstplib.message.MessageStatus;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.push.ReceiveMsgStatusChange;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.ss.SsApplyInfoEditActivity;
import com.valtetro.yunkang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/** The chat's revoke notice, the sex picker's words and the labels of the chats menu and the picture viewer's menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticeAndPickerScreensTest {

	/**
	 * Runs before every test, so each screen that reads the current user finds user 7, 张三.
	 */
	@Before
	public void setUp() {
		// User id 7 is the receiver set on the peer's message in the revoke test.
		AppPreferences.saveLoginResponse("{\"data\":{\"userId\":7,\"nickName\":\"张三\"}}");
	}

	/** A finger on the word inside the showing popup: the touch goes to its window at the word's place. */
	private static void tap(String word) {
		// Runs the main-looper work queued by the click that opened the popup, so its views are in
		// place before their positions are read.
		shadowOf(Looper.getMainLooper()).idle();
		View popup = PopupDialogManager.getInstance().getPopupWindow().getContentView();
		ArrayList<View> found = new ArrayList<>();
		// findViewsWithText matches any view whose text contains the word, ignoring case.
		// found.get(0) takes the first match and throws if the word is not in the popup.
		popup.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		int[] at = new int[2];
		found.get(0).getLocationInWindow(at);
		// The word's center in window coordinates. For example, a view at (40, 300) sized 200×48
		// is touched at (140, 324).
		float x = at[0] + found.get(0).getWidth() / 2f, y = at[1] + found.get(0).getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Sent to the popup's root view, so the touch is hit-tested the way a finger would be and
		// reaches whatever view lies on top at that point. The down and the up are 50 ms apart,
		// well short of a long press.
		popup.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		popup.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// A view posts its click on the up, so this idle makes the tap's action run before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger held a second on the view. */
	private static void longPress(View view) {
		// The down and up are at (10, 10) in the view's own coordinates.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// One second of main-looper time passes the long-press timeout, so the view's posted
		// long-press check fires before the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The up carries the advanced clock as its event time, so it arrives after the long press
		// has taken effect.
		view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
	}

	/** A peer's message in the user chat, then the peer's revoke: its row reads who revoked it. */
	@Test
	public void messageRevokedByThePeerReadsSoInItsRow() throws Exception {
		// A one-to-one chat with peer 28.
		MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class,
				new Intent().putExtra("isGroup", false).putExtra("conversName", "小张").putExtra("conversionId", 28L)).setup().get();
		// A received text from 28 to 7 with id "r1". The revoke below targets it by that id.
		ChatMessage text = new ChatMessage();
		text.setRet("0");
		text.setMsgId("r1");
		text.setSenderID(28);
		text.setSenderName("小张");
		text.setReceiverID(7);
		text.setMessageContent("明天见");
		chat.handleMessage(text);
		// The revoke is sent only once the message is in chat.messages, so the status change finds
		// the row it marks.
		ScreenTestServer.await(() -> chat.messages.size() == 1);
		chat.handleMessage(new ReceiveMsgStatusChange("r1", MessageStatus.REVOKE, null, null));
		shadowOf(Looper.getMainLooper()).idle();
		// The screen is laid out here, so the list has a row at index 0 to read.
		AppStartTest.show(chat);
		TextView notice = chat.listView.getChildAt(0).findViewById(R.id.mWithdraw);
		assertTrue(notice.isShown());
		// The expected notice begins with the sender name 小张 set on the message.
		assertEquals("小张撤回了一条消息", notice.getText().toString());
	}

	/** The apply-info gender row's picker: a finger on the word 女. */
	@Test
	public void fingerOnFemalePicksItAndClosesThePicker() {
		SsApplyInfoEditActivity form = Robolectric.buildActivity(SsApplyInfoEditActivity.class).setup().get();
		// The sex row's click opens the picker in PopupDialogManager's window.
		form.findViewById(R.id.yk_apply_sexlay).performClick();
		// Held before the tap, because the tap closes this window and its state is checked
		// afterwards.
		PopupWindow picker = PopupDialogManager.getInstance().getPopupWindow();
		tap("女");
		assertEquals("女", ((TextView) form.findViewById(R.id.yk_apply_sex)).getText().toString());
		assertFalse(picker.isShowing());
	}

	/** The chats tab's "+" menu and a chat picture viewer's long-press menu: each word tapped does what it says. */
	@Test
	public void menuLabelsNameWhatTheirTapsDo() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The app ignores clicks that come too close to the previous one. Moving the clock a
		// minute past the tab click keeps the "+" click from being dropped.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
		// The "+" in the title of the chats fragment opens the menu that tap then searches.
		main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView().findViewById(R.id.mTitleAdd).performClick();
		tap(main.getString(R.string.title_create_metting));
		// The create-meeting label must start CreateMettingActivity.
		assertEquals(CreateMettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// A real 80×60 PNG at the root of external storage, so the viewer has a file to load and
		// to copy when saving.
		File picture = new File(Environment.getExternalStorageDirectory(), "menu.png");
		picture.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A conversation of its own, with peer 19.
		MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class,
				new Intent().putExtra("isGroup", false).putExtra("conversName", "小张").putExtra("conversionId", 19L)).setup().get();
		chat.sendContent(picture.getPath(), 1, false, "");
		// Waits until the sent picture has its row in the adapter.
		ScreenTestServer.await(() -> chat.adapter != null && chat.adapter.getCount() == 1);
		// kept in the history as ChatMessageService.saveMessageToDB does once the message leaves
		WiDbHelperMgr.getInstance().getChatMessageDao().saveMessage(chat.messages.get(0));
		// getView with a null convertView builds a fresh row. A click on its own-side picture
		// starts the viewer.
		chat.adapter.getView(0, null, chat.listView).findViewById(R.id.right_static_img).performClick();
		// The viewer is built from the intent the chat started, so it gets the same extras.
		PhotoDetailActivity viewer = Robolectric.buildActivity(PhotoDetailActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
		// Lets the viewer's delayed work run before the long press.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View image = viewer.findViewById(R.id.image);
		longPress(image);
		tap("保存图片");
		// A save must write a non-empty file into CacheDirs.savedImageDir, named like the file in
		// the image's tag.
		assertTrue(new File(CacheDirs.savedImageDir, new File((String) image.getTag()).getName()).length() > 0);
		// A second long press opens the menu again for the next word.
		longPress(image);
		tap("转发");
		assertEquals(SelectContactWithOrgListActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
	}
}
