/*
 * Checks two things the convener sees on a meeting's detail screen: the toast confirming a remind
 * sent to one member, and that seven invitees in the 未回复 section each appear once. Both tests
 * register members, sign the convener in and create meeting 1 through CreateMettingActivity. They
 * then open the detail screen twice, the first visit only until the members are stored. Each test
 * starts from a reset user database and a new server. close tears down the activities, the
 * notification manager, the server, the HTTP root URL and the database files.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melmetec.tchat.database.UserDbStoreTest;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.HttpManagerConstants;
import com.melmetec.tchat.http.ss.response.LoginResponse;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.message.bean.MyMeetingInfo;
import com.melmetec.tchat.message.metting.MeetingNotificationManager;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.WiJsonTools;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** What the convener sees on 会议详情 after reminding a member, against the local server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeetingDetailFeedbackTest {
	private ScreenTestServer ss;

	@Before
	public void start() throws Exception {
		UserDbStoreTest.fresh();
		ss = new ScreenTestServer();
	}

	@After
	public void close() throws Exception {
		ActivityStack.getInstance().finishAll();
		MeetingNotificationManager.getInstance().release();
		ss.stop();
		HttpManagerConstants.setRootURL(null);
		WiDbHelperMgr.getInstance().closeDb();
		WiDbHelperMgr.getInstance().clearAllDbFiles();
	}

	private static long userId(String login) {
		return ((LoginResponse) WiJsonTools.json2BeanObject(login, LoginResponse.class)).getData().getUserId();
	}

	@Test
	public void remindOneShowsTheConvenerThatItWasSent() throws Exception {
		// 张三 signs in (the login reply naming him), publishes 评审会 with 李四 and opens its detail screen
		long li = userId(ss.register("13900000131", "李四"));
		String me = ss.signIn("13900000132", "张三");
		UserDbStoreTest.login(userId(me));
		AppPreferences.saveLoginResponse(me);
		AppPreferences.saveMettingDraft("{}");
		CreateMettingActivity create = Robolectric.buildActivity(CreateMettingActivity.class).setup().get();
		create.titleEdit.setText("评审会");
		// The single member id reaches the create screen as the picker's result, under the extra
		// addusers.
		create.onActivityResult(2, Activity.RESULT_CANCELED, new Intent().putExtra("addusers", new long[] {li}));
		// Message 101 goes straight to CreateMeetingHandler. The wait below ends when group 1 is
		// stored locally.
		new CreateMeetingHandler(create).sendEmptyMessage(101);
		ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(1) != null);
		Intent intent = new Intent().putExtra(MeetingDetailActivity.EXTRA_GROUP_ID, 1).putExtra(MeetingDetailActivity.EXTRA_MEETING,
				new MyMeetingInfo.MeetingItem("评审会", WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(1).getExtInfo(), 1));
		// The first screen stays open until the second one is built and is only finished after.
		MeetingDetailActivity first = Robolectric.buildActivity(MeetingDetailActivity.class, intent).setup().get();
		// getGroupResult(1) turning non-null shows the first visit stored the members.
		ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getGroupDao().getGroupResult(1) != null);
		// the first visit fetches the members; opened again, the screen knows him as the convener
		MeetingDetailActivity detail = Robolectric.buildActivity(MeetingDetailActivity.class, intent).setup().get();
		first.finish();
		CallTestSupport.idle();
		View screen = detail.getWindow().getDecorView();
		// The member list is expanded first, then the 未回复 section through the expand icon in the
		// parent of its header text, with idle after each click.
		detail.findViewById(R.id.expand_icon).performClick();
		CallTestSupport.idle();
		((View) ScreenLook.shown(screen, "未回复").get(0).getParent()).findViewById(R.id.expand_icon).performClick();
		CallTestSupport.idle();
		// The member's cell is the parent of the view showing his name, and a long-click listener
		// must handle the press.
		assertTrue(((View) ScreenLook.shown(screen, "李四").get(0).getParent()).performLongClick());
		ScreenLook.latestPopup().getContentView().findViewById(R.id.notice_one).performClick();
		// The toast 会议提醒成功 is the only sign of success checked.
		ScreenTestServer.await(() -> "会议提醒成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void sevenInviteesEachStandOnceInTheirSection() throws Exception {
		// 张三 publishes 周会 with seven members and opens its detail screen with their section opened
		String[] names = {"成员一", "成员二", "成员三", "成员四", "成员五", "成员六", "成员七"};
		long[] ids = new long[names.length];
		for (int i = 0; i < names.length; i++) {
			// Each phone appends the index to a fixed prefix: 13900000140 to 13900000146. The
			// convener's 13900000150 stays apart from them.
			ids[i] = userId(ss.register("1390000014" + i, names[i]));
		}
		String me = ss.signIn("13900000150", "张三");
		UserDbStoreTest.login(userId(me));
		AppPreferences.saveLoginResponse(me);
		AppPreferences.saveMettingDraft("{}");
		CreateMettingActivity create = Robolectric.buildActivity(CreateMettingActivity.class).setup().get();
		create.titleEdit.setText("周会");
		create.onActivityResult(2, Activity.RESULT_CANCELED, new Intent().putExtra("addusers", ids));
		new CreateMeetingHandler(create).sendEmptyMessage(101);
		ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(1) != null);
		Intent intent = new Intent().putExtra(MeetingDetailActivity.EXTRA_GROUP_ID, 1).putExtra(MeetingDetailActivity.EXTRA_MEETING,
				new MyMeetingInfo.MeetingItem("周会", WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(1).getExtInfo(), 1));
		MeetingDetailActivity first = Robolectric.buildActivity(MeetingDetailActivity.class, intent).setup().get();
		// The members must be stored before the screen is opened a second time.
		ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getGroupDao().getGroupResult(1) != null);
		MeetingDetailActivity detail = Robolectric.buildActivity(MeetingDetailActivity.class, intent).setup().get();
		first.finish();
		CallTestSupport.idle();
		View screen = detail.getWindow().getDecorView();
		detail.findViewById(R.id.expand_icon).performClick();
		CallTestSupport.idle();
		((View) ScreenLook.shown(screen, "未回复").get(0).getParent()).findViewById(R.id.expand_icon).performClick();
		CallTestSupport.idle();
		// six to a row: the second row holds only the seventh, no one is drawn twice
		for (String name : names) {
			// Each name must be shown exactly once. With six cells to a row, seven members need
			// two rows, and a cell drawn twice would raise a count to 2.
			assertEquals(name, 1, ScreenLook.shown(screen, name).size());
		}
	}
}
