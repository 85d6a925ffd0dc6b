/*
 * Checks two convener actions on a meeting's detail screen against a ScreenTestServer: cancelling
 * the meeting through the more menu and its confirmation popup, and reminding every unanswered
 * member from one member's long-press popup. Each test starts from a reset user database and a new
 * server. signIn logs the convener in, and publish creates the meeting through
 * CreateMettingActivity and opens MeetingDetailActivity on group 1. close then undoes the shared
 * state: open activities, the notification manager, the chat link, the server, the HTTP root URL
 * and the database files.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.controller2.BaseMessageController;
import com.melmetec.tchat.database.UserDbStoreTest;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.HttpManagerConstants;
import com.melmetec.tchat.http.ss.response.LoginResponse;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.message.bean.MyMeetingInfo;
import com.melmetec.tchat.message.metting.MeetingNotificationManager;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** A meeting's more menu 取消会议 and a member's 提醒全部, on the detail screen against the local server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeetingCancelAndRemindTest {
	/**
	 * One server per test, made in start after the user database is reset and stopped in close.
	 */
	private ScreenTestServer ss;

	@Before
	public void start() throws Exception {
		UserDbStoreTest.fresh();
		ss = new ScreenTestServer();
	}

	/** Signs the convener in, with the command API's login reply naming him. */
	private void signIn(String phone) throws Exception {
		// The same login reply string feeds both the user database and AppPreferences, so the two
		// agree on who is signed in.
		String me = ss.signIn(phone, "张三");
		UserDbStoreTest.login(userId(me));
		AppPreferences.saveLoginResponse(me);
	}

	@After
	public void close() throws Exception {
		ActivityStack.getInstance().finishAll();
		MeetingNotificationManager.getInstance().release();
		ss.unbindChatLink();
		ss.stop();
		// The root URL is static state in HttpManagerConstants, so it is cleared here rather than
		// left for the next test.
		HttpManagerConstants.setRootURL(null);
		WiDbHelperMgr.getInstance().closeDb();
		// The database is closed before its files are cleared.
		WiDbHelperMgr.getInstance().clearAllDbFiles();
	}

	private static long userId(String login) {
		// Parses a login or registration reply into LoginResponse and takes its user id, as needed
		// for the database login and for meeting members.
		return ((LoginResponse) WiJsonTools.json2BeanObject(login, LoginResponse.class)).getData().getUserId();
	}

	/** The signed-in user publishes 评审会 with these members (the server numbers it 1) and opens its detail screen. */
	private static MeetingDetailActivity publish(long... members) throws Exception {
		// The create screen starts from an empty saved draft, not one left by an earlier test.
		AppPreferences.saveMettingDraft("{}");
		CreateMettingActivity create = Robolectric.buildActivity(CreateMettingActivity.class).setup().get();
		create.titleEdit.setText("评审会");
		// The member ids reach the create screen as the picker's result would, under the extra
		// addusers. With no arguments the array is empty.
		create.onActivityResult(2, Activity.RESULT_CANCELED, new Intent().putExtra("addusers", members));
		// Message 101 is sent straight to CreateMeetingHandler instead of tapping a button. The
		// wait below ends when group 1 is stored locally.
		new CreateMeetingHandler(create).sendEmptyMessage(101);
		ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(1) != null);
		// The meeting item's extra info is read from the stored group, so the detail screen gets
		// the data the server returned for it.
		Intent intent = new Intent().putExtra(MeetingDetailActivity.EXTRA_GROUP_ID, 1).putExtra(MeetingDetailActivity.EXTRA_MEETING,
				new MyMeetingInfo.MeetingItem("评审会", WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(1).getExtInfo(), 1));
		// the first visit fetches the meeting's members; the screen opened again shows them as the convener's
		Robolectric.buildActivity(MeetingDetailActivity.class, intent).setup().get().finish();
		// getGroupResult(1) turning non-null marks that the first visit has stored the members, so
		// the second visit can use them.
		ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getGroupDao().getGroupResult(1) != null);
		MeetingDetailActivity detail = Robolectric.buildActivity(MeetingDetailActivity.class, intent).setup().get();
		CallTestSupport.idle();
		return detail;
	}

	/** Taps more, then 取消会议; returns the popup shown then. */
	private static View cancelMeeting(MeetingDetailActivity detail) {
		// If the more button is hidden, the test fails here before any tap.
		assertTrue(detail.findViewById(R.id.mMore).isShown());
		detail.findViewById(R.id.mMore).performClick();
		// The menu item is reached through PopupDialogManager's popup window. The confirmation
		// that follows is taken as the latest popup.
		PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(R.id.cancelMeeting).performClick();
		return ScreenLook.latestPopup().getContentView();
	}

	@Test
	public void cancelMeetingAsksFirstAndCancelsOnlyOnConfirm() throws Exception {
		signIn("13900000121");
		MeetingDetailActivity detail = publish();
		View confirm = cancelMeeting(detail);
		// the question and both buttons are drawn on a white box over the dim
		Bitmap shot = ScreenLook.drawn(confirm);
		String[] words = {"确定取消该会议？", "取消", "确定"};
		int[] rows = {R.id.mContent, R.id.rCalcel, R.id.rOk};
		// For each of the question and the two buttons, the pixel 8 right and 2 down from the
		// row's top-left must be white. ScreenLook.standing for the row's drawn text against white
		// must also exceed 20.
		for (int i = 0; i < words.length; i++) {
			View row = confirm.findViewById(rows[i]);
			int[] at = new int[2];
			row.getLocationInWindow(at);
			assertEquals(words[i], Color.WHITE, shot.getPixel(at[0] + 8, at[1] + 2));
			assertTrue(words[i], ScreenLook.standing(ScreenLook.shown(row, words[i]).get(0), Color.WHITE) > 20);
		}
		// A pixel 2 in from the left and 3 up from the bottom of the popup must not be white,
		// showing the dim outside the box.
		assertTrue(ScreenLook.differs(shot.getPixel(2, shot.getHeight() - 3), Color.WHITE));
		// Cancel is tried first. The single toast counted at the end proves this tap dismissed
		// nothing.
		confirm.findViewById(R.id.rCalcel).performClick();
		CallTestSupport.idle();
		assertFalse(confirm.isShown());

		cancelMeeting(detail).findViewById(R.id.rOk).performClick();
		// Only the confirmed tap leads to the toast 已解散.
		ScreenTestServer.await(() -> "已解散".equals(ShadowToast.getTextOfLatestToast()));
		// the one dismissal was the confirmed one
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void remindAllOnAnUnansweredMemberRemindsEveryUnansweredMember() throws Exception {
		// Both members are registered before the convener signs in so their ids can be put in the
		// meeting. Neither answers it.
		String li = ss.register("13900000123", "李四");
		String wang = ss.register("13900000124", "王五");
		signIn("13900000122");
		MeetingDetailActivity detail = publish(userId(li), userId(wang));
		// the convener opens 未回复 and long-presses 李四
		View screen = detail.getWindow().getDecorView();
		detail.findViewById(R.id.expand_icon).performClick();
		CallTestSupport.idle();
		((View) ScreenLook.shown(screen, "未回复").get(0).getParent()).findViewById(R.id.expand_icon).performClick();
		CallTestSupport.idle();
		View cell = (View) ScreenLook.shown(screen, "李四").get(0).getParent();
		// performLongClick returns true only when a long-click listener handled it, so this checks
		// that the convener's cell reacts.
		assertTrue(cell.performLongClick());
		final String[] ret = new String[1];
		// The receiver is registered before 提醒全部 is tapped so the reply broadcast for type 6914 is
		// not missed. It keeps the WI_MSG_RET extra.
		LocalBroadcastManager.getInstance(detail).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				ret[0] = intent.getStringExtra(BaseMessageController.WI_MSG_RET);
			}
		}, new IntentFilter(BaseMessageController.typeToAction(6914)));
		ScreenLook.latestPopup().getContentView().findViewById(R.id.notice_all).performClick();
		// The test goes on once that reply's WI_MSG_RET equals "0".
		ScreenTestServer.await(() -> "0".equals(ret[0]));

		// 王五, who has not answered either, is reminded: his chat link brings the remind screen
		AppPreferences.saveLoginResponse(wang);
		// The cached CryptoController instance is cleared together with the switch of login reply.
		CryptoController.setInstance(null);
		// intCmp gets the company id stored locally for group 1.
		MeetingNotificationManager.getInstance().intCmp(WiDbHelperMgr.getInstance().getGroupDao().getCmpIdByGroup(1));
		// The chat link is bound only after the login switch, so what it receives is read under
		// the second member's login.
		ss.bindChatLink();
		final Intent[] opened = new Intent[1];
		// Each poll consumes the next started intent, so any other activities started before the
		// remind screen are skipped.
		ScreenTestServer.await(() -> (opened[0] = shadowOf(detail).getNextStartedActivity()) != null
				&& MeetingRemindActivity.class.getName().equals(opened[0].getComponent().getClassName()));
	}
}
