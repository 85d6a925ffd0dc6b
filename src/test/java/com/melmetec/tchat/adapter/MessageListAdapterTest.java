/*
 * Robolectric tests of MessageListAdapter's conversation rows. The first binds one group
 * conversation and checks the title, the "sender:text" line taken from the content JSON and the
 * unread badge. It then saves a draft and rebinds into the same row view. The second inserts two
 * groups into a fresh database and checks that both get a composed photo in GroupPhotoCache when
 * their member photos load at the same time.
 */
package com.melmetec.tchat.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melmetec.tchat.dao.GroupDao;
import com.melmetec.tchat.database.UserDbStoreTest;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.management.cache.GroupPhotoCache;
import com.melmetec.tchat.message.bean.Conversation;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.group.QueryGroupResult;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.WiJsonTools;
import com.valtetro.yunkang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** Conversation rows of the message tab: name, last sender and text (or draft), unread count. */
@RunWith(RobolectricTestRunner.class)
public class MessageListAdapterTest {

	@Test
	public void groupRowShowsSenderTextAndUnreadAndDraftWins() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Conversation group = new Conversation();
		group.setCategory(1);
		group.setConversationId(12);
		group.setConversationName("项目组");
		group.setLastSenderName("小张");
		group.setLastContent("{\"content\":\"开会了\"}");
		// 120 is above 99, so the badge is expected to read 99+ instead of the count.
		group.setUnReadNum(120);
		MessageListAdapter adapter = new MessageListAdapter(activity, Arrays.asList(group));

		View row = adapter.getView(0, null, null);
		assertEquals("项目组", ((TextView) row.findViewById(R.id.title_txt)).getText().toString());
		assertEquals("小张:开会了", ((TextView) row.findViewById(R.id.content_txt)).getText().toString());
		assertEquals("99+", ((TextView) row.findViewById(R.id.unMessageNumber)).getText().toString());

		// The draft is saved under conversation id 12. With unread set to 0, the rebind must show
		// the draft in place of the last message and hide the unread badge.
		AppPreferences.saveDraft(12, "明天见");
		group.setUnReadNum(0);
		// Reusing the row as convertView checks that a recycled row is updated.
		row = adapter.getView(0, row, null);
		assertEquals("[草稿]明天见", ((TextView) row.findViewById(R.id.content_txt)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.reUnread).getVisibility());
	}

	/** Two group rows whose member photos load at the same time each get their composed photo. */
	@Test
	public void twoGroupRowsWhosePhotosLoadAtOnceBothGetTheirPhoto() throws Exception {
		UserDbStoreTest.fresh();
		UserDbStoreTest.login(3001);
		// Group 401 has two members and group 402 has one, so 401's composed photo depends on more
		// than one member photo.
		Conversation two = group(401, "{\"UAId\":1,\"headImg\":\"a1\"},{\"UAId\":2,\"headImg\":\"a2\"}");
		Conversation one = group(402, "{\"UAId\":3,\"headImg\":\"a3\"}");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MessageListAdapter adapter = new MessageListAdapter(activity, Arrays.asList(two, one));

		// the first group's first member photo answers before the second row is bound
		adapter.getView(0, null, null);
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Polls up to 400 times, 25 ms apart, until a task is queued on the main looper. It then
		// runs just that one task before the second row is bound, so the two groups' loads
		// overlap.
		for (int i = 0; i < 400 && main.isIdle(); i++) {
			Thread.sleep(25);
		}
		main.runOneTask();
		adapter.getView(1, null, null);
		GroupPhotoCache photos = GroupPhotoCache.getInstance();
		// Runs queued main-thread work until both groups have a cached photo or 200 rounds pass;
		// the asserts then fail if either photo is missing.
		for (int i = 0; i < 200 && (photos.getCachedPhoto(401) == null || photos.getCachedPhoto(402) == null); i++) {
			main.idle();
			Thread.sleep(25);
		}
		assertNotNull(photos.getCachedPhoto(402));
		assertNotNull(photos.getCachedPhoto(401));
		// Closes the database that fresh and the DAOs opened for this test.
		WiDbHelperMgr.getInstance().closeDb();
	}

	/**
	 * Inserts a group for owner 3001, stores its member list from the given JSON, and returns a
	 * Conversation of category 1, as in the first test, with that id.
	 */
	private Conversation group(int gId, String users) {
		GroupDao groups = WiDbHelperMgr.getInstance().getGroupDao();
		GroupInfor info = new GroupInfor();
		info.setgId(gId);
		groups.insertGroupInfor(3001, info);
		groups.updateGroupInfor(gId, WiJsonTools.json2BeanObject(
				"{\"gCUList\":[{\"cpyId\":3001,\"userList\":[" + users + "]}]}", QueryGroupResult.class));
		Conversation c = new Conversation();
		c.setCategory(1);
		c.setConversationId(gId);
		return c;
	}
}
