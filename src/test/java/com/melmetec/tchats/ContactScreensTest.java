/*
 * Robolectric tests drive friend and group screens against a local ScreenTestServer and check both
 * what the screen does and what the server stores. setUp starts the server and signs in a user
 * whose userId and lgParam are written into each request body, and tearDown stops the server. One
 * test opens a friend's detail by uaId. One accepts a friend request and then lists friends on the
 * server. One renames a group and queries the group back.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Friend detail and group name screens against the local server. */
@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {
	private ScreenTestServer server;
	private JsonObject me;

	@Before
	public void setUp() throws Exception {
		server = new ScreenTestServer();
		// The sign-in answer's data gives userId and lgParam, which every post below ends with as
		// session fields.
		me = data(server.signIn("13900000011", "小李"));
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	private static JsonObject data(String answer) {
		// Returns the data member of a server answer; Gson throws if the answer is not a JSON
		// object, and returns null if there is no data member.
		return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data");
	}

	@Test
	public void friendDetailShowsTheProfileFromTheServer() throws Exception {
		int other = data(server.register("13900000012", "小张")).get("userId").getAsInt();
		// uaId is passed as a long, while contactUserId is then compared with the int id.
		Intent intent = new Intent().putExtra("uaId", (long) other);
		final SsContactDetailActivity detail = Robolectric.buildActivity(SsContactDetailActivity.class, intent).setup().get();
		ScreenTestServer.await(() -> "小张".equals(((TextView) detail.findViewById(R.id.tv_nickname)).getText().toString()));
		assertEquals(other, detail.contactUserId);
	}

	@Test
	public void acceptingAFriendRequestMakesThemFriendsAndOpensTheirDetail() throws Exception {
		JsonObject other = data(server.register("13900000013", "小赵"));
		// The other user, with their own session, applies to befriend me; the request page is then
		// opened with their id.
		server.post("HealthComm/friend/applyForAdd", "{\"type\":0,\"id\":" + me.get("userId") + ",\"frText\":\"你好\",\"userId\":"
				+ other.get("userId") + ",\"lgParam\":" + other.get("lgParam") + "}");
		Intent intent = new Intent().putExtra("uaId", other.get("userId").getAsLong());
		final SsNewFriendDetailActivity request = Robolectric.buildActivity(SsNewFriendDetailActivity.class, intent).setup().get();
		request.findViewById(R.id.btn_add_contact).performClick();
		// The accept click is complete once the page is finishing; by then it must have started
		// the friend's detail, and the server's friend list for me must include them.
		ScreenTestServer.await(request::isFinishing);
		assertEquals(SsContactDetailActivity.class.getName(), shadowOf(request).getNextStartedActivity().getComponent().getClassName());
		String friends = server.post("HealthComm/friend/listFriend", "{\"userId\":" + me.get("userId") + ",\"lgParam\":" + me.get("lgParam") + "}");
		assertTrue(friends.contains("小赵"));
	}

	@Test
	public void newGroupNameIsSentAndHandedBack() throws Exception {
		String made = server.post("HealthComm/group/createGroup",
				"{\"id\":\"\",\"type\":1,\"userId\":" + me.get("userId") + ",\"lgParam\":" + me.get("lgParam") + "}");
		// The data of createGroup is a JSON string holding another object, so it is parsed twice
		// to get gId.
		int gId = JsonParser.parseString(JsonParser.parseString(made).getAsJsonObject().get("data").getAsString())
				.getAsJsonObject().get("gId").getAsInt();
		Intent intent = new Intent().putExtra("isModifyGroup", true).putExtra("groupId", gId).putExtra("groupName", "小李");
		final GroupNameSettingActivity screen = Robolectric.buildActivity(GroupNameSettingActivity.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.editGroupName)).setText("项目组");
		screen.findViewById(R.id.mSave).performClick();
		ScreenTestServer.await(screen::isFinishing);
		// The new name must come back both in the result intent and from the server's queryGroup.
		assertEquals("项目组", shadowOf(screen).getResultIntent().getStringExtra("groupName"));
		String groups = server.post("HealthComm/group/queryGroup", "{\"gId\":" + gId + ",\"userId\":" + me.get("userId") + ",\"lgParam\":" + me.get("lgParam") + "}");
		assertTrue(groups.contains("项目组"));
	}
}
