/*
 * Exercises GroupDao on a Robolectric database by parsing JSON into reply and push beans with
 * WiJsonTools, handing them to the DAO (or letting a push handle itself), then reading the results
 * back through the DAO, the chat message DAO or GroupUserCache. Each test starts from the state
 * left by the UserDbStoreTest setup calls for user 3001. The database is closed and its files
 * cleared after every test, so no test sees another's rows.
 */
package com.melmetec.tchat.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melmetec.tchat.dao.GroupDao;
import com.melmetec.tchat.http.ss.response.QueryGroupResponse;
import com.melmetec.tchat.message.bean.Conversation;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.group.QueryGroupResult;
import com.melmetec.tchat.message.push.ReceiveGroupInvite;
import com.melmetec.tchat.message.push.ReceiveGroupUserUpdate;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.util.WiJsonTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Groups and meetings behind GroupDao (GroupDbHelper), fed by the server replies and pushes as JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupStoreTest {

	/**
	 * Company id under which groups are inserted and unread state is queried; the invite push
	 * carries the same value as optCpyId.
	 */
	private static final int COMPANY = 5;
	private GroupDao groups;

	@Before
	public void open() throws Exception {
		UserDbStoreTest.fresh();
		UserDbStoreTest.login(3001);
		// The DAO is fetched only after the two setup calls, so it comes from the state they
		// leave.
		groups = WiDbHelperMgr.getInstance().getGroupDao();
	}

	@After
	public void close() {
		WiDbHelperMgr.getInstance().closeDb();
		// Closing comes before the files are cleared, and together they leave nothing for the next
		// test.
		WiDbHelperMgr.getInstance().clearAllDbFiles();
	}

	/** A meeting invite push lights the meeting entry of the conversation list until the list is seen. */
	@Test
	public void meetingInvitePushMarksUnread() {
		ReceiveGroupInvite push = WiJsonTools.json2BeanObject(
				"{\"gId\":88,\"gInfo\":{\"gType\":3,\"gName\":\"周会\",\"optCpyId\":5}}", ReceiveGroupInvite.class);
		// No DAO call is made before the checks below: handleMessage alone must write the group
		// and its unread marks.
		push.handleMessage();
		assertTrue(groups.hasUnreadMeeting(COMPANY));
		assertTrue(groups.hasUnreadMessage(COMPANY, 88));
		// The conversation fetched with id -9 is expected to be the meetings entry, named 会议 and
		// showing the meeting name 周会 in its last content.
		Conversation meetings = WiDbHelperMgr.getInstance().getChatMessageDao().getConversation(COMPANY, -9, false);
		assertEquals("会议", meetings.getConversationName());
		assertTrue(meetings.getLastContent().contains("周会"));
		// Clearing the flag for company 5 is what turns hasUnreadMeeting false.
		groups.setMeetingConversationUnread(COMPANY, false);
		assertFalse(groups.hasUnreadMeeting(COMPANY));
	}

	/** The group detail reply stores members by company; a member push removes and adds members. */
	@Test
	public void groupDetailAndMemberPush() {
		GroupInfor group = new GroupInfor();
		group.setgId(301);
		group.setgName("项目组");
		// The group row is inserted first, and updateGroupInfor then adds the detail to it by
		// group id alone.
		groups.insertGroupInfor(COMPANY, group);
		QueryGroupResult detail = WiJsonTools.json2BeanObject("{\"gCrtUAId\":1,\"gAncment\":\"公告\",\"gCUList\":["
				+ "{\"cpyId\":5,\"userList\":[{\"UAId\":1,\"gUName\":\"韩梅梅\",\"isGMgr\":1},{\"UAId\":2,\"gUName\":\"李雷\"}]},"
				+ "{\"cpyId\":6,\"userList\":[{\"UAId\":3,\"gUName\":\"Lily\"}]}]}", QueryGroupResult.class);
		groups.updateGroupInfor(301, detail);
		QueryGroupResult stored = groups.getGroupResult(301);
		assertEquals("公告", stored.getgAncment());
		// gCUList holds two company entries (5 and 6) with 2 and 1 users, so two lists come back
		// and the group counts 2 + 1 = 3 members.
		assertEquals(2, stored.getgCUList().size());
		assertEquals(3, groups.getGroupInfor(301).getgUserNum());

		ReceiveGroupUserUpdate push = WiJsonTools.json2BeanObject("{\"gId\":301,\"userList\":["
				+ "{\"UAId\":2,\"sysValId\":1},{\"UAId\":4,\"gUName\":\"Lucy\",\"sysValId\":2}]}", ReceiveGroupUserUpdate.class);
		// Before the push the members are 1, 2 and 3. The test expects user 2 (sysValId 1) gone
		// and user 4 (sysValId 2) added, which leaves 1, 3 and 4, again 3.
		groups.updateGroupUsers(push);
		assertFalse(groups.isGroupMember(301, 2));
		assertTrue(groups.isGroupMember(301, 4));
		assertEquals(3, groups.getGroupMemberCount(301));
	}

	/** A member of two groups is named in each group by that group's nickname. */
	@Test
	public void memberNameComesFromItsOwnGroup() {
		// User 7 joins groups 303 and 304 under the nicknames 组303 and 组304.
		for (int gId : new int[] { 303, 304 }) {
			GroupInfor group = new GroupInfor();
			group.setgId(gId);
			groups.insertGroupInfor(COMPANY, group);
			groups.updateGroupInfor(gId, WiJsonTools.json2BeanObject("{\"gCUList\":[{\"cpyId\":5,\"userList\":"
					+ "[{\"UAId\":7,\"gUName\":\"组" + gId + "\"}]}]}", QueryGroupResult.class));
		}
		// The cache is cleared so that the lookups below start empty and each name is read for its
		// own group.
		GroupUserCache.getInstance().clearCache();
		assertEquals("组303", GroupUserCache.getInstance().getMemberName(303, 7));
		assertEquals("组304", GroupUserCache.getInstance().getMemberName(304, 7));
	}

	/** The group query reply (members only) keeps the stored announcement. */
	@Test
	public void groupQueryReplyKeepsAnnouncement() {
		GroupInfor group = new GroupInfor();
		group.setgId(302);
		group.setgName("项目组");
		groups.insertGroupInfor(COMPANY, group);
		// The announcement 公告 is stored by this update; the reply below carries none.
		groups.updateGroupInfor(302, WiJsonTools.json2BeanObject("{\"gCrtUAId\":1,\"gAncment\":\"公告\"}",
				QueryGroupResult.class));
		// data is a JSON string nested inside the reply, hence the doubled escapes; it lists group
		// 302 with one member and no gAncment.
		QueryGroupResponse reply = WiJsonTools.json2BeanObject("{\"responseCode\":\"200\",\"data\":\"[{\\\"gId\\\":302,"
				+ "\\\"gCrtUAId\\\":1,\\\"gCUList\\\":[{\\\"id\\\":1,\\\"nickName\\\":\\\"韩梅梅\\\"}]}]\"}", QueryGroupResponse.class);
		groups.saveGroupInfo(reply);
		assertEquals("公告", groups.getGroupResult(302).getgAncment());
		assertEquals(1, groups.getGroupMemberCount(302));
	}

	/** Meetings starting within the reminder window are found; a cancelled one is not. */
	@Test
	public void meetingsInReminderWindow() {
		long now = TimeUtils.getCurrentTime();
		// Starts are 10*60 = 600 and 2*3600 = 7200 after now. With a window of 15, only meeting 11
		// is expected, so the window must reach 600 but not 7200 in TimeUtils' units.
		groups.insertGroupInfor(COMPANY, meeting(11, now + 10 * 60));
		groups.insertGroupInfor(COMPANY, meeting(12, now + 2 * 3600));
		assertEquals(1, groups.getMeetingsInPeriod(COMPANY, 15).size());
		assertTrue(groups.getMeetingsInPeriod(COMPANY, 15).containsKey(11));
		// Valid state 4 on meeting 11 is expected to drop it from the window, which leaves the
		// window empty.
		groups.updateGroupValidState(11, 4);
		assertTrue(groups.getMeetingsInPeriod(COMPANY, 15).isEmpty());
	}

	/**
	 * Builds an unsaved meeting bean with gType 3, a name ending in its id, and ExtInfo carrying
	 * the given start and a duration of 30.
	 */
	private static GroupInfor meeting(int id, long start) {
		GroupInfor g = new GroupInfor();
		g.setgId(id);
		g.setgType(3);
		g.setgName("例会" + id);
		GroupInfor.ExtInfo ext = new GroupInfor.ExtInfo();
		ext.setStartTime(start);
		ext.setDuration(30);
		g.setExtInfo(ext);
		return g;
	}
}
