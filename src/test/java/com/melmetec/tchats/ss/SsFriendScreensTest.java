/*
 * Drives the friend screens under Robolectric against an SsTestServer that is built and logged in
 * for each test and stopped after it. Each test registers the other accounts it needs and builds a
 * screen. It then clicks views, fires editor actions or calls screen methods directly. Last, it
 * checks the next started activity, the list contents, or what the server returns or prints.
 * Server answers arrive asynchronously, so tests poll with SsTestServer.await on a condition
 * before asserting. PhoneBook serves as the device contacts for the invite test.
 */
package com.melmetec.tchats.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.melmetec.tchat.util.NetworkObservable;
import com.melmetec.tchats.SsContactDetailActivity;
import com.valtetro.yunkang.R;
import com.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Add-friend hub, search, nearby, remark and the phone book screens. */
@RunWith(RobolectricTestRunner.class)
public class SsFriendScreensTest {
	/**
	 * Created fresh in setUp and stopped in tearDown, so accounts and friendships from one test
	 * never reach the next.
	 */
	private SsTestServer server;
	/**
	 * The string loginAs returns for the logged-in account; it is handed back to makeFriends and
	 * postAs to act as that user.
	 */
	private String me;

	/** The device phone book: one contact. */
	public static class PhoneBook extends ContentProvider {
		/**
		 * Returning true reports the provider as loaded; Robolectric's setupContentProvider then
		 * routes queries on the contacts authority here.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores the uri, selection, arguments and sort order and always answers one row, using
		 * the caller's projection as the column names.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The row below has two values, so a projection of any other length makes
			// MatrixCursor.addRow throw IllegalArgumentException.
			MatrixCursor c = new MatrixCursor(projection);
			// The number is stored with dashes, while the invite test waits for the server to
			// print it as 13800000052.
			c.addRow(new Object[] { "老郑", "138-0000-0052" });
			return c;
		}

		/**
		 * getType, insert, delete and update do nothing and return null or 0; the invite screen
		 * only reads the phone book.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		server = new SsTestServer();
		me = server.loginAs("13800000051", "小郑");
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	/**
	 * getNextStartedActivity removes the intent it returns from the shadow's queue, so successive
	 * calls see successive starts in order. If nothing was started it returns null and
	 * getComponent throws NullPointerException.
	 */
	private static String next(android.app.Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void hubOpensSearchScanPhoneBookAndNearby() {
		SsAddFriendMainActivity hub = Robolectric.buildActivity(SsAddFriendMainActivity.class).setup().get();
		hub.findViewById(R.id.layout_search).performClick();
		assertEquals(SsSearchFriendActivity.class.getName(), next(hub));
		GridView ways = (GridView) hub.findViewById(R.id.layout_add_way);
		// The grid holds four ways to add a friend; position 0 is not clicked here, positions 1 to
		// 3 are.
		assertEquals(4, ways.getAdapter().getCount());
		// performItemClick takes no view and passes the same value as position and id; each
		// following next(hub) consumes the intent this click started.
		ways.performItemClick(null, 1, 1);
		assertEquals(CaptureActivity.class.getName(), next(hub));
		ways.performItemClick(null, 2, 2);
		assertEquals(SsAddFriendByContactListActivity.class.getName(), next(hub));
		ways.performItemClick(null, 3, 3);
		assertEquals(SsAroundAcountActivity.class.getName(), next(hub));
	}

	@Test
	public void searchFindsAccountAndOpensDetail() throws Exception {
		String other = server.register("13800000052", "老郑");
		final SsSearchFriendActivity search = Robolectric.buildActivity(SsSearchFriendActivity.class).setup().get();
		EditText edit = (EditText) search.findViewById(R.id.content_edit);
		edit.setText("13800000052");
		// Fires the editor action the search field reacts to; the query then goes to the server
		// off the main thread, hence the await that follows.
		edit.onEditorAction(3);
		SsTestServer.await(() -> search.searchResults.size() == 1);
		ListView results = (ListView) search.findViewById(R.id.pingyin_lv_search);
		results.performItemClick(null, 0, 0);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(SsContactDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail page gets the found account's numeric server id as the long extra uaId; a
		// missing extra would read as the default 0 and fail.
		assertEquals(SsTestServer.userId(other), detail.getLongExtra("uaId", 0));
	}

	@Test
	public void searchWithoutMatchShowsNoResultAndClosedScreenStopsObserving() throws Exception {
		server.register("13800000052", "老郑");
		// Taken before the screen exists, so after destroy the count must come back to it, which
		// fails if the screen registers with NetworkObservable and never unregisters.
		int observers = NetworkObservable.getInstance().countObservers();
		ActivityController<SsSearchFriendActivity> screen = Robolectric.buildActivity(SsSearchFriendActivity.class).setup();
		final SsSearchFriendActivity search = screen.get();
		EditText edit = (EditText) search.findViewById(R.id.content_edit);
		final ListView results = (ListView) search.findViewById(R.id.pingyin_lv_search);
		edit.setText("13800000052");
		edit.onEditorAction(3);
		// Waiting for the first hit makes the empty list after the second search a change caused
		// by that search, not the screen's initial state.
		SsTestServer.await(() -> results.getCount() == 1);
		edit.setText("13800000059"); // no such account
		edit.onEditorAction(3);
		SsTestServer.await(() -> search.searchResults.isEmpty());
		assertEquals(0, results.getCount());
		assertEquals(View.VISIBLE, search.findViewById(R.id.tv_no_result).getVisibility());
		// Drives the activity through onPause, onStop and onDestroy.
		screen.destroy();
		assertEquals(observers, NetworkObservable.getInstance().countObservers());
	}

	@Test
	public void nearbyListsAccountsAroundTheLocation() throws Exception {
		String other = server.register("13800000053", "老冯");
		com.google.gson.JsonObject place = new com.google.gson.JsonObject();
		place.addProperty("lont", "121.48");
		place.addProperty("lat", "31.23");
		// The other account reports its position to the server first, so the nearby query made by
		// the screen has one account to list.
		server.postAs(other, "HealthComm/discover/getAroundAcount", place);
		final SsAroundAcountActivity nearby = Robolectric.buildActivity(SsAroundAcountActivity.class).setup().get();
		final ListView list = (ListView) nearby.findViewById(R.id.list_aroundacount);
		// The adapter can still be null until the first answer arrives, hence the null check
		// inside the polled condition.
		SsTestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		assertEquals(SsContactDetailActivity.class.getName(), next(nearby));
	}

	@Test
	public void remarkIsSavedForAFriend() throws Exception {
		String other = server.register("13800000054", "老陈");
		server.makeFriends(me, other);
		// The long cast matters: the detail page reads uaId as a long extra.
		SsContactDetailActivity page = Robolectric.buildActivity(SsContactDetailActivity.class,
				new Intent().putExtra("uaId", (long) SsTestServer.userId(other))).setup().get();
		page.findViewById(R.id.ll_remark).performClick();
		// Built from the intent the detail page started, so the remark screen gets the same extras
		// the real navigation would give it.
		final SsSetContactRemarkActivity remark = Robolectric.buildActivity(SsSetContactRemarkActivity.class,
				shadowOf(page).getNextStartedActivity()).setup().get();
		((EditText) remark.findViewById(R.id.et_content)).setText("仲谋");
		// Calls the dialog's listener directly with argument 1 instead of showing the dialog; the
		// screen finishes once the save is answered.
		new SetRemarkDialogListener(remark).onClick(1);
		SsTestServer.await(() -> remark.isFinishing());
		// Reads the friend list back from the server as the logged-in account, so the remark must
		// have been stored on the server, not only shown.
		assertTrue(server.postAs(me, "HealthComm/addressbook/listFriend", new com.google.gson.JsonObject()).contains("仲谋"));
	}

	@Test
	public void inviteSendsSmsToCheckedContacts() throws Exception {
		// Registers PhoneBook under the contacts authority, so the invite screen's contact query
		// returns its single row.
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		SsInviteContactFriendActivity invite = Robolectric.buildActivity(SsInviteContactFriendActivity.class).setup().get();
		ListView list = (ListView) invite.findViewById(R.id.listview_contact);
		assertEquals(1, list.getAdapter().getCount());
		// Builds the first row's view and clicks its item_layout to check that contact before
		// sending.
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_layout).performClick();
		invite.inviteSelected();
		SsTestServer.await(() -> server.printed().contains("invites 13800000052"));
	}
}
