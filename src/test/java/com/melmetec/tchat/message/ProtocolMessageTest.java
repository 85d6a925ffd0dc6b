/*
 * Checks the protocol message classes against the three command tables, and checks the JSON form
 * of a login request and reply. The first test builds each row's class through its no-argument
 * constructor and compares the type it reports with the type in the table row. Rows that name
 * WiMessage itself are skipped, and so are classes that have no such constructor. The second test
 * reaches removeWiMsgData through a helper method on an anonymous MessageSendHandler subclass.
 */
package com.melmetec.tchat.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melmetec.tchat.c.message.ControllerMessage;
import com.melmetec.tchat.command.CommandTableBase;
import com.melmetec.tchat.command.MainCommandTable;
import com.melmetec.tchat.command.MessageCommandTable;
import com.melmetec.tchat.command.PushCommandTable;
import com.melmetec.tchat.message.handler.MessageSendHandler;
import com.melmetec.tchat.message.user.LoginRequest;
import com.melmetec.tchat.message.user.LoginResult;
import com.melmetec.tchat.util.WiJsonTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server protocol messages: the type each class carries is the one its command table row names,
 * requests go out without the WiMessage bookkeeping fields, replies fill the classes from JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolMessageTest {

	@Test
	public void classesCarryTheirTableTypes() throws Exception {
		int checked = 0;
		for (CommandTableBase table : new CommandTableBase[] { new MainCommandTable(), new MessageCommandTable(),
				new PushCommandTable() }) {
			for (ControllerMessage row : table.getCommands()) {
				// Rows for the base WiMessage class are skipped.
				if (row.getClassType() == WiMessage.class) {
					continue;
				}
				try {
					WiMessage msg = (WiMessage) row.getClassType().getConstructor().newInstance();
					// The class's simple name is the assertion message, so a mismatch names the
					// class.
					assertEquals(row.getClassType().getSimpleName(), row.getWiMsgType(), msg.getType());
					checked++;
				} catch (NoSuchMethodException needsArguments) {
					// requests built from their arguments
				}
			}
		}
		// More than 60 classes must have been checked, so an empty table or a loop that skipped
		// every row fails here.
		assertTrue(checked > 60);
	}

	@Test
	public void loginRequestAndReplyJson() {
		String json = new MessageSendHandler() {
			@Override
			public void handleMessage(int model, WiMessage msg) {
			}

			String strip(WiMessage msg) {
				return removeWiMsgData(WiJsonTools.bean2Json(msg));
			}
		}.strip(new LoginRequest("13800000000", "pwdmd5"));
		assertTrue(json.contains("\"userPhone\":\"13800000000\""));
		assertTrue(json.contains("\"userPwd\":\"pwdmd5\""));
		// No "type" key is left after stripping.
		assertFalse(json.contains("\"type\""));

		LoginResult reply = WiJsonTools.json2BeanObject("{\"UAId\":1001,\"keyList\":[{\"keyId\":1,\"accessKey\":\"a\"}],"
				+ "\"lgParam\":{\"session\":\"s1\",\"seq\":3},\"lastOSInfo\":{\"os\":\"android\"}}", LoginResult.class);
		// The type comes from the LoginResult class itself, since the JSON holds no type field.
		assertEquals(5124, reply.getType());
		assertEquals(1001, reply.getUAId());
		assertEquals(1, reply.getKeyList().size());
		assertEquals("s1", reply.getLgParam().getSession());
		assertEquals(3, reply.getLgParam().getSeq());
	}
}
