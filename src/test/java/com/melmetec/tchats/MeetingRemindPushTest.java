/*
 * Follows one remind answer end to end. The convener publishes a meeting with one member, and the
 * member, acting as the signed-in user, sends a remind answer to the convener. The login then
 * switches back to the convener, whose chat link is attached by hand to a Robolectric-built
 * CommunicationService, with the ServerPort cache entry pointed at the local server's mstp port.
 * The test waits until MeetingFeedBackActivity is started for meeting 1. close resets the
 * singletons and restores the ServerPort value captured when the test instance was made.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.melmetec.tchat.communication.CommunicationManager;
import com.melmetec.tchat.communication.CommunicationSDK;
import com.melmetec.tchat.communication.CommunicationService;
import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.controller.ReceiveController;
import com.melmetec.tchat.controller2.BaseMessageController;
import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.database.UserDbStoreTest;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.HttpManagerConstants;
import com.melmetec.tchat.http.ss.response.LoginResponse;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.management.cache.WiCacheManagement;
import com.melmetec.tchat.message.metting.AlarmConstants;
import com.melmetec.tchat.message.metting.MeetingNotificationManager;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.util.WiJsonTools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** A meeting push that reaches the app over its chat link opens the screen for that meeting. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRemindPushTest {
	private ScreenTestServer ss;
	/**
	 * Captured when the test instance is made, before the test overwrites it, so close can put the
	 * old value back.
	 */
	private Object port = MemoryCache.getInstance().getValue("ServerPort");

	@After
	public void close() throws Exception {
		ActivityStack.getInstance().finishAll();
		MeetingNotificationManager.getInstance().release();
		CommunicationSDK.getInstance().unbindSDK();
		ss.stop();
		// Restores the port entry even if it was null, so the next test does not connect to this
		// test's stopped server.
		MemoryCache.getInstance().putValue("ServerPort", port);
		HttpManagerConstants.setRootURL(null);
		WiDbHelperMgr.getInstance().closeDb();
		WiDbHelperMgr.getInstance().clearAllDbFiles();
	}

	/**
	 * Reads the numeric user id out of a login response's JSON.
	 */
	private static long userId(String login) {
		return ((LoginResponse) WiJsonTools.json2BeanObject(login, LoginResponse.class)).getData().getUserId();
	}

	@Test
	public void membersAnswerOpensTheConvenersFeedbackScreen() throws Exception {
		UserDbStoreTest.fresh();
		UserDbStoreTest.login(5);
		ss = new ScreenTestServer();
		String member = ss.register("13900000112", "李四");
		String convener = ss.signIn("13900000111", "张三");

		// the convener publishes a meeting with the member (the server numbers it 1)
		AppPreferences.saveMettingDraft("{}");
		CreateMettingActivity create = Robolectric.buildActivity(CreateMettingActivity.class).setup().get();
		create.titleEdit.setText("评审会");
		// Hands the member's id to the form through onActivityResult with an addusers extra, so
		// the meeting has him as its member.
		create.onActivityResult(2, Activity.RESULT_CANCELED, new Intent().putExtra("addusers", new long[] {userId(member)}));
		new CreateMeetingHandler(create).sendEmptyMessage(101);
		ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(1) != null);
		// Closes the create screen before the user switch, so only the meetings screen opened
		// below is on the stack.
		ActivityStack.getInstance().finishAll();

		// the member answers as his remind screen does, while the convener is offline
		AppPreferences.saveLoginResponse(member);
		CryptoController.setInstance(null);
		final String[] ret = new String[1];
		// Registered on the application context because no screen is open while the member
		// answers.
		LocalBroadcastManager.getInstance(App.appContext).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				ret[0] = intent.getStringExtra(BaseMessageController.WI_MSG_RET);
			}
		}, new IntentFilter(BaseMessageController.typeToAction(6915)));
		// Answers meeting 1 to a list that holds only the convener's id, with the feedback text
		// the convener should receive.
		GroupManager.getInstance().sendRemindResult(1, new ArrayList<>(List.of(userId(convener))), "马上到");
		// The reply broadcast carries result "0" once the server has taken the answer, so the
		// switch back to the convener waits for it.
		ScreenTestServer.await(() -> "0".equals(ret[0]));

		// the convener signs in again with the meetings screen open; his chat link brings the answer
		AppPreferences.saveLoginResponse(convener);
		UserSession.getInstance().saveLoginJson(convener);
		CryptoController.setInstance(null);
		// The convener's user cache is set up before any screen is built under his login.
		WiCacheManagement.getInstance().initUserCache(String.valueOf(userId(convener)));
		// The meetings screen is the one whose started activities are watched below.
		Activity home = Robolectric.buildActivity(MeetingListActivity.class).setup().get();
		// Sets the manager to the company of group 1, so the pushed answer can be matched to that
		// meeting.
		MeetingNotificationManager.getInstance().intCmp(WiDbHelperMgr.getInstance().getGroupDao().getCmpIdByGroup(1));
		// Points the ServerPort entry at the local server's mstp port.
		MemoryCache.getInstance().putValue("ServerPort", String.valueOf(ss.server.mstpPort()));
		// The manager's private binder field is set by reflection to the onBind result of a
		// service Robolectric built, in place of binding through the system.
		Field binder = CommunicationManager.class.getDeclaredField("communicationServerBinder");
		binder.setAccessible(true);
		binder.set(CommunicationManager.getInstance(), Robolectric.setupService(CommunicationService.class).onBind(null));
		// bindSdk must report success, or no push could reach the app.
		assertTrue(ReceiveController.getInstance().bindSdk(null));

		final Intent[] opened = new Intent[1];
		// Each poll takes the next started intent and keeps going until one is for the feedback
		// screen, so any screen started earlier is passed over.
		ScreenTestServer.await(() -> (opened[0] = shadowOf(home).getNextStartedActivity()) != null
				&& MeetingFeedBackActivity.class.getName().equals(opened[0].getComponent().getClassName()));
		// A missing id would read as the default 0, so 1 shows the screen was opened on this
		// meeting.
		assertEquals(1, opened[0].getIntExtra(AlarmConstants.LOCAL_REMIND_MEETING_ID, 0));
	}
}
