/*
 * Robolectric tests of three group screens against a fresh ScreenTestServer. setUp signs in,
 * creates one group, keeps its id and waits until GroupManager has loaded it, so every screen
 * starts with that group in place; tearDown stops the server. Each test then opens one activity,
 * taps it and checks the started intent, the server's groups or the result handed back.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The group list opens a group's chat; group info lets the owner dismiss the group; the @ picker lists members. */
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {
	private ScreenTestServer server;
	private JsonObject me;
	private int gId;

	@Before
	public void setUp() throws Exception {
		server = new ScreenTestServer();
		me = JsonParser.parseString(server.signIn("13900000041", "小李")).getAsJsonObject().getAsJsonObject("data");
		String made = server.post("HealthComm/group/createGroup", "{\"id\":\"\",\"type\":1" + session() + "}");
		// The reply's data field is a JSON string, so it is parsed twice to reach gId.
		gId = JsonParser.parseString(JsonParser.parseString(made).getAsJsonObject().get("data").getAsString())
				.getAsJsonObject().get("gId").getAsInt();
		GroupManager.getInstance().queryGroupFromServer(0, 1, null);
		// Waits for list state 1, so every test starts with the group loaded.
		ScreenTestServer.await(() -> GroupManager.getInstance().getGroupListState() == 1);
	}

	private String session() {
		return ",\"userId\":" + me.get("userId") + ",\"lgParam\":" + me.get("lgParam");
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void groupListOpensTheGroupChat() {
		GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class).setup().get();
		ListView groups = (ListView) list.findViewById(R.id.mListView);
		// Only setUp's group exists, so the list holds exactly one.
		assertEquals(1, list.groups.size());
		groups.performItemClick(groups, groups.getHeaderViewsCount(), 0);
		shadowOf(Looper.getMainLooper()).idle();
		Intent chat = shadowOf(list).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), chat.getComponent().getClassName());
		// The extra is a long; gId widens to it for the comparison.
		assertEquals(gId, chat.getLongExtra("conversionId", 0));
		assertTrue(chat.getBooleanExtra("isGroup", false));
	}

	@Test
	public void ownerDismissesTheGroup() throws Exception {
		Intent intent = new Intent().putExtra("conversionId", (long) gId).putExtra("conversName", "小李");
		final GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, intent).setup().get();
		ScreenTestServer.await(() -> info.groupInfo != null);
		// The listener is built directly and handed the exit button; the owner gets a confirmation
		// dialog whose rOk confirms the dismissal.
		new GroupInfoClickListener(info).onClick(info.findViewById(R.id.btn_exit_group));
		ShadowDialog.getLatestDialog().findViewById(R.id.rOk).performClick();
		ScreenTestServer.await(info::isFinishing);
		String groups = server.post("HealthComm/group/queryGroup", "{\"gId\":0" + session() + "}");
		// Group data comes back as an escaped JSON string, so the key appears with a backslash
		// before its closing quote; the dismissed group's id must be absent.
		assertFalse(groups.contains("\"gId\\\":" + gId));
	}

	@Test
	public void mentionPickerListsTheOtherMemberAndHandsThemBack() throws Exception {
		JsonObject other = JsonParser.parseString(server.register("13900000042", "小赵")).getAsJsonObject().getAsJsonObject("data");
		server.post("HealthComm/group/inviteGroupMember", "{\"gId\":" + gId + ",\"members\":\"" + other.get("userId").getAsInt() + "\"" + session() + "}");
		// Loads this group's members into the local database; the wait below needs both the owner
		// and the invited member stored.
		GroupManager.getInstance().queryGroupFromServer(gId, 2, null);
		ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getGroupDao().getGroupUsers(gId).size() == 2);

		Intent intent = new Intent().putExtra("groupId", gId).putExtra(SelectGroupMemberActivity.EXTRA_FROM_KEY, SelectGroupMemberActivity.FROM_GROUP_CHAT);
		SelectGroupMemberActivity pick = Robolectric.buildActivity(SelectGroupMemberActivity.class, intent).setup().get();
		ListView members = pick.findViewById(R.id.listview_members);
		// The picker must list exactly one member past its headers, the invited one and not the
		// signed-in user.
		ScreenTestServer.await(() -> members.getCount() - members.getHeaderViewsCount() == 1);
		shadowOf(members).performItemClick(members.getHeaderViewsCount());
		// Tapping that row sets the result intent read here, with the member's name and id.
		Intent back = shadowOf(pick).getResultIntent();
		assertEquals("小赵", back.getStringExtra("member_name"));
		assertEquals(other.get("userId").getAsLong(), back.getLongExtra("member_uaid", 0));
	}
}
