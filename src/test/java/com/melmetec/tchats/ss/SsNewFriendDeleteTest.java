/*
 * Builds a pending friend request on the server and also as a push message, then opens the
 * new-friends list. The test long-presses the only row and confirms the dialog. It then checks
 * that the request is gone from the adapter and from the local new-friend table for this user.
 * setUp and tearDown give each run a fresh server and a logged-in account.
 */
package com.melmetec.tchats.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.friend.AddFriendMessage;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** New friends: a long-pressed request is deleted after the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class SsNewFriendDeleteTest {
	private SsTestServer server;
	private String me;

	@Before
	public void setUp() throws Exception {
		server = new SsTestServer();
		me = server.loginAs("13800000091", "小魏");
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void longPressDeletesRequest() throws Exception {
		String other = server.register("13800000092", "老韩");
		JsonObject apply = new JsonObject();
		apply.addProperty("id", SsTestServer.userId(me));
		apply.addProperty("frText", "我是老韩");
		// The apply must succeed first, so a later failure points at the screen and not at the
		// request.
		assertTrue(server.postAs(other, "HealthComm/memfriend/applyForAdd", apply).contains("\"succeed\":\"true\""));
		AddFriendMessage push = new AddFriendMessage();
		push.setExtraString("FR");
		push.setMsgID("fr2");
		push.setMsgContent("{\"text\":\"我是老韩\",\"senderUserId\":\"" + SsTestServer.userId(other)
				+ "\",\"senderNickName\":\"老韩\",\"senderKXID\":\"kx\"}");
		push.handleMessage();

		SsNewFriendsActivity friends = Robolectric.buildActivity(SsNewFriendsActivity.class).setup().get();
		ListView list = (ListView) friends.findViewById(R.id.listview_contact_search);
		assertEquals(1, list.getAdapter().getCount());
		// Calls the long-click listener directly with position 0 and a null view, so the listener
		// has to work from the position alone.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.rOk).performClick();
		// Idling runs any work the confirm click queued on the main looper before the counts are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());
		// getNewFriends takes the user id as a string, so the int from userId is converted.
		assertEquals(0, WiDbHelperMgr.getInstance().getNewFriendDao()
				.getNewFriends(String.valueOf(SsTestServer.userId(me))).size());
	}
}
