/*
 * Checks that views the screens show only in certain cases stay off screen until that case arises:
 * the no-result tips of meeting and contact search, a send button on the rows of the my-files
 * list, and the load-more row of the chats and contacts tabs. Each test runs against a fresh
 * SsTestServer, logged in as 小钱 and stopped afterwards. Every check goes through shownText. It
 * keeps only views that are both shown and exactly equal to the text, so a hidden tip or a longer
 * label that merely contains the words does not count.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.melmetec.tchat.controller2.FriendController;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.fragment.FileLocalFragment;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchats.ss.SsTestServer;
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
import java.util.ArrayList;

/** Views the code shows only when needed (no-result tips, a row's send button, the lists' load-more head) are not on screen otherwise. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnDemandViewsScreensTest {
	/**
	 * The server for this test alone, made in setUp and stopped in tearDown.
	 */
	private SsTestServer server;
	/**
	 * The value loginAs returned. It is passed back to the server's helpers and to
	 * SsTestServer.userId.
	 */
	private String me;

	@Before
	public void setUp() throws Exception {
		server = new SsTestServer();
		me = server.loginAs("13800000191", "小钱");
	}

	@After
	public void tearDown() throws Exception {
		// Stops the server, so the next test begins with a server of its own.
		server.stop();
	}

	/** The shown views of the screen whose text is exactly text. */
	private static ArrayList<View> shownText(Activity a, String text) {
		// The decor view covers the whole window, title bar included.
		return shownText(a.getWindow().getDecorView(), text);
	}

	/** The shown views in root whose text is exactly text. */
	private static ArrayList<View> shownText(View root, String text) {
		ArrayList<View> found = new ArrayList<>();
		// findViewsWithText with FIND_VIEWS_WITH_TEXT finds only text views whose text contains
		// the words, ignoring case. That makes the cast below hold.
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Drops hidden views and inexact matches. For example, a view reading 发送(2) contains 发送
		// but is removed when looking for 发送.
		found.removeIf(v -> !v.isShown() || !((TextView) v).getText().toString().equals(text));
		return found;
	}

	@Test
	public void meetingNoResultTipShowsOnlyOnASearchThatFindsNothing() throws Exception {
		MeetingListActivity list = (MeetingListActivity) AppStartTest.show(Robolectric.buildActivity(MeetingListActivity.class).setup().get());
		// Before any search, the tip must not show.
		assertTrue(shownText(list, "没有搜索结果").isEmpty());
		// the search row's word is not clickable: a tap on it goes to its row
		((View) list.findViewById(R.id.tv_meetting_search).getParent()).performClick();
		// The row's click opens the search screen.
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(SearchMeetingListActivity.class.getName(), intent.getComponent().getClassName());
		SearchMeetingListActivity search = Robolectric.buildActivity(SearchMeetingListActivity.class, intent).setup().get();
		((EditText) search.findViewById(R.id.content_edit)).setText("评审");
		SsTestServer.await(() -> !shownText(search, "没有搜索结果").isEmpty());
		AppStartTest.show(search);
	}

	@Test
	public void contactSearchSaysNoResultOnlyAfterASearchWithNoMatch() throws Exception {
		server.makeFriends(me, server.register("13800000192", "老韩"));
		// The friend list is loaded from the server and stored. The wait below holds until user's
		// stored contacts number exactly one.
		FriendController.getInstance().refreshFriendList();
		SsTestServer.await(() -> WiDbHelperMgr.getInstance().getContactDao().getContactList(SsTestServer.userId(me)).size() == 1);
		ContactSearchActivity search = Robolectric.buildActivity(ContactSearchActivity.class).setup().get();
		// The adapter is set after the screen's setup, so the test waits for it before reading the
		// screen.
		SsTestServer.await(() -> search.resultAdapter != null);
		AppStartTest.show(search);
		assertTrue(shownText(search, "无结果").isEmpty());
		((EditText) search.findViewById(R.id.content_edit)).setText("老罗");
		SsTestServer.await(() -> !shownText(search, "无结果").isEmpty());
	}

	@Test
	public void myFilesRowsShowNoSendButton() throws Exception {
		// A two-byte file in the local-file folder, so the list has a row to show.
		new File(CacheDirs.LOCAL_FILE_DIR).mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(CacheDirs.LOCAL_FILE_DIR, "note.txt"))) {
			out.write("hi".getBytes());
		}
		MyFileActivity files = Robolectric.buildActivity(MyFileActivity.class).setup().get();
		// Switches to the local files page. The idle after it lets the fragment be added.
		files.findViewById(R.id.btn_file_operation_local).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The page's fragment is found by its tag, "localfile".
		FileLocalFragment local = (FileLocalFragment) files.getSupportFragmentManager().findFragmentByTag("localfile");
		final ExpandableListView byTime = (ExpandableListView) local.getView().findViewById(R.id.list_file_time);
		// The adapter is set asynchronously. expandGroup(0) then opens the first group so its rows
		// are laid out.
		SsTestServer.await(() -> byTime.getExpandableListAdapter() != null);
		byTime.expandGroup(0);
		AppStartTest.show(files);
		// the screen's own 发送 is in its title; the rows have none
		assertFalse(shownText(byTime, "note.txt").isEmpty());
		assertTrue(shownText(byTime, "发送").isEmpty());
	}

	@Test
	public void chatsAndContactsTabsShowNoLoadMoreRow() throws Exception {
		SsMainActivity main = Robolectric.buildActivity(SsMainActivity.class).setup().get();
		// 消息, then 通讯录 with its 好友 and 群组 pages
		for (int tab = 1; tab <= 2; tab++) {
			((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(tab).performClick();
			AppStartTest.show(main);
			// The load-more text is read from the app's own string resource, so the check follows
			// any wording change.
			assertTrue(shownText(main, main.getString(R.string.load_more)).isEmpty());
		}
	}
}
