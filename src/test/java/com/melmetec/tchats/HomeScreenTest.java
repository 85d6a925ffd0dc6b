/*
 * Robolectric tests of the two home activities: the tabs each hosts, the unread badge, the
 * conversation row's text and draft, and the dialog on an account-used-elsewhere status. setUp
 * signs in to a fresh ScreenTestServer; tearDown unbinds the chat link and stops the server.
 * firstRowText builds a new home each time and reads the first conversation row through its
 * adapter, so it reflects what is stored at that moment.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmetec.tchat.controller2.FriendController;
import com.melmetec.tchat.fragment.SettingFragment;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.fragment.SsIndexFragment;
import com.melmetec.tchat.fragment.SsMessageFragment;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.ss.SsWiLoginActivity;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** The two home screens: the tabs they host, the unread badge and the kicked-account dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	private ScreenTestServer server;
	private JsonObject me;

	@Before
	public void setUp() throws Exception {
		server = new ScreenTestServer();
		me = JsonParser.parseString(server.signIn("13900000001", "小李")).getAsJsonObject().getAsJsonObject("data");
	}

	@After
	public void tearDown() throws Exception {
		server.unbindChatLink();
		server.stop();
	}

	@Test
	public void homeSwitchesTabsAndShowsUnreadCount() throws Exception {
		SsMainActivity main = Robolectric.buildActivity(SsMainActivity.class).setup().get();
		LinearLayout tabs = (LinearLayout) main.findViewById(R.id.main_tab_layout);
		// The newer home has five tabs and starts on SsIndexFragment.
		assertEquals(5, tabs.getChildCount());
		assertTrue(main.currentFragment instanceof SsIndexFragment);

		tabs.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.currentFragment instanceof SsMessageFragment);
		// the message tab broadcasts its own count from the database before its list gets an adapter
		ListView conversations = (ListView) main.findViewById(R.id.mListViewNews);
		// Waiting for the adapter ensures the tab's own count has been sent first, so it cannot
		// replace the count set next.
		ScreenTestServer.await(() -> conversations.getAdapter() != null);

		ScreenLook.unreadCount(main, 120);
		// A count of 120 shows as "99+", so any count over 99 is capped in the badge.
		assertEquals("99+", ((TextView) main.unreadBadge).getText().toString());
	}

	/** A text sent in a chat shows in the message tab as its text; text left in the chat's input shows as a draft. */
	@Test
	public void conversationRowShowsTextAndDraft() throws Exception {
		server.bindChatLink();
		JsonObject friend = JsonParser.parseString(server.register("13900000002", "小王")).getAsJsonObject().getAsJsonObject("data");
		long peer = friend.get("userId").getAsLong();
		server.post("HealthComm/memfriend/applyForAdd", "{\"userId\":" + me.get("userId") + ",\"lgParam\":" + me.get("lgParam") + ",\"id\":" + peer + ",\"type\":0,\"frText\":\"hi\"}");
		// The user applies and the friend agrees, each request carrying its sender's own session.
		server.post("HealthComm/memfriend/agreeAdd", "{\"userId\":" + peer + ",\"lgParam\":" + friend.get("lgParam") + ",\"id\":" + me.get("userId") + "}");
		ScreenTestServer.await(() -> FriendController.getInstance().isFriend(peer));
		Intent intent = new Intent().putExtra("isGroup", false).putExtra("conversName", "小王").putExtra("conversionId", peer);
		ActivityController<MessageDetailActivity> chat = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup();
		chat.get().inputEditText.setText("记得带上水壶");
		chat.get().findViewById(R.id.iv_sending).performClick();
		List<ChatMessage> sent = chat.get().messages;
		// Waits until the last message holds the text and has status 2 before reading the row.
		ScreenTestServer.await(() -> sent.get(sent.size() - 1).getMessageContent().contains("水壶") && sent.get(sent.size() - 1).getMsgStatus() == 2);
		assertEquals("记得带上水壶", firstRowText());

		chat.get().inputEditText.setText("明天见");
		// Pausing the chat with text left in the input is what stores the draft.
		chat.pause();
		assertEquals("[草稿]明天见", firstRowText());
	}

	/** The content line of the first conversation row in a newly opened message tab. */
	private static String firstRowText() throws Exception {
		SsMainActivity main = Robolectric.buildActivity(SsMainActivity.class).setup().get();
		((LinearLayout) main.findViewById(R.id.main_tab_layout)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) main.findViewById(R.id.mListViewNews);
		int first = list.getHeaderViewsCount();
		ScreenTestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > first
				&& list.getAdapter().getItem(first) != null);
		// The row view comes straight from the adapter with no recycled view, so the check does
		// not depend on which rows are laid out.
		return ((TextView) list.getAdapter().getView(first, null, list).findViewById(R.id.content_txt)).getText().toString();
	}

	@Test
	public void accountUsedElsewhereOffersLoginAgain() {
		SsMainActivity main = Robolectric.buildActivity(SsMainActivity.class).setup().get();
		// Status code 5 with error -206 is sent as a local broadcast; the test expects the kick
		// dialog.
		Intent status = new Intent("sdk_status_chanage").putExtra("sdk_status_code", 5).putExtra("sdk_error_code", -206);
		LocalBroadcastManager.getInstance(main).sendBroadcast(status);
		// 400ms of looper time lets a delayed dialog appear before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertTrue(main.kickDialogShowing);
		assertTrue(PopupDialogManager.getInstance().isPopupShowing());

		// The rCalcel button is expected to lead to the login screen.
		PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(R.id.rCalcel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SsWiLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void olderHomeHostsItsFourTabs() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		LinearLayout tabs = (LinearLayout) main.findViewById(R.id.main_tab_layout);
		// The older home hosts four tabs; the last one opens SettingFragment.
		assertEquals(4, tabs.getChildCount());
		tabs.getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.currentFragment instanceof SettingFragment);
	}
}
