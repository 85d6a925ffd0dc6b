/*
 * Most tests run against a store seeded in login: meeting group 11 for user 5, due to start soon,
 * with a bare LocalServer as the HTTP root. The list, fold, search, detail-to-chat, draft and
 * local-alarm tests use that group directly. The creation and membership tests start their own
 * ScreenTestServer and register users. They wait for the server's effect through the group store,
 * the saved draft or a toast. Each of those servers is stopped in finally, while close stops the
 * shared one and deletes the store files.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmetec.mstplib.MstpClient;
import com.melmetec.mstplib.UserInfo;
import com.melmetec.tchat.communication.CommunicationSDK;
import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.controller2.FriendController;
import com.melmetec.tchat.database.UserDbStoreTest;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.HttpManagerConstants;
import com.melmetec.tchat.http.ss.response.LoginResponse;
import com.melmetec.tchat.http.ss.response.MyMeetingResponse;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.bean.MeetingTreeElement;
import com.melmetec.tchat.message.bean.MyMeetingInfo;
import com.melmetec.tchat.message.metting.AlarmConstants;
import com.melmetec.tchat.message.metting.MeetingNotificationManager;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The meeting screens over the meetings kept in the user's store: list, search, detail, create. */
@RunWith(RobolectricTestRunner.class)
public class MeetingScreensTest {

	/**
	 * The shared server every test starts with; tests that need accounts start a ScreenTestServer
	 * of their own.
	 */
	private LocalServer server;

	@Before
	public void login() throws Exception {
		server = new LocalServer(0, 0, 0);
		// The HTTP root is built from the port the server reports after construction.
		HttpManagerConstants.setRootURL("http://127.0.0.1:" + server.httpPort());
		UserDbStoreTest.fresh();
		// The saved login carries user 5, the same user the store is opened for on the next line.
		AppPreferences.saveLoginResponse("{\"data\":{\"userId\":5,\"nickName\":\"张三\"}}");
		UserDbStoreTest.login(5);
		GroupInfor g = new GroupInfor();
		g.setgId(11);
		// The type is set to 3, as the stored meeting group has it.
		g.setgType(3);
		g.setgName("周会");
		GroupInfor.ExtInfo ext = new GroupInfor.ExtInfo();
		// Starts 60 past the current time as TimeUtils.toSeconds gives it, so the meeting is still
		// upcoming for the list and inside the alarm's look-ahead.
		ext.setStartTime(TimeUtils.toSeconds(System.currentTimeMillis()) + 60);
		ext.setDuration(30);
		ext.setSite("三楼");
		g.setExtInfo(ext);
		// Stored under user 5, the signed-in user, so every screen here reads it as this user's
		// meeting.
		WiDbHelperMgr.getInstance().getGroupDao().insertGroupInfor(5, g);
	}

	@After
	public void close() throws Exception {
		server.stop();
		HttpManagerConstants.setRootURL(null);
		WiDbHelperMgr.getInstance().closeDb();
		WiDbHelperMgr.getInstance().clearAllDbFiles();
	}

	/**
	 * Builds a JSON fragment that starts with a comma, to be spliced before a request body's
	 * closing brace; data {"userId":7,"lgParam":"x"} gives ,"userId":7,"lgParam":"x" because each
	 * JsonElement prints in JSON form, and a missing lgParam prints as null.
	 */
	private static String session(String login) {
		JsonObject data = JsonParser.parseString(login).getAsJsonObject().getAsJsonObject("data");
		return ",\"userId\":" + data.get("userId") + ",\"lgParam\":" + data.get("lgParam");
	}

	/**
	 * Looks only at the top-level elements, not their data lists, so a meeting under a folded day
	 * is not found.
	 */
	private static boolean lists(List<MeetingTreeElement> elements, String title) {
		for (MeetingTreeElement e : elements) {
			MyMeetingInfo info = e.getMeetingInfo();
			if (info != null && info.getExtInfos() != null) {
				for (MyMeetingInfo.MeetingItem item : info.getExtInfos()) {
					if (title.equals(item.title)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Test
	public void listShowsTheMeetingAndClosesCleanly() {
		ActivityController<MeetingListActivity> controller = Robolectric.buildActivity(MeetingListActivity.class).setup();
		CallTestSupport.idle();
		assertTrue(lists(controller.get().adapter.getElements(), "周会"));
		// Runs the screen through the rest of its lifecycle; the test passes if none of these
		// steps throws.
		controller.pause().stop().destroy();
	}

	@Test
	public void tappedRowsFoldTheDayAndOpenTheMeeting() {
		MeetingListActivity list = Robolectric.buildActivity(MeetingListActivity.class).setup().get();
		CallTestSupport.idle();
		List<MeetingTreeElement> rows = list.adapter.getElements();
		// Day rows have children, so the first element without one is the first meeting and the
		// row above it is its day.
		int meeting = 0;
		while (rows.get(meeting).isHasChild()) {
			meeting++;
		}
		// list positions: the header rows come first, today's day row is just above its meeting
		int first = list.meetingListView.getHeaderViewsCount();
		int count = rows.size();
		// With one header and rows [day, meeting], meeting is 1 and this clicks position 1, the
		// day; folding it leaves 1 row instead of 2.
		list.meetingListView.performItemClick(null, first + meeting - 1, 0);
		assertEquals(count - 1, list.adapter.getElements().size());
		// Clicking the day again unfolds it, so the meeting is back at position first + meeting.
		list.meetingListView.performItemClick(null, first + meeting - 1, 0);
		list.meetingListView.performItemClick(null, first + meeting, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(MeetingDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail is opened on group 11 under the gId extra.
		assertEquals(11, detail.getIntExtra("gId", 0));
	}

	@Test
	public void searchFindsTheMeetingBySubject() throws Exception {
		SearchMeetingListActivity search = Robolectric.buildActivity(SearchMeetingListActivity.class).setup().get();
		((EditText) search.findViewById(R.id.content_edit)).setText("周");
		// The search results arrive after the text changes, so the check polls.
		ScreenTestServer.await(() -> lists(search.adapter.getElements(), "周会"));
	}

	@Test
	public void speakOpensTheMeetingChat() {
		MyMeetingInfo.MeetingItem item = new MyMeetingInfo.MeetingItem("周会",
				WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(11).getExtInfo(), 11);
		Intent intent = new Intent().putExtra(MeetingDetailActivity.EXTRA_GROUP_ID, 11).putExtra(MeetingDetailActivity.EXTRA_MEETING, item);
		MeetingDetailActivity detail = Robolectric.buildActivity(MeetingDetailActivity.class, intent).setup().get();
		CallTestSupport.idle();
		detail.findViewById(R.id.rIwouldsay).performClick();
		Intent chat = shadowOf(detail).getNextStartedActivity();
		assertEquals(MeetingChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(11, chat.getIntExtra(MeetingChatActivity.EXTRA_GROUP_ID, 0));
		// The chat screen must build from the intent the detail started.
		assertNotNull(Robolectric.buildActivity(MeetingChatActivity.class, chat).setup().get());
	}

	@Test
	public void leavingANewMeetingSavesItsDraft() {
		CreateMettingActivity create = Robolectric.buildActivity(CreateMettingActivity.class).setup().get();
		create.titleEdit.setText("评审会");
		// Runs the form's back path through its handler's message 1, which saves the draft and
		// then finishes the screen.
		new CreateMeetingBackHandler(create).sendEmptyMessage(1);
		// The save and finish are queued on the main looper, so they run only here.
		CallTestSupport.idle();
		assertTrue(create.isFinishing());
		assertTrue(AppPreferences.getMettingDraft().contains("评审会"));
	}

	@Test
	public void ssMeetingIsCreatedAndListedAsMine() throws Exception {
		ScreenTestServer ss = new ScreenTestServer();
		try {
			// The peer is registered first; the sign-in that follows leaves the test acting as the
			// other user.
			int peer = ((LoginResponse) WiJsonTools.json2BeanObject(ss.register("13900000062", "李四"), LoginResponse.class)).getData().getUserId();
			int me = ((LoginResponse) WiJsonTools.json2BeanObject(ss.signIn("13900000061", "张三"), LoginResponse.class)).getData().getUserId();
			// The user-info response carries the signed-in user's id, which this create screen
			// reads.
			AppPreferences.saveUserInfoResponse("{\"userId\":" + me + "}");
			Context context = RuntimeEnvironment.getApplication();
			// The extras are keyed by the meeting_tag resource string with value 1001, plus member
			// data listing the peer.
			Intent intent = new Intent(context, SsCreateMeetingActivity.class)
					.putExtra(context.getString(R.string.meeting_tag), 1001)
					.putExtra("flag_meeting_member_data", (MyMeetingResponse.MeetingResponseData) WiJsonTools.json2BeanObject("{\"memList\":[{\"name\":\"李四\",\"memberid\":"
							+ peer + "}]}", MyMeetingResponse.MeetingResponseData.class));
			SsCreateMeetingActivity create = Robolectric.buildActivity(SsCreateMeetingActivity.class, intent).setup().get();
			create.findViewById(R.id.creatBtn).performClick();
			// Polls until the create screen finishes, after the server has answered the create
			// request.
			ScreenTestServer.await(create::isFinishing);
			RegularMeetingActivity list = Robolectric.buildActivity(RegularMeetingActivity.class).setup().get();
			// The regular-meeting list must hold exactly the one meeting just made.
			ScreenTestServer.await(() -> list.meetingAdapter.getCount() == 1);
		} finally {
			ss.stop();
		}
	}

	@Test
	public void meetingSoonRaisesTheLocalAlarmThatCanBeSnoozed() throws Exception {
		// the stored meeting starts within the 15 minutes the alarm looks ahead
		// the list screen in the foreground with the chat link signed in, as after login
		MeetingListActivity list = Robolectric.buildActivity(MeetingListActivity.class).setup().get();
		// Gives the SDK a client and sets its bind status to 4, so the manager treats the chat
		// link as signed in.
		CommunicationSDK.getInstance().mClient = MstpClient.getInstance(list, new UserInfo("app", "1005"));
		CommunicationSDK.getInstance().setSdkBindStatus(4);
		// Set to company 5 before the alarm check can find meeting 11.
		MeetingNotificationManager.getInstance().intCmp(5);
		try {
			final Intent[] alarm = new Intent[1];
			// Each poll takes the next started intent until one is for ClockRemindActivity, so
			// screens started earlier are passed over.
			ScreenTestServer.await(() -> (alarm[0] = shadowOf(list).getNextStartedActivity()) != null
					&& ClockRemindActivity.class.getName().equals(alarm[0].getComponent().getClassName()));
			assertEquals(11, alarm[0].getIntExtra(AlarmConstants.LOCAL_REMIND_MEETING_ID, 0));
			ClockRemindActivity clock = Robolectric.buildActivity(ClockRemindActivity.class, alarm[0]).setup().get();
			assertTrue(((TextView) clock.findViewById(R.id.meeting_clock_title)).getText().toString().contains("周会"));
			// Pressing the wait button finishes the alarm screen.
			clock.findViewById(R.id.meeting_clock_wait).performClick();
			assertTrue(clock.isFinishing());
		} finally {
			// Released in finally, and the SDK unbound, so the next test does not start with a
			// signed-in link.
			MeetingNotificationManager.getInstance().release();
			CommunicationSDK.getInstance().unbindSDK();
		}
	}

	@Test
	public void publishedMeetingIsCreatedOnTheServer() throws Exception {
		ScreenTestServer ss = new ScreenTestServer();
		try {
			ss.signIn("13900000081", "张三");
			// Replaces the shared server's root with this server's, so the publish request goes to
			// the account just signed in.
			HttpManagerConstants.setRootURL("http://127.0.0.1:" + ss.server.httpPort());
			AppPreferences.saveMettingDraft("{}");
			CreateMettingActivity create = Robolectric.buildActivity(CreateMettingActivity.class).setup().get();
			create.titleEdit.setText("评审会");
			// the publish dialog's confirm
			new CreateMeetingHandler(create).sendEmptyMessage(101);
			// The draft is emptied once the server has created the meeting, so an empty draft
			// shows the publish went through.
			ScreenTestServer.await(() -> AppPreferences.getMettingDraft().isEmpty());
		} finally {
			ss.stop();
		}
	}

	@Test
	public void invitedMemberKeepsTheMeetingsStartTime() throws Exception {
		ScreenTestServer ss = new ScreenTestServer();
		try {
			String member = ss.register("13900000092", "李四");
			String me = ss.signIn("13900000091", "张三");
			int memberId = ((LoginResponse) WiJsonTools.json2BeanObject(member, LoginResponse.class)).getData().getUserId();
			// friends, so the picker lists him
			ss.post("HealthComm/memfriend/applyForAdd", "{\"id\":" + memberId + ",\"frText\":\"hi\"" + session(me) + "}");
			ss.post("HealthComm/memfriend/agreeAdd", "{\"id\":" + ((LoginResponse) WiJsonTools.json2BeanObject(me, LoginResponse.class)).getData().getUserId() + session(member) + "}");
			FriendController.getInstance().refreshFriendList();
			// Waits until the refreshed list has the member, since the picker lists only friends.
			ScreenTestServer.await(() -> FriendController.getInstance().isFriend(memberId));
			// no draft: the form starts half an hour from now
			AppPreferences.saveMettingDraft("");
			CreateMettingActivity create = Robolectric.buildActivity(CreateMettingActivity.class).setup().get();
			create.titleEdit.setText("评审会");
			create.addressEdit.setText("三楼");
			// the "+" cell opens the picker; its pick and OK come back to the form
			create.memberAdapter.getView(0, null, null).findViewById(R.id.layout1).performClick();
			Intent pick = shadowOf(create).getNextStartedActivity();
			SelectContactWithOrgListActivity picker = Robolectric.buildActivity(SelectContactWithOrgListActivity.class, pick).setup().get();
			ListView contacts = picker.findViewById(R.id.listview_contact_select);
			// Selects every contact row whose item is the member; rows of any other type are
			// skipped.
			for (int i = 0; i < contacts.getAdapter().getCount(); i++) {
				Object item = contacts.getAdapter().getItem(i);
				if (item instanceof ContactBaseInfor && ((ContactBaseInfor) item).getUAId() == memberId) {
					contacts.performItemClick(null, i, i);
				}
			}
			picker.findViewById(R.id.btn_ok).performClick();
			// Delivers the picker's result code and intent to the form as if the picker had
			// returned.
			shadowOf(create).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
			// After the pick, the first cell shows the member's name.
			assertEquals("李四", ((TextView) create.memberAdapter.getView(0, null, null).findViewById(R.id.itemName1)).getText().toString());
			create.findViewById(R.id.Titlefinish).performClick();
			// The title bar's finish button opens the publish popup, and its OK button publishes.
			PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(R.id.rOk).performClick();
			ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(1) != null);
			// The convener's copy of the start time, to be compared with the member's.
			long start = WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(1).getExtInfo().getStartTime();
			// the member signs in: his chat link brings the invite, kept under his own space
			AppPreferences.saveLoginResponse(member);
			UserSession.getInstance().saveLoginJson(member);
			CryptoController.setInstance(null);
			ss.bindChatLink();
			ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getGroupDao().getGroupInCompany(memberId, 1) != null);
			// The member's copy keeps the same start time the convener stored.
			assertEquals(start, WiDbHelperMgr.getInstance().getGroupDao().getGroupInCompany(memberId, 1).getExtInfo().getStartTime());
		} finally {
			// Unbound in finally, so the link is always closed before its server stops.
			ss.unbindChatLink();
			ss.stop();
		}
	}

	/** A published meeting opened for editing: a member added with "+" is kept by the server, and his chat link brings him the meeting. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void memberAddedToAnEditedMeetingGetsIt() throws Exception {
		ScreenTestServer ss = new ScreenTestServer();
		try {
			String member = ss.register("13900000094", "李四");
			String me = ss.signIn("13900000093", "张三");
			int memberId = ((LoginResponse) WiJsonTools.json2BeanObject(member, LoginResponse.class)).getData().getUserId();
			ss.post("HealthComm/memfriend/applyForAdd", "{\"id\":" + memberId + ",\"frText\":\"hi\"" + session(me) + "}");
			ss.post("HealthComm/memfriend/agreeAdd", "{\"id\":" + ((LoginResponse) WiJsonTools.json2BeanObject(me, LoginResponse.class)).getData().getUserId() + session(member) + "}");
			FriendController.getInstance().refreshFriendList();
			ScreenTestServer.await(() -> FriendController.getInstance().isFriend(memberId));
			// Sends this test's HTTP calls to this server rather than the shared one.
			HttpManagerConstants.setRootURL("http://127.0.0.1:" + ss.server.httpPort());
			AppPreferences.saveMettingDraft("");
			CreateMettingActivity create = Robolectric.buildActivity(CreateMettingActivity.class).setup().get();
			create.titleEdit.setText("评审会");
			create.addressEdit.setText("三楼");
			// Posting message 101 to the handler publishes without showing the dialog; the server
			// numbers the meeting 1.
			new CreateMeetingHandler(create).sendEmptyMessage(101);
			ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(1) != null);

			MyMeetingInfo.MeetingItem meeting = new MyMeetingInfo.MeetingItem("评审会",
					WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(1).getExtInfo(), 1);
			MeetingDetailActivity detail = Robolectric.buildActivity(MeetingDetailActivity.class,
					new Intent().putExtra(MeetingDetailActivity.EXTRA_GROUP_ID, 1).putExtra(MeetingDetailActivity.EXTRA_MEETING, meeting)).setup().get();
			CallTestSupport.idle();
			// The more menu's popup holds the edit entry, which starts ModifyMettingActivity from
			// the detail.
			detail.findViewById(R.id.mMore).performClick();
			PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(R.id.updateMeeting).performClick();
			CallTestSupport.idle();
			ModifyMettingActivity modify = Robolectric.buildActivity(ModifyMettingActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
			// the cells show the members (the user), then "+"
			ScreenTestServer.await(() -> !modify.selectedUserIds.isEmpty());
			modify.memberAdapter.getView(0, null, null).findViewById(R.id.layout2).performClick();
			Intent pick = shadowOf(modify).getNextStartedActivity();
			SelectContactWithOrgListActivity picker = Robolectric.buildActivity(SelectContactWithOrgListActivity.class, pick).setup().get();
			ListView contacts = picker.findViewById(R.id.listview_contact_select);
			for (int i = 0; i < contacts.getAdapter().getCount(); i++) {
				Object item = contacts.getAdapter().getItem(i);
				if (item instanceof ContactBaseInfor && ((ContactBaseInfor) item).getUAId() == memberId) {
					contacts.performItemClick(null, i, i);
				}
			}
			picker.findViewById(R.id.btn_ok).performClick();
			// Delivers the picker's result to the edit screen as if the picker had returned.
			shadowOf(modify).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
			// The first cell's second slot now shows the added member.
			assertEquals("李四", ((TextView) modify.memberAdapter.getView(0, null, null).findViewById(R.id.itemName2)).getText().toString());
			AppStartTest.show(modify);
			// Makes the edit screen shown, then finish and OK publish the change; the awaited
			// toast is the sign that the server accepted it.
			modify.findViewById(R.id.Titlefinish).performClick();
			PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(R.id.rOk).performClick();
			ScreenTestServer.await(() -> "修改会议成功".equals(ShadowToast.getTextOfLatestToast()));
			// the member signs in: his chat link brings the meeting
			AppPreferences.saveLoginResponse(member);
			UserSession.getInstance().saveLoginJson(member);
			CryptoController.setInstance(null);
			ss.bindChatLink();
			// The member's copy of meeting 1 appears in his own space only once the edit reached
			// him over his chat link.
			ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getGroupDao().getGroupInCompany(memberId, 1) != null);
		} finally {
			ss.unbindChatLink();
			ss.stop();
		}
	}
}
