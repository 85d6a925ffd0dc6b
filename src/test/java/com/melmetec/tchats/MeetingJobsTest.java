/*
 * Drives the meeting screens with Robolectric against a ScreenTestServer. Each test signs a user
 * in, then publishes a meeting through the create form, which the server numbers 1. It then opens
 * the detail, edit, remind or feedback screen on that meeting and waits until the group store or a
 * local broadcast shows the server's effect. The store, the HTTP root and the activity stack are
 * shared singletons, so close must undo what signIn set up before the next test runs.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.tchat.controller2.BaseMessageController;
import com.melmetec.tchat.database.UserDbStoreTest;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.HttpManagerConstants;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.bean.MyMeetingInfo;
import com.melmetec.tchat.message.metting.AlarmConstants;
import com.melmetec.tchat.message.metting.MeetingNotificationManager;
import com.melmetec.tchat.message.push.ReceiveMettingRemind;
import com.melmetec.tchat.message.push.ReceiveMettingRemindResult;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.util.AppPreferences;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Editing, answering, addresses of a meeting, through its screens against the local server. */
@RunWith(RobolectricTestRunner.class)
public class MeetingJobsTest {

	/**
	 * Made fresh for every test in signIn and stopped in close; the tests reach it only through
	 * its static await.
	 */
	private ScreenTestServer ss;

	@Before
	public void signIn() throws Exception {
		// Wiping the store first keeps a group left by an earlier test from answering the
		// getGroupInfor(1) lookups below.
		UserDbStoreTest.fresh();
		UserDbStoreTest.login(5);
		ss = new ScreenTestServer();
		ss.signIn("13900000091", "张三");
	}

	@After
	public void close() throws Exception {
		// the screens left open end with the test's application
		ActivityStack.getInstance().finishAll();
		// The server is stopped before the root URL is cleared, so no later call is sent to this
		// test's port.
		ss.stop();
		HttpManagerConstants.setRootURL(null);
		// The database is closed before its files are deleted, so the next fresh() starts from no
		// files at all.
		WiDbHelperMgr.getInstance().closeDb();
		WiDbHelperMgr.getInstance().clearAllDbFiles();
	}

	/** Publishes a meeting as CreateMettingActivity does; the local server numbers it 1. */
	private GroupInfor publish(String title) throws Exception {
		// Overwrites any draft an earlier test left, so the form does not open on that test's
		// title or members.
		AppPreferences.saveMettingDraft("{}");
		CreateMettingActivity create = Robolectric.buildActivity(CreateMettingActivity.class).setup().get();
		create.titleEdit.setText(title);
		// Posting message 101 straight to the handler runs the publish path without building the
		// dialog on screen.
		new CreateMeetingHandler(create).sendEmptyMessage(101);
		// The group row only exists once the server's reply has been stored, so this polls instead
		// of reading at once.
		ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(1) != null);
		return WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(1);
	}

	/** Opens the meeting's detail screen as the meeting list does. */
	private static MeetingDetailActivity detail(GroupInfor g) {
		// The screen gets both the group id and a MeetingItem built from the stored name and ext
		// info, the two extras it is opened with.
		Intent intent = new Intent().putExtra(MeetingDetailActivity.EXTRA_GROUP_ID, 1)
				.putExtra(MeetingDetailActivity.EXTRA_MEETING, new MyMeetingInfo.MeetingItem(g.getgName(), g.getExtInfo(), 1));
		MeetingDetailActivity detail = Robolectric.buildActivity(MeetingDetailActivity.class, intent).setup().get();
		// Runs the work the screen queued during setup, such as its first load, before the caller
		// touches it.
		CallTestSupport.idle();
		return detail;
	}

	@Test
	public void editedMeetingIsRenamedOnTheServer() throws Exception {
		// The server numbers the meeting 1, so the detail opens with group id 1.
		MeetingDetailActivity detail = detail(publish("评审会"));
		// the detail screen loads the meeting's members that the edit screen starts from
		ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getGroupDao().getGroupResult(1) != null);
		// Without the wait above, the edit screen would start before the members it copies from
		// the detail have been stored.
		detail.goModifyMeeting();
		// The intent goModifyMeeting started carries the detail's extras, so building from it
		// opens the edit screen on the same meeting.
		ModifyMettingActivity modify = Robolectric.buildActivity(ModifyMettingActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		modify.titleEdit.setText("复审会");
		new ModifyMeetingHandler(modify).sendEmptyMessage(101);
		// Passes only once the renamed meeting has come back from the server into the local group
		// row.
		ScreenTestServer.await(() -> "复审会".equals(WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(1).getgName()));
	}

	@Test
	public void acceptingAnInvitationIsKept() throws Exception {
		GroupInfor g = publish("评审会");
		// Setting the invite result to 0 first means the awaited 1 can only come from the accept
		// click.
		WiDbHelperMgr.getInstance().getGroupDao().updateInviteResult(1, 0);
		detail(g).findViewById(R.id.accept).performClick();
		ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(1).getExtInfo().getInviteResult() == 1);
	}

	/** Hands msg to the meeting notices as the push from the chat link does; the notice's screen opens on the meeting. */
	private static Intent pushed(WiMessage msg) {
		// The manager is set to the company that owns group 1 before the message is handed to it.
		MeetingNotificationManager.getInstance().intCmp(WiDbHelperMgr.getInstance().getGroupDao().getCmpIdByGroup(1));
		MeetingNotificationManager.getInstance().handleMessage(msg);
		// Only the meeting id travels in the intent, so the opened screen has to find meeting 1
		// through the manager and the store.
		return new Intent().putExtra(AlarmConstants.LOCAL_REMIND_MEETING_ID, 1);
	}

	@Test
	public void remindIsAnsweredFromTheRemindScreen() throws Exception {
		MeetingDetailActivity detail = detail(publish("评审会"));
		ReceiveMettingRemind remind = new ReceiveMettingRemind();
		// The remind is for meeting 1 and addressed to the signed-in user, as a push to this user
		// would be.
		remind.setmId(1);
		remind.setUAId(AppPreferences.getLoginResponse().getData().getUserId());
		// A one-element array lets the anonymous receiver store the reply where the await lambda
		// can read it.
		final String[] reply = new String[1];
		LocalBroadcastManager.getInstance(detail).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				reply[0] = intent.getStringExtra(BaseMessageController.WI_MSG_RET);
			}
		}, new IntentFilter(BaseMessageController.typeToAction(6915)));
		try {
			MeetingRemindActivity screen = Robolectric.buildActivity(MeetingRemindActivity.class, pushed(remind)).setup().get();
			// The title holds the meeting's name only if the screen found meeting 1 from the id in
			// the intent.
			assertTrue(((TextView) screen.findViewById(R.id.meeting_clock_title_per)).getText().toString().contains("评审会"));
			screen.findViewById(R.id.meeting_clock_answer_one).performClick();
			// Answering closes the remind screen at once, before the server has replied.
			assertTrue(screen.isFinishing());
			// the server's answer to the reply sent to the reminder
			ScreenTestServer.await(() -> "0".equals(reply[0]));
		} finally {
			// Released in finally so a failed assert does not leave the manager holding this
			// test's company for the next one.
			MeetingNotificationManager.getInstance().release();
		}
	}

	@Test
	public void remindAnswerIsShownAsFeedback() throws Exception {
		publish("评审会");
		ReceiveMettingRemindResult answer = new ReceiveMettingRemindResult();
		answer.setmId(1);
		answer.setUAId(AppPreferences.getLoginResponse().getData().getUserId());
		// The feedback text is what the first row of the feedback list must show.
		answer.setFeedback("马上到");
		// Starts as null so finally destroys only a screen that setup actually built.
		ActivityController<MeetingFeedBackActivity> feedback = null;
		try {
			feedback = Robolectric.buildActivity(MeetingFeedBackActivity.class, pushed(answer)).setup();
			MeetingFeedBackActivity screen = feedback.get();
			ListView list = screen.findViewById(R.id.listview_feedback);
			// The adapter's first row is built directly, so the check does not depend on the list
			// having been laid out.
			TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.item_feedback);
			assertEquals("马上到", row.getText().toString());
		} finally {
			if (feedback != null) {
				feedback.destroy();
			}
			MeetingNotificationManager.getInstance().release();
		}
	}

	@Test
	public void chosenFrequentAddressIsHandedBack() {
		// The address is saved under the current user, whose saved addresses the select screen
		// lists.
		WiDbHelperMgr.getInstance().getGroupDao().saveAddress(UserManager.getInstance().getCurrentUserId(), "三楼");
		SelectMettingAddressActivity select = Robolectric.buildActivity(SelectMettingAddressActivity.class).setup().get();
		ListView list = select.findViewById(R.id.listview_post);
		// Picks the first row, the only address saved for this user.
		shadowOf(list).performItemClick(0);
		select.findViewById(R.id.Titlefinish).performClick();
		// The result carries the chosen addresses as a string list, so exactly one choice prints
		// as "[三楼]".
		assertEquals("[三楼]", String.valueOf(shadowOf(select).getResultIntent().getStringArrayListExtra(SelectMettingAddressActivity.EXTRA_ADDRESS)));
	}
}
