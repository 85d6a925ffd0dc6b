/*
 * Checks that on the convener's own meeting detail he is listed under 已接受 and not under 未回复, while
 * an invited member stays under 未回复. The test registers two members, signs the convener in,
 * creates meeting 1 through CreateMettingActivity and opens the detail screen twice. The first
 * visit lasts only until the members are stored. Each test starts from a reset user database and a
 * new server. close clears activities, the notification manager, the server, the HTTP root URL and
 * the database files.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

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

/** Where the convener finds himself on his own meeting's 会议详情, against the local server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeetingConvenerAnswerTest {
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

	/** The member list row that holds the section header showing this word, with its first members. */
	private static View section(View screen, String word) {
		// Climbs from the first view showing the word up to the ancestor whose parent is the
		// ListView. The returned view is the whole list row with that section header, so lookups
		// inside it stay within that section.
		View v = ScreenLook.shown(screen, word).get(0);
		while (!(v.getParent() instanceof ListView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	@Test
	public void convenerIsAcceptedNotUnanswered() throws Exception {
		// Both members are registered before the convener signs in. Their ids are parsed from the
		// registration replies.
		long[] members = {userId(ss.register("13900000141", "黄蓉")), userId(ss.register("13900000142", "洪七公"))};
		String me = ss.signIn("13900000143", "郭靖");
		UserDbStoreTest.login(userId(me));
		AppPreferences.saveLoginResponse(me);
		AppPreferences.saveMettingDraft("{}");
		CreateMettingActivity create = Robolectric.buildActivity(CreateMettingActivity.class).setup().get();
		create.titleEdit.setText("评审会");
		create.onActivityResult(2, Activity.RESULT_CANCELED, new Intent().putExtra("addusers", members));
		new CreateMeetingHandler(create).sendEmptyMessage(101);
		ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(1) != null);
		Intent intent = new Intent().putExtra(MeetingDetailActivity.EXTRA_GROUP_ID, 1).putExtra(MeetingDetailActivity.EXTRA_MEETING,
				new MyMeetingInfo.MeetingItem("评审会", WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(1).getExtInfo(), 1));
		// the first visit fetches the members; opened again, the screen is the convener's
		Robolectric.buildActivity(MeetingDetailActivity.class, intent).setup().get().finish();
		// getGroupResult(1) turning non-null marks that the first visit stored the members.
		ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getGroupDao().getGroupResult(1) != null);
		MeetingDetailActivity detail = Robolectric.buildActivity(MeetingDetailActivity.class, intent).setup().get();
		CallTestSupport.idle();
		View screen = detail.getWindow().getDecorView();
		// The first expand_icon on the screen is clicked before either section's own icon. idle
		// runs after each click, before the next lookup.
		detail.findViewById(R.id.expand_icon).performClick();
		CallTestSupport.idle();
		section(screen, "未回复").findViewById(R.id.expand_icon).performClick();
		CallTestSupport.idle();
		section(screen, "已接受").findViewById(R.id.expand_icon).performClick();
		CallTestSupport.idle();
		ArrayList<View> unanswered = new ArrayList<>();
		// findViewsWithText collects views whose text contains the name, so an empty list means
		// the convener is nowhere in the 未回复 row.
		section(screen, "未回复").findViewsWithText(unanswered, "郭靖", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(unanswered.isEmpty());
		ScreenLook.shown(section(screen, "已接受"), "郭靖");
		// The second member must still be found in the 未回复 row.
		ScreenLook.shown(section(screen, "未回复"), "洪七公");
	}
}
