/*
 * Sets up two users on a ScreenTestServer. Signed in as the inviter, it publishes a meeting with
 * the other user as its member, then switches the saved login to the invitee and binds his chat
 * link so the invite is stored under his id. The tests check the meeting list after a relaunch,
 * and the 会议 row in the home's 消息 list that opens MeetingListActivity. They also check that row's
 * unread mark when a second invite lands while it is shown. A switch of user always updates the
 * saved login, the session and the crypto instance together, and the chat link is unbound before
 * the test acts as the inviter again.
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
import android.widget.ListView;

import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.database.UserDbStoreTest;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.ss.response.LoginResponse;
import com.melmetec.tchat.loader.AppLoaderManager;
import com.melmetec.tchat.message.bean.MeetingTreeElement;
import com.melmetec.tchat.message.bean.MyMeetingInfo;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.util.WiJsonTools;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** 黄蓉 invites the user (郭靖) to a meeting over the local server: the meeting list keeps it, and 消息 leads to it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeetingListAndEntryTest {
	/**
	 * One server for the test, bound to the invitee's chat link by the end of setup and unbound in
	 * close.
	 */
	private ScreenTestServer ss;
	/**
	 * The invitee's user id, the key his copies of the meetings are stored under.
	 */
	private int guo;
	/**
	 * Login JSON of the invitee and of the inviter, kept so a test can switch between them.
	 */
	private String me, huang;

	@Before
	public void invite() throws Exception {
		UserDbStoreTest.fresh();
		ss = new ScreenTestServer();
		me = ss.register("13900004002", "郭靖");
		huang = ss.signIn("13900004001", "黄蓉");
		// The invitee's id is read from his login JSON so the inviter can name him as a member.
		guo = ((LoginResponse) WiJsonTools.json2BeanObject(me, LoginResponse.class)).getData().getUserId();
		// The meeting is published while the inviter is signed in, so the server numbers it 1 and
		// makes the inviter its owner.
		publish("桃花岛论剑", new long[] { guo });
		ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(1) != null);
		// 郭靖 signs in: his chat link brings the invitation
		AppPreferences.saveLoginResponse(me);
		UserSession.getInstance().saveLoginJson(me);
		// Cleared so the next use does not reuse the inviter's instance under the invitee's login.
		CryptoController.setInstance(null);
		ss.bindChatLink();
		// getGroupInCompany keyed by the invitee's id shows the invite arrived over his link and
		// was stored in his space.
		ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getGroupDao().getGroupInCompany(guo, 1) != null);
	}

	@After
	public void close() throws Exception {
		// The chat link is unbound before the server it is connected to stops.
		ss.unbindChatLink();
		ss.stop();
		WiDbHelperMgr.getInstance().closeDb();
		WiDbHelperMgr.getInstance().clearAllDbFiles();
	}

	/** Publishes a meeting from the new-meeting form, as its publish dialog's confirm does. */
	private static void publish(String title, long[] members) {
		// An empty draft, so the form opens without fields from an earlier test.
		AppPreferences.saveMettingDraft("");
		CreateMettingActivity create = Robolectric.buildActivity(CreateMettingActivity.class).setup().get();
		create.titleEdit.setText(title);
		create.addressEdit.setText("山顶");
		// The member ids reach the form through onActivityResult with an addusers extra; with null
		// the meeting has no invited members.
		if (members != null) {
			create.onActivityResult(2, Activity.RESULT_CANCELED, new Intent().putExtra("addusers", members));
		}
		new CreateMeetingHandler(create).sendEmptyMessage(101);
	}

	/**
	 * Collects every meeting title in the tree, calling itself on each element's data list so
	 * meetings under a folded day count too; for example, a day element without meeting info whose
	 * list holds one meeting contributes that one title.
	 */
	private static List<String> titles(List<MeetingTreeElement> elements) {
		List<String> titles = new ArrayList<>();
		for (MeetingTreeElement e : elements) {
			MyMeetingInfo info = e.getMeetingInfo();
			if (info != null && info.getExtInfos() != null) {
				for (MyMeetingInfo.MeetingItem item : info.getExtInfos()) {
					titles.add(item.title);
				}
			}
			titles.addAll(titles(e.getDataList())); // a day not yet opened (after 23:30 the meetings fall on tomorrow)
		}
		return titles;
	}

	@Test
	public void meetingsStayListedWhenTheAppIsOpenedAgain() throws Exception {
		// Published with no members while the invitee is signed in, so this second meeting is his
		// own and is numbered 2.
		publish("华山论剑", null);
		ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getGroupDao().getGroupInCompany(guo, 2) != null);
		// opened again from the launcher: the user's space is entered and its groups synced
		GroupManager.getInstance().setGroupListState(0);
		AppLoaderManager.getInstance().setLoaderType(1); // as the splash screen does
		// The main screen is only built, to run the loading a launch does; the list below is a
		// separate screen.
		Robolectric.buildActivity(SsMainActivity.class).setup();
		ScreenTestServer.await(() -> GroupManager.getInstance().getGroupListState() == 1);
		MeetingListActivity list = Robolectric.buildActivity(MeetingListActivity.class).setup().get();
		CallTestSupport.idle();
		List<String> titles = titles(list.adapter.getElements());
		// The message shows the titles found, so a failure names what was listed.
		assertTrue(titles.toString(), titles.contains("桃花岛论剑") && titles.contains("华山论剑"));
	}

	/** The 会议 row of a home's 消息 list, once listed; it also shows the meeting's title. */
	private static View meetingRow(MainActivity home) throws Exception {
		// Runs posted main-looper work so the chats list can get its adapter.
		shadowOf(Looper.getMainLooper()).idle();
		ListView chats = home.findViewById(R.id.mListViewNews);
		// Waits for at least one row beyond the headers, the first point at which a 会议 row can
		// exist.
		ScreenTestServer.await(() -> chats.getAdapter() != null && chats.getAdapter().getCount() > chats.getHeaderViewsCount());
		View row = ScreenLook.shown(chats, "会议").get(0);
		// Climbs from the matched text view to the list's direct child, the row item clicks and
		// unread marks work on.
		while (row.getParent() != chats) {
			row = (View) row.getParent();
		}
		// The same row must also show the meeting's title.
		ScreenLook.shown(row, "桃花岛论剑");
		return row;
	}

	@Test
	public void chatsTabShowsTheMeetingRowThatOpensTheMeetingList() throws Exception {
		// the old home opens on 消息
		meetingRow(Robolectric.buildActivity(MainActivity.class).setup().get());
		SsMainActivity main = Robolectric.buildActivity(SsMainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(1).performClick();
		View row = meetingRow(main);
		AppStartTest.show(main);
		ListView chats = main.findViewById(R.id.mListViewNews);
		// The row's position is taken from the list itself, so headers before it are counted.
		int at = chats.getPositionForView(row);
		chats.performItemClick(row, at, at);
		assertEquals(MeetingListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** A read meeting's row counts 1 again when a new invitation comes while 消息 is shown. */
	@Test
	public void meetingRowCountsAnInvitationThatComesWhileItIsShown() throws Exception {
		Robolectric.buildActivity(MeetingListActivity.class).setup().destroy(); // the invitation is read
		SsMainActivity main = Robolectric.buildActivity(SsMainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(1).performClick();
		// The unread mark is read from the row after the invitation has been read on the meeting
		// list.
		View unread = meetingRow(main).findViewById(R.id.reUnread);
		assertFalse(unread.isShown());
		// 黄蓉 invites him to another meeting while 消息 is shown
		ss.unbindChatLink();
		// Only the saved login changes here, which is enough for publish to act as the inviter.
		AppPreferences.saveLoginResponse(huang);
		publish("华山论剑", new long[] { guo });
		// The second invite is the server's meeting 2.
		ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(2) != null);
		AppPreferences.saveLoginResponse(me);
		ss.bindChatLink();
		// The same unread view, found before the invite, turns visible, so the shown row was
		// updated in place.
		ScreenTestServer.await(() -> unread.isShown());
		AppStartTest.show(main);
		ScreenLook.shown(main.findViewById(R.id.mListViewNews), "华山论剑");
	}
}
