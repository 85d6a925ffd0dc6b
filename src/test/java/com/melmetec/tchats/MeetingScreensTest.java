package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.melmetec.tchat.database.UserDbStoreTest;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.HttpManagerConstants;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.bean.MeetingTreeElement;
import com.melmetec.tchat.message.bean.MyMeetingInfo;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.TimeUtils;
import com.valtetro.yunkang.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The meeting screens over the meetings kept in the user's store: list, search, detail, create. */
@RunWith(RobolectricTestRunner.class)
public class MeetingScreensTest {

	private LocalServer server;

	@Before
	public void login() throws Exception {
		server = new LocalServer(0, 0, 0);
		HttpManagerConstants.setRootURL("http://127.0.0.1:" + server.httpPort());
		UserDbStoreTest.fresh();
		AppPreferences.saveLoginResponse("{\"data\":{\"userId\":5,\"nickName\":\"张三\"}}");
		UserDbStoreTest.login(5);
		GroupInfor g = new GroupInfor();
		g.setgId(11);
		g.setgType(3);
		g.setgName("周会");
		GroupInfor.ExtInfo ext = new GroupInfor.ExtInfo();
		ext.setStartTime(TimeUtils.toSeconds(System.currentTimeMillis()) + 60);
		ext.setDuration(30);
		ext.setSite("三楼");
		g.setExtInfo(ext);
		WiDbHelperMgr.getInstance().getSessionDao().insertGroupInfor(5, g);
	}

	@After
	public void close() throws Exception {
		server.stop();
		HttpManagerConstants.setRootURL(null);
		WiDbHelperMgr.getInstance().closeDb();
		WiDbHelperMgr.getInstance().clearAllDbFiles();
	}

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
		controller.pause().stop().destroy();
	}

	@Test
	public void searchFindsTheMeetingBySubject() throws Exception {
		SearchMeetingListActivity search = Robolectric.buildActivity(SearchMeetingListActivity.class).setup().get();
		((EditText) search.findViewById(R.id.content_edit)).setText("周");
		ScreenTestServer.await(() -> lists(search.adapter.getElements(), "周会"));
	}

	@Test
	public void speakOpensTheMeetingChat() {
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("DBG uncaught " + t); e.printStackTrace(System.out); });
		MyMeetingInfo.MeetingItem item = new MyMeetingInfo.MeetingItem("周会",
				WiDbHelperMgr.getInstance().getSessionDao().getGroupInfor(11).getExtInfo(), 11);
		Intent intent = new Intent().putExtra(MeetingDetailActivity.EXTRA_GROUP_ID, 11).putExtra(MeetingDetailActivity.EXTRA_MEETING, item);
		MeetingDetailActivity detail = Robolectric.buildActivity(MeetingDetailActivity.class, intent).setup().get();
		CallTestSupport.idle();
		detail.findViewById(R.id.rIwouldsay).performClick();
		Intent chat = shadowOf(detail).getNextStartedActivity();
		assertEquals(MeetingChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(11, chat.getIntExtra(MeetingChatActivity.EXTRA_GROUP_ID, 0));
		assertNotNull(Robolectric.buildActivity(MeetingChatActivity.class, chat).setup().get());
	}

	@Test
	public void leavingANewMeetingSavesItsDraft() {
		CreateMettingActivity create = Robolectric.buildActivity(CreateMettingActivity.class).setup().get();
		create.titleEdit.setText("评审会");
		new CreateMeetingBackHandler(create).sendEmptyMessage(1);
		CallTestSupport.idle();
		assertTrue(create.isFinishing());
		assertTrue(AppPreferences.getMettingDraft().contains("评审会"));
	}
}
