/*
 * Tests the contact search screen and SelectContactActivity against a local SsTestServer that
 * holds two friends. setUp clears the selection kept in AppState, logs in, registers two users,
 * makes both of them friends, refreshes the friend list and waits for two local contact rows;
 * friend keeps the id of the first of them. pickFirst opens the picker with a given intent and
 * ticks the first contact row after the header rows. The tests then confirm and check whether a
 * chat, a result of ids or the group-name screen follows.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.controller2.FriendController;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchats.ss.SsTestServer;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Contact search and the contact picker over the friends loaded from the local server. */
@RunWith(RobolectricTestRunner.class)
public class ContactPickerScreensTest {
	private SsTestServer server;
	/**
	 * User id of the friend that sorts first; the tests expect it in what the picker and search
	 * hand on.
	 */
	private long friend;

	@Before
	public void setUp() throws Exception {
		server = new SsTestServer();
		// the picker keeps its selection in the app state until it is destroyed
		AppState.getInstance().clearSelectedContacts();
		String me = server.loginAs("13800000091", "小吴");
		String other = server.register("13800000092", "老韩");
		friend = SsTestServer.userId(other);
		server.makeFriends(me, other);
		server.makeFriends(me, server.register("13800000093", "老罗"));
		FriendController.getInstance().refreshFriendList();
		// The refresh is asynchronous; waiting for both rows keeps later lists from loading only
		// part of the friends.
		SsTestServer.await(() -> WiDbHelperMgr.getInstance().getContactDao().getContactList(SsTestServer.userId(me)).size() == 2);
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void searchFiltersFriendsAndOpensTheMatch() throws Exception {
		ContactSearchActivity search = Robolectric.buildActivity(ContactSearchActivity.class).setup().get();
		final ListView results = search.findViewById(R.id.pingyin_lv_search);
		// Typing waits until resultAdapter exists, so the filter has an adapter to act on.
		SsTestServer.await(() -> search.resultAdapter != null);
		((EditText) search.findViewById(R.id.content_edit)).setText("老韩");
		// Only one of the two friends matches the typed name, so the filtered count is 1.
		SsTestServer.await(() -> results.getAdapter().getCount() == 1);
		shadowOf(results).performItemClick(0);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(SsContactDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen is opened by user id in uaId; a missing extra would read as 0 and
		// fail.
		assertEquals(friend, detail.getLongExtra("uaId", 0));
		// the clear button empties the search first, then closes the screen
		search.findViewById(R.id.del).performClick();
		assertEquals("", ((EditText) search.findViewById(R.id.content_edit)).getText().toString());
		// A second tap, now on an empty search, closes the screen.
		search.findViewById(R.id.del).performClick();
		assertTrue(search.isFinishing());
		// "manage" closes the screen on top
		ContactSearchActivity again = Robolectric.buildActivity(ContactSearchActivity.class).setup().get();
		again.findViewById(R.id.btn_cancel).performClick();
		assertTrue(again.isFinishing());
	}

	private SelectContactActivity pickFirst(Intent intent) throws Exception {
		SelectContactActivity pick = Robolectric.buildActivity(SelectContactActivity.class, intent).setup().get();
		final ListView list = pick.findViewById(R.id.listview_search_contact);
		// Header views come first in the adapter, so the wait is for at least one row beyond them.
		SsTestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
		// sorted by pinyin: 老韩 before 老罗
		shadowOf(list).performItemClick(list.getHeaderViewsCount());
		return pick;
	}

	@Test
	public void pickedContactOpensTheChat() throws Exception {
		SelectContactActivity pick = pickFirst(new Intent());
		pick.findViewById(R.id.makesureBtn).performClick();
		// Runs the confirm's posted work before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent chat = shadowOf(pick).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), chat.getComponent().getClassName());
		// A single pick opens a one-to-one chat whose conversionId is the friend's user id.
		assertEquals(friend, chat.getLongExtra("conversionId", 0));
		assertEquals("老韩", chat.getStringExtra("conversName"));
	}

	@Test
	public void addMembersModeHandsBackThePickedIds() throws Exception {
		SelectContactActivity pick = pickFirst(new Intent().putExtra(SelectContactActivity.EXTRA_FROM_KEY, SelectContactActivity.MODE_ADD_MEMBERS));
		pick.findViewById(R.id.makesureBtn).performClick();
		// In add-members mode the picker returns the picked ids as addusers instead of opening a
		// chat.
		assertArrayEquals(new long[] { friend }, shadowOf(pick).getResultIntent().getLongArrayExtra("addusers"));
	}

	@Test
	public void twoPickedContactsGoOnToNameTheGroup() throws Exception {
		SelectContactActivity pick = pickFirst(new Intent());
		ListView list = pick.findViewById(R.id.listview_search_contact);
		// The next row after the first ticks the other friend as well, making two picks.
		shadowOf(list).performItemClick(list.getHeaderViewsCount() + 1);
		pick.findViewById(R.id.makesureBtn).performClick();
		assertEquals(GroupNameSettingActivity.class.getName(), shadowOf(pick).getNextStartedActivity().getComponent().getClassName());
		// The picks are kept in AppState, which is why setUp clears it before each test.
		assertEquals(2, AppState.getInstance().getSelectedContacts().size());
	}
}
