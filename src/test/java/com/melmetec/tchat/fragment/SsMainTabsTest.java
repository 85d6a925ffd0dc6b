/*
 * Exercises the five tabs of SsMainActivity after a login on the local test server: the home
 * banner and grid, the chats list with stored conversations, the contacts pager and side bar, the
 * discover list and the me page. Each test picks a tab through tab, which clicks the tab bar child
 * and drains the main looper before reading the fragment in the content frame. Work that finishes
 * later, such as grid items, conversations or the user name, is waited for with SsTestServer.await
 * on a condition. Chat data is written straight into the database through WiDbHelperMgr and then
 * announced with a local broadcast so that the chats fragment reloads.
 */
package com.melmetec.tchat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.tchat.controller2.FriendController;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.MessageDetailActivity;
import com.melmetec.tchats.SsMainActivity;
import com.melmetec.tchats.UserManager;
import com.melmetec.tchats.ss.SsAroundAcountActivity;
import com.melmetec.tchats.ss.SsNewFriendsActivity;
import com.melmetec.tchats.ss.SsSettingSetUpActivity;
import com.melmetec.tchats.ss.SsTestServer;
import com.valtetro.yunkang.R;
import com.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The five tabs of SsMainActivity after a login. */
@RunWith(RobolectricTestRunner.class)
public class SsMainTabsTest {
	private SsTestServer server;
	private SsMainActivity main;
	/**
	 * The value returned by loginAs; it is passed back to the server for makeFriends and turned
	 * into a user id with SsTestServer.userId.
	 */
	private String me;

	@Before
	public void setUp() throws Exception {
		server = new SsTestServer();
		me = server.loginAs("13800000021", "小孙");
		main = Robolectric.buildActivity(SsMainActivity.class).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	private Fragment tab(int index) {
		((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	private String nextStarted() {
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void homeTabShowsThreeBannerPagesWithDots() {
		SsIndexFragment home = (SsIndexFragment) tab(0);
		// The banner and the indicator layout each have three children, one dot for each banner
		// page.
		assertEquals(3, ((ViewGroup) home.getView().findViewById(R.id.banner)).getChildCount());
		assertEquals(3, ((ViewGroup) home.getView().findViewById(R.id.layout_index)).getChildCount());
		// Index 2 is the last of the three dots; index 3 lies past them and, as the assertion
		// shows, leaves dot 2 selected.
		home.selectIndicator(2);
		home.selectIndicator(3); // past the last dot: ignored
		ViewGroup dots = (ViewGroup) home.getView().findViewById(R.id.layout_index);
		// Drawables are compared by constant state because getDrawable hands back a new instance
		// on each call; the image inside dot 2 must share the index_on state.
		assertEquals(home.getResources().getDrawable(R.drawable.index_on).getConstantState(),
				((android.widget.ImageView) ((ViewGroup) dots.getChildAt(2)).getChildAt(0)).getDrawable().getConstantState());
	}

	@Test
	public void homeGridItemOpensPageWithToken() throws Exception {
		final SsIndexFragment home = (SsIndexFragment) tab(0);
		// The grid items arrive later, and waiting for both of them keeps the click from landing
		// on an empty grid.
		SsTestServer.await(() -> home.items != null && home.items.size() == 2);
		android.widget.GridView grid = (android.widget.GridView) home.getView().findViewById(R.id.gview);
		// Position 1 is the second grid item; performItemClick with a null view still calls the
		// grid's item click listener.
		grid.performItemClick(null, 1, 1);
		SsTestServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(com.melmetec.tchats.WebViewActivity.class.getName(), page.getComponent().getClassName());
		// The opened page's url extra must carry a token query parameter.
		assertTrue(page.getStringExtra("url").contains("?token="));
	}

	@Test
	public void chatsTabListsOpensAndDeletesConversation() throws Exception {
		final TextView empty = (TextView) tab(1).getView().findViewById(R.id.noMessage);
		// Waiting for the empty-list text shows that the first load has finished before any data
		// is inserted, so the later count of one comes from the broadcast reload.
		SsTestServer.await(() -> main.getString(R.string.empty_msg).equals(empty.getText().toString()));
		int me = UserManager.getInstance().getCurrentUserId();
		GroupInfor group = new GroupInfor();
		group.setgId(301);
		group.setgName("项目组");
		// The group row gives the conversation its name, and the message below is then stored as a
		// group message to group 301.
		WiDbHelperMgr.getInstance().getGroupDao().insertGroupInfor(me, group);
		ChatMessage msg = new ChatMessage();
		msg.setMsgId("m1");
		msg.setMessageType(ChatMessage.MSG_TYPE_G2G);
		msg.setSenderID(2002);
		msg.setSenderName("李雷");
		msg.setReceiverID(301);
		msg.setCompanyID(me);
		msg.setMessageContent("{\"content\":\"开会\"}");
		msg.setMsgTime("20240101 10:00:00");
		WiDbHelperMgr.getInstance().getChatMessageDao().saveMessage(msg);
		// The test relies on this broadcast to make the chats fragment reload from the database;
		// the await below then sees the one conversation.
		LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("com.melmetec.tchat.msg.broadCast"));
		final SsMessageFragment chats = (SsMessageFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
		SsTestServer.await(() -> chats.conversations.size() == 1);

		// The first conversation row comes after any header views, so its position equals the
		// header count, which is 0 when there are no headers.
		int row = chats.listView.getHeaderViewsCount();
		chats.listView.performItemClick(null, row, row);
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), chat.getComponent().getClassName());
		// The conversation id handed to the detail screen is the group id 301.
		assertEquals(301, chat.getLongExtra("conversionId", 0));

		// The long click opens the confirmation popup, and clicking rOk deletes the conversation
		// until the list is empty.
		chats.listView.getOnItemLongClickListener().onItemLongClick(chats.listView, null, row, row);
		PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(R.id.rOk).performClick();
		SsTestServer.await(() -> chats.conversations.isEmpty());
	}

	/** The chats page rebuilt in place (head photo changed) still shows its conversation. */
	@Test
	public void chatsTabRebuiltStillListsConversation() throws Exception {
		tab(1);
		int me = UserManager.getInstance().getCurrentUserId();
		GroupInfor group = new GroupInfor();
		group.setgId(301);
		group.setgName("项目组");
		WiDbHelperMgr.getInstance().getGroupDao().insertGroupInfor(me, group);
		ChatMessage msg = new ChatMessage();
		msg.setMsgId("m1");
		msg.setMessageType(ChatMessage.MSG_TYPE_G2G);
		msg.setSenderID(2002);
		msg.setSenderName("李雷");
		msg.setReceiverID(301);
		msg.setCompanyID(me);
		msg.setMessageContent("{\"content\":\"开会\"}");
		msg.setMsgTime("20240101 10:00:00");
		WiDbHelperMgr.getInstance().getChatMessageDao().saveMessage(msg);
		LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("com.melmetec.tchat.msg.broadCast"));
		final SsMessageFragment chats = (SsMessageFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
		SsTestServer.await(() -> chats.conversations.size() == 1);

		// This action rebuilds the chats page in place; the wait checks that the adapter holds the
		// headers plus exactly one row, so the conversation survived the rebuild.
		LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("action_change_headphoto"));
		shadowOf(Looper.getMainLooper()).idle();
		SsTestServer.await(() -> chats.listView.getAdapter() != null
				&& chats.listView.getAdapter().getCount() == chats.listView.getHeaderViewsCount() + 1);

		int row = chats.listView.getHeaderViewsCount();
		// Deleting after the rebuild checks that the new list's long-click listener still works on
		// the fragment's conversations.
		chats.listView.getOnItemLongClickListener().onItemLongClick(chats.listView, null, row, row);
		PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(R.id.rOk).performClick();
		SsTestServer.await(() -> chats.conversations.isEmpty());
	}

	@Test
	public void contactsTabPagesFriendsAndGroups() {
		SsContactFragment contacts = (SsContactFragment) tab(2);
		ViewPager pager = (ViewPager) contacts.getView().findViewById(R.id.mViewPager);
		// The pager holds two pages, friends first and groups second.
		assertEquals(2, pager.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		ContactFriendFragment friends = (ContactFriendFragment) contacts.fragments.get(0);
		// The first row after the headers in the friends list is the new-friends entry.
		int row = friends.contactListView.getHeaderViewsCount();
		friends.contactListView.performItemClick(null, row, row);
		assertEquals(SsNewFriendsActivity.class.getName(), nextStarted());
	}

	@Test
	public void sideBarLetterSelectsItsFirstFriend() throws Exception {
		// Two friends are registered and linked on the server and the local list is refreshed; the
		// await makes sure the contacts table holds both before the tab opens.
		server.makeFriends(me, server.register("13800000022", "安然"));
		server.makeFriends(me, server.register("13800000023", "包拯"));
		FriendController.getInstance().refreshFriendList();
		SsTestServer.await(() -> WiDbHelperMgr.getInstance().getContactDao().getContactList(SsTestServer.userId(me)).size() == 2);
		SsContactFragment contacts = (SsContactFragment) tab(2);
		shadowOf(Looper.getMainLooper()).idle();
		final ContactFriendFragment friends = (ContactFriendFragment) contacts.fragments.get(0);
		final ListView list = friends.contactListView;
		// the new-friends row and the two friends
		SsTestServer.await(() -> friends.contactAdapter != null && friends.contactAdapter.getCount() == 3);
		View bar = friends.getView().findViewById(R.id.sidrbar);
		// The touch y is 1.5/27 of the bar's height, the middle of the second of 27 equal slots;
		// for a bar 540 px tall that is y = 30, inside slot 1, which runs from 20 to 40.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 1.5f / 27, 0));
		// The position that the side bar selected is read back, and its row must show the friend
		// filed under the touched letter.
		assertEquals("包拯", ((TextView) list.getAdapter().getView(list.getSelectedItemPosition(), null, list)
				.findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void discoverTabOpensScanAndNearby() {
		ListView list = (ListView) tab(3).getView().findViewById(R.id.list_work);
		// The discover list has three entries; index 1 opens the scanner and index 2 opens the
		// nearby-accounts screen.
		assertEquals(3, list.getAdapter().getCount());
		list.getAdapter().getView(1, null, list).findViewById(R.id.layout_working_list_item).performClick();
		assertEquals(CaptureActivity.class.getName(), nextStarted());
		list.getAdapter().getView(2, null, list).findViewById(R.id.layout_working_list_item).performClick();
		assertEquals(SsAroundAcountActivity.class.getName(), nextStarted());
	}

	@Test
	public void meTabShowsNameAndOpensSetup() throws Exception {
		SsSettingFragment me = (SsSettingFragment) tab(4);
		// The user name is filled in later, so the test waits until the field shows the name given
		// at login.
		SsTestServer.await(() -> "小孙".equals(((TextView) me.getView().findViewById(R.id.tv_user_name)).getText().toString()));
		me.getView().findViewById(R.id.yk_setup_layout).performClick();
		assertEquals(SsSettingSetUpActivity.class.getName(), nextStarted());
	}
}
