/*
 * Robolectric test that saves a logged-in user, opens the chat screen for a one-to-one
 * conversation, gives its adapter one sent text message and checks the row it draws. It reaches
 * the adapter through the pull-down list's inner ListView and checks the right-hand bubble's text,
 * link span and long-press popup.
 */
package com.melmetec.tchat.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.view.MyLinkTextView;
import com.melmetec.tchat.view.PullDownListView;
import com.melmetec.tchats.MessageDetailActivity;
import com.valtetro.yunkang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Chat bubbles in the chat screen: a sent text with a link, and its long-press menu. */
@RunWith(RobolectricTestRunner.class)
public class ChatBubbleTest {

	@Test
	public void sentTextShowsInTheRightBubbleWithItsLinkAndMenu() {
		// The login must be saved before the activity starts; its userId 7 matches the sender id
		// set on the message below.
		AppPreferences.saveLoginResponse("{\"data\":{\"userId\":7,\"nickName\":\"张三\"}}");
		Intent intent = new Intent().putExtra("isGroup", false).putExtra("conversName", "小张").putExtra("conversionId", 8L);
		MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
		ChatMessage sent = new ChatMessage();
		sent.setIsSend(1);
		sent.setMsgId("m1");
		sent.setMsgStatus(4);
		sent.setMessageContentType(0);
		sent.setSenderID(7);
		sent.setMsgTime("20260101 10:00:00");
		// The content is a JSON object with a content key, and the bubble text checked below is
		// that value, with its link.
		sent.setMessageContent("{\"content\":\"看 www.example.com\"}");
		ListView list = ((PullDownListView) chat.findViewById(R.id.sreach_list)).listView;
		ListAdapter shown = list.getAdapter();
		// The ListView may wrap the adapter in a HeaderViewListAdapter when it has headers, so the
		// test unwraps it before casting.
		MessageDetailAdapter adapter = (MessageDetailAdapter) (shown instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) shown).getWrappedAdapter() : shown);
		adapter.setMessages(Arrays.asList(sent));

		View row = adapter.getView(0, null, list);
		MyLinkTextView bubble = (MyLinkTextView) row.findViewById(R.id.right_tv_chatcontent);
		assertEquals(View.VISIBLE, bubble.getVisibility());
		assertEquals("看 www.example.com", bubble.getText().toString());
		assertEquals(1, ((Spanned) bubble.getText()).getSpans(0, bubble.length(), ClickableSpan.class).length);

		// performLongClick returns true only when a long-click listener handled the click.
		assertTrue(bubble.performLongClick());
		assertTrue(adapter.isShowingPopup());
	}
}
