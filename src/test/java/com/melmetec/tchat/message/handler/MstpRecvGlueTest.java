/*
 * Feeds chat messages to MstpServerMsgRecvHandler as if they had just been decrypted, overriding
 * parseMessage to hand the message object back unchanged. arrive first saves a temporary copy
 * under the message id and then passes the message through handleMessage. The test checks that
 * both temporary copies are dropped and that only the message not @-addressed to others is stored.
 * After each test the database is closed and its files are cleared.
 */
package com.melmetec.tchat.message.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.database.UserDbStoreTest;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.model.TempDbChatMsg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chat-link receive glue: a decrypted chat message is stored with its conversation and its
 * temporary copy dropped; a group message @-addressed to others is only dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class MstpRecvGlueTest {

	@After
	public void close() {
		WiDbHelperMgr.getInstance().closeDb();
		WiDbHelperMgr.getInstance().clearAllDbFiles();
	}

	/**
	 * With atType 0 and no receivers this is a plain group message; with 2 and a receiver id other
	 * than the logged-in 6001, it is addressed to others.
	 */
	private static ChatMessage arrive(String msgId, int atType, String validReceivers) {
		TempDbChatMsg temp = new TempDbChatMsg();
		temp.setMsgId(msgId);
		WiDbHelperMgr.getInstance().getTempChatMessageDao().saveTempMessage(temp);
		ChatMessage msg = new ChatMessage();
		msg.setRet("0");
		msg.setMsgId(msgId);
		msg.setMessageType(ChatMessage.MSG_TYPE_G2G);
		msg.setSenderID(2002);
		msg.setReceiverID(301);
		msg.setCompanyID(6001);
		msg.setMessageAtType(atType);
		msg.setValidReceivers(validReceivers);
		msg.setMessageContent("{\"content\":\"hi\"}");
		msg.setCreatedTime(System.currentTimeMillis());
		msg.setType(8320);
		android.os.Message m = android.os.Message.obtain();
		m.what = 2;
		m.obj = msg;
		new MstpServerMsgRecvHandler() {
			@Override
			public WiMessage parseMessage(android.os.Message msg) {
				return (WiMessage) msg.obj;
			}
		}.handleMessage(m);
		return msg;
	}

	@Test
	public void storesDeliveredMessagesAndDropsTemps() throws Exception {
		UserDbStoreTest.fresh();
		UserDbStoreTest.login(6001);
		arrive("m1", 0, null);
		arrive("m2", 2, "999999");
		assertTrue(WiDbHelperMgr.getInstance().getTempChatMessageDao().getTempMessages().isEmpty());
		// The page for company 6001 and conversation 301, with up to 20 messages from offset 0,
		// holds only m1.
		assertEquals(1, WiDbHelperMgr.getInstance().getChatMessageDao().getMessagesByPage(6001, 301, 20, 0, true).size());
		assertEquals("m1", WiDbHelperMgr.getInstance().getChatMessageDao().getMessagesByPage(6001, 301, 20, 0, true).get(0)
				.getMsgId());
	}
}
