/*
 * Builds one group conversation row through MessageListAdapter.getView and checks its title, its
 * sender-prefixed content and its unread badge. It then saves a draft for the same conversation
 * id, hands the old row back for reuse, and checks that the draft replaces the content and that
 * the badge area hides once the unread count is zero.
 */
package com.melmetec.tchat.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melmetec.tchat.message.bean.Conversation;
import com.melmetec.tchat.util.AppPreferences;
import com.valtetro.yunkang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
		// 120 is above what the badge shows, so the assertion below expects it capped as "99+".
		group.setUnReadNum(120);
		MessageListAdapter adapter = new MessageListAdapter(activity, Arrays.asList(group));

		View row = adapter.getView(0, null, null);
		assertEquals("项目组", ((TextView) row.findViewById(R.id.title_txt)).getText().toString());
		assertEquals("小张:开会了", ((TextView) row.findViewById(R.id.content_txt)).getText().toString());
		assertEquals("99+", ((TextView) row.findViewById(R.id.unMessageNumber)).getText().toString());

		// The draft is keyed by 12, the conversation id set above. Passing the previous row as
		// convertView makes the adapter refill a reused view rather than inflate a new one.
		AppPreferences.saveDraft(12, "明天见");
		group.setUnReadNum(0);
		row = adapter.getView(0, row, null);
		assertEquals("[草稿]明天见", ((TextView) row.findViewById(R.id.content_txt)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.reUnread).getVisibility());
	}
}
