/*
 * Robolectric tests cover real-name certification, accepting a new friend request, matching phone
 * book contacts to registered accounts, and picking a friend to open a chat. They run in native
 * graphics mode so Bitmap can encode a real PNG. Each test gets a new SsTestServer and a logged-in
 * account in me. Where the app reacts to push messages or local broadcasts, the test sends them
 * itself and then polls SsTestServer.await. The certification test also reads the server's private
 * store by reflection through field, to confirm what was saved.
 */
package com.melmetec.tchats.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melmetec.tchat.controller2.FriendController;
import com.melmetec.tchat.core.UserSession;
import com.melmetec.tchat.message.friend.AddFriendMessage;
import com.melmetec.tchats.MessageDetailActivity;
import com.melmetec.tchats.SsMainActivity;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/** Real-name verification, new friends, friends from the phone book, pick contacts then chat. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SsMoreScreensTest {
	private SsTestServer server;
	private String me;

	@Before
	public void setUp() throws Exception {
		server = new SsTestServer();
		me = server.loginAs("13800000071", "小褚");
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void realNameWithCardPhotoIsSubmittedAndCertifies() throws Exception {
		// A 40 by 40 PNG in the cache dir is the ID card photo; native graphics mode makes
		// compress write real image bytes.
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// a new user is not certified yet, as the Me tab reads it
		assertEquals("0", UserSession.getInstance().getUserInfo().getUserType());
		SsMainActivity main = Robolectric.buildActivity(SsMainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(4).performClick();
		// Idling after the fifth tab is clicked lets that tab's content show, so
		// yk_certification_layout can be found on the main screen.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.yk_certification_layout).performClick();
		final SsCertificationAuditActivity audit = Robolectric.buildActivity(SsCertificationAuditActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		audit.findViewById(R.id.yk_apply_namelay).performClick();
		// The name row starts an editor for result; replying with RESULT_OK, editType 0 and a
		// value sets the shown name without running that editor.
		shadowOf(audit).receiveResult(shadowOf(audit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("editType", 0).putExtra("value", "褚明"));
		assertEquals("褚明", ((TextView) audit.findViewById(R.id.ss_yk_nicknamel)).getText().toString());
		// Sends the local broadcast that carries a picked image path; await then polls until the
		// static idCardPath is non-empty.
		LocalBroadcastManager.getInstance(audit).sendBroadcast(
				new Intent("com.melmetec.tchat.upload.image.broadCast").putExtra("imgPath", png.getPath()));
		SsTestServer.await(() -> SsCertificationAuditActivity.idCardPath.length() > 0);
		audit.findViewById(R.id.yk_certfication_postbtn).performClick();
		// The submit button sends the application, and the screen finishes once the server
		// answers.
		SsTestServer.await(() -> audit.isFinishing());
		JsonObject self = new JsonObject();
		self.addProperty("type", 1);
		self.addProperty("id", SsTestServer.userId(me));
		// getAccountInfo with type 1 and this user's id returns the account; userType must now be
		// the string 1, where setup read 0.
		assertTrue(server.postAs(me, "HealthComm/memacct/getAccountInfo", self).contains("\"userType\":\"1\""));
		// Reads LocalServer's private store, then its users map keyed by user id, then that user's
		// idCard, all by reflection; renaming any of those fields breaks the test.
		Object store = field(server.server, "store");
		assertEquals(SsCertificationAuditActivity.idCardPath, field(((Map<?, ?>) field(store, "users")).get(SsTestServer.userId(me)), "idCard"));
	}

	/**
	 * Looks up only fields declared on the object's own class, so an inherited field throws
	 * NoSuchFieldException; setAccessible allows reading private fields.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void newFriendRequestIsAccepted() throws Exception {
		final String other = server.register("13800000072", "老蒋");
		JsonObject apply = new JsonObject();
		apply.addProperty("id", SsTestServer.userId(me));
		apply.addProperty("frText", "我是老蒋");
		// The server records the request first, so accepting it later can succeed. handleMessage
		// then delivers the same request as a push with extra FR and the sender's id in its JSON
		// content.
		server.postAs(other, "HealthComm/memfriend/applyForAdd", apply);
		AddFriendMessage push = new AddFriendMessage();
		push.setExtraString("FR");
		push.setMsgID("fr1");
		push.setMsgContent("{\"text\":\"我是老蒋\",\"senderUserId\":\"" + SsTestServer.userId(other)
				+ "\",\"senderNickName\":\"老蒋\",\"senderKXID\":\"kx\"}");
		push.handleMessage();

		SsNewFriendsActivity friends = Robolectric.buildActivity(SsNewFriendsActivity.class).setup().get();
		ListView list = (ListView) friends.findViewById(R.id.listview_contact_search);
		assertEquals(1, list.getAdapter().getCount());
		// Clicks the add button on a freshly built row view, which sends the accept request.
		list.getAdapter().getView(0, null, list).findViewById(R.id.tv_add).performClick();
		final JsonObject check = new JsonObject();
		// check is reused on every poll; addProperty replaces the id entry, so each poll posts the
		// same body until isfriend is true.
		SsTestServer.await(() -> {
			check.addProperty("id", SsTestServer.userId(other));
			return server.postAs(me, "HealthComm/memfriend/checkIsFriend", check).contains("\"isfriend\":true");
		});
	}

	@Test
	public void phoneBookShowsRegisteredContact() throws Exception {
		server.register("13800000052", "老郑");
		// Reuses the one-row phone book from SsFriendScreensTest, whose number without dashes is
		// the one registered above.
		Robolectric.setupContentProvider(SsFriendScreensTest.PhoneBook.class, ContactsContract.AUTHORITY);
		final SsAddFriendByContactListActivity book = Robolectric.buildActivity(SsAddFriendByContactListActivity.class).setup().get();
		// contactList fills in asynchronously; polling also waits for the entry to get a kxID from
		// the server match.
		SsTestServer.await(() -> book.contactList != null && book.contactList.size() == 1
				&& book.contactList.get(0).getKxID() != null);
		assertEquals("老郑", book.contactList.get(0).getName());
	}

	@Test
	public void pickOneFriendOpensChat() throws Exception {
		String other = server.register("13800000073", "老沈");
		server.makeFriends(me, other);
		// The refresh answer arrives on a worker thread; await polls the contact DAO until this
		// user has at least one contact stored, before the pick screen reads it.
		FriendController.getInstance().refreshFriendList();
		SsTestServer.await(() -> com.melmetec.tchat.database.WiDbHelperMgr.getInstance().getContactDao()
				.getContactList(SsTestServer.userId(me)).size() >= 1);
		final SsKXContactListImportActivity pick = Robolectric.buildActivity(SsKXContactListImportActivity.class).setup().get();
		final ListView list = (ListView) pick.findViewById(R.id.listview_contact_search);
		// Waits for more than one row, then selects position 1; one pick makes finishButton
		// visible, and finishing opens a chat.
		SsTestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		list.performItemClick(null, 1, 1);
		assertEquals(android.view.View.VISIBLE, pick.finishButton.getVisibility());
		pick.finishButton.performClick();
		assertEquals(MessageDetailActivity.class.getName(), shadowOf(pick).getNextStartedActivity().getComponent().getClassName());
	}
}
