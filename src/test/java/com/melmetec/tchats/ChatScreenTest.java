/*
 * Tests the one-to-one chat screen's behaviour, not its look. Each test starts signed in as user 7
 * in a fresh chat with conversation 8 and reads the activity's own fields for its messages,
 * adapter, input and state. ScreenTestServer.await covers work that finishes off the main thread.
 * The search test stores the sent message itself, then follows the result's intent into a new chat
 * to check that the history loads back.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.util.AppPreferences;
import com.valtetro.yunkang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat screen: sending typed text, the burn-after-reading switch, the "more" entry, finding sent text by search, its history on reopening. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
	/**
	 * Rebuilt before every test, so no test sees another's messages.
	 */
	private MessageDetailActivity chat;

	@Before
	public void setUp() {
		AppPreferences.saveLoginResponse("{\"data\":{\"userId\":7,\"nickName\":\"张三\"}}");
		Intent intent = new Intent().putExtra("isGroup", false).putExtra("conversName", "小张").putExtra("conversionId", 8L);
		chat = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
	}

	@Test
	public void typedTextIsSentIntoTheConversation() throws Exception {
		chat.inputEditText.setText("你好");
		chat.findViewById(R.id.iv_sending).performClick();
		// The message list is polled until it holds exactly the one sent message.
		ScreenTestServer.await(() -> chat.messages.size() == 1);
		assertTrue(chat.messages.get(0).getMessageContent().contains("你好"));
		assertEquals(1, chat.adapter.getCount());
		// The input is cleared only once sending has gone through, so it is polled as well.
		ScreenTestServer.await(() -> chat.inputEditText.getText().length() == 0);
	}

	@Test
	public void modeSwitchTogglesBurnAfterReadingAndIsKeptForTheConversation() {
		chat.findViewById(R.id.rmodeSwitchtools).performClick();
		// The first click sets state 2, and the second sets it back to 0. The input state saved
		// for conversation 8 must then be 0 too.
		assertEquals(2, chat.getState());
		chat.findViewById(R.id.rmodeSwitchtools).performClick();
		assertEquals(0, chat.getState());
		assertEquals(0, AppPreferences.getInputState(8L));
	}

	@Test
	public void moreOpensTheConversationInfo() {
		chat.findViewById(R.id.eidtMessage).performClick();
		Intent next = shadowOf(chat).getNextStartedActivity();
		assertEquals(MessageInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(8L, next.getLongExtra("conversionId", 0));
		assertTrue(next.getStringExtra("conversName").contains("小张"));
	}

	@Test
	public void sentTextIsFoundBySearchAndOpensItsConversation() throws Exception {
		chat.inputEditText.setText("周五开会");
		chat.findViewById(R.id.iv_sending).performClick();
		ScreenTestServer.await(() -> chat.messages.size() == 1);

		// kept in the history as ChatMessageService.saveMessageToDB does once the message leaves
		WiDbHelperMgr.getInstance().getChatMessageDao().saveMessage(chat.messages.get(0));
		ConversationMessageSearchActivity search = Robolectric.buildActivity(ConversationMessageSearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.content_edit)).setText("开会");
		ListView results = search.findViewById(R.id.pingyin_lv_search);
		// Results fill in after typing, so the adapter is polled until it exists and holds the
		// single match.
		ScreenTestServer.await(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
		shadowOf(results).performItemClick(0);
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(8L, next.getLongExtra("conversionId", 0));
		// the reopened chat loads the kept history
		MessageDetailActivity reopened = Robolectric.buildActivity(MessageDetailActivity.class, next).setup().get();
		// The chat is a new activity built from the result's intent, so finding one message shows
		// it came from the stored history.
		ScreenTestServer.await(() -> reopened.messages.size() == 1);
	}
}
