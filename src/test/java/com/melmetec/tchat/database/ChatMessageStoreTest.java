/*
 * Robolectric tests of ChatMessageDao and ContactDao on a new database for each test. open()
 * resets the store, logs in for the company and inserts the group, so that conversations can show
 * the group's name; close() closes the database and deletes its files. One test follows a received
 * group message through saving, unread counting, paging, revoking and deleting. Others check
 * unread counts across senders and that an alias replaces a contact's name.
 */
package com.melmetec.tchat.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.melmetec.tchat.dao.ChatMessageDao;
import com.melmetec.tchat.dao.ContactDao;
import com.melmetec.tchat.message.bean.Conversation;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.chat.ChatMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/**
 * The chat message and conversation store: a received group message makes an unread conversation,
 * opening the chat reads it, a revoke rewrites it, deleting the last message removes the conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageStoreTest {

	private static final int COMPANY = 2001;
	private static final int GROUP = 301;
	private ChatMessageDao dao;

	@Before
	public void open() throws Exception {
		UserDbStoreTest.fresh();
		UserDbStoreTest.login(COMPANY);
		GroupInfor group = new GroupInfor();
		group.setgId(GROUP);
		group.setgName("项目组");
		// The group row is needed before any message arrives, because its name becomes the
		// conversation name asserted below.
		WiDbHelperMgr.getInstance().getGroupDao().insertGroupInfor(COMPANY, group);
		dao = WiDbHelperMgr.getInstance().getChatMessageDao();
	}

	@After
	public void close() {
		WiDbHelperMgr.getInstance().closeDb();
		WiDbHelperMgr.getInstance().clearAllDbFiles();
	}

	/**
	 * Builds an incoming (isSend 0) group message for GROUP. The text is placed into the JSON
	 * unescaped, so it must not contain a double quote or a backslash.
	 */
	static ChatMessage received(String msgId, String text) {
		ChatMessage msg = new ChatMessage();
		msg.setMsgId(msgId);
		msg.setIsSend(0);
		msg.setMessageType(ChatMessage.MSG_TYPE_G2G);
		msg.setSenderID(2002);
		msg.setSenderName("李雷");
		msg.setReceiverID(GROUP);
		msg.setCompanyID(COMPANY);
		msg.setMessageContent("{\"content\":\"" + text + "\"}");
		msg.setMsgTime("20240101 10:00:00");
		return msg;
	}

	@Test
	public void receiveReadRevokeDelete() {
		// The apostrophe checks that content with a single quote is stored and then read back
		// unchanged.
		assertTrue(dao.saveMessage(received("m1", "开会'了")) > 0);
		List<Conversation> list = dao.getConversations(COMPANY);
		assertEquals(1, list.size());
		assertEquals("项目组", list.get(0).getConversationName());
		assertEquals(1, list.get(0).getUnReadNum());
		assertEquals(1, dao.countUnread(COMPANY));

		// Reading the first page of up to 20 messages with the last argument true also clears the
		// unread count, as the following assertion shows.
		List<ChatMessage> page = dao.getMessagesByPage(COMPANY, GROUP, 20, 0, true);
		assertEquals(1, page.size());
		assertEquals("{\"content\":\"开会'了\"}", page.get(0).getMessageContent());
		assertEquals(0, dao.countUnread(COMPANY));

		dao.revokeMessage("m1");
		ChatMessage revoked = dao.getMessagesByPage(COMPANY, GROUP, 20, 0, true).get(0);
		// A revoke keeps the message row but changes its status, and the conversation preview then
		// names the sender.
		assertEquals(6, revoked.getMsgStatus());
		assertTrue(dao.getConversations(COMPANY).get(0).getLastContent().contains("李雷撤回了一条消息"));

		// Deleting the only message with true removes the conversation itself.
		dao.deleteMessageList(COMPANY, Collections.singletonList(revoked), GROUP, true);
		assertEquals(0, dao.getConversations(COMPANY).size());
	}

	@Test
	public void groupUnreadCountsEveryMember() {
		assertTrue(dao.saveMessage(received("m1", "开会了")) > 0);
		ChatMessage other = received("m2", "收到");
		other.setSenderID(2003);
		other.setSenderName("韩梅梅");
		other.setMsgTime("20240101 10:01:00");
		assertTrue(dao.saveMessage(other) > 0);
		// Each unread message counts, whoever sent it, so two senders give 2.
		assertEquals(2, dao.getConversations(COMPANY).get(0).getUnReadNum());
	}

	@Test
	public void renamedContactShowsItsNewName() {
		ContentValues contact = new ContentValues();
		contact.put("companyId", COMPANY);
		contact.put("uaid", 2002);
		contact.put("user_name", "李雷");
		// The contact row is written straight into table_contacts with only its company, uaid and
		// name, without going through ContactDao.
		WiDbHelperMgr.getInstance().getDbHelper().insert("table_contacts", contact);
		ContactDao contacts = WiDbHelperMgr.getInstance().getContactDao();
		assertEquals("李雷", contacts.getContactName(COMPANY, 2002));
		// Once an alias is set, getContactName returns the alias instead of the stored name.
		contacts.updateContactAlias(COMPANY, 2002, "李雷雷");
		assertEquals("李雷雷", contacts.getContactName(COMPANY, 2002));
	}
}
