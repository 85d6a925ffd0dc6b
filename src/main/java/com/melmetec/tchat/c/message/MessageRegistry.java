/*
 * Fills two static maps once, in the class initializer, from fixed command tables. After that
 * every lookup is a plain map get. Request tables fill byWiType; result, push and received-chat
 * tables fill byServerCmd.
 */
package com.melmetec.tchat.c.message;

import com.melmetec.tchat.command.ChatCommandTable;
import com.melmetec.tchat.command.ChatSendCommandTable;
import com.melmetec.tchat.command.CommandTableBase;
import com.melmetec.tchat.command.MainCommandTable;
import com.melmetec.tchat.command.MessageCommandTable;
import com.melmetec.tchat.command.PushCommandTable;

import java.util.HashMap;
import java.util.Map;

/**
 * Looks up command table rows. Outgoing requests are found by message type, incoming results,
 * pushes and chat messages by server command (a request and its result share one command).
 */
public class MessageRegistry {

	/** WiMessage bookkeeping fields that are not sent to the servers. */
	public static final String[] LEGACY_FIELD_NAMES = { "type", "ret", "seq", "msgID", "createdTime" };

	private static final Map<Integer, ControllerMessage> byWiType = new HashMap<Integer, ControllerMessage>();
	private static final Map<String, ControllerMessage> byServerCmd = new HashMap<String, ControllerMessage>();

	static {
		// When rows share a key, HashMap.put keeps the one from the later table.
		// ChatSendCommandTable comes last here, so getServerCmd(0x80) returns "0x04025001" even if
		// MainCommandTable also uses 0x80.
		add(byWiType, null, new MainCommandTable(), new ChatSendCommandTable());
		add(null, byServerCmd, new MessageCommandTable(), new PushCommandTable(), new ChatCommandTable());
	}

	/**
	 * Exactly one map is expected to be non-null. A non-null types map takes every row, and cmds
	 * is then ignored.
	 */
	private static void add(Map<Integer, ControllerMessage> types, Map<String, ControllerMessage> cmds,
			CommandTableBase... tables) {
		for (CommandTableBase table : tables) {
			for (ControllerMessage m : table.getCommands()) {
				if (types != null) {
					types.put(m.getWiMsgType(), m);
				} else {
					cmds.put(m.getServerCmdType(), m);
				}
			}
		}
	}

	/** The request row of a message type, null when none. */
	public static ControllerMessage getMessageByWiType(int wiType) {
		return byWiType.get(wiType);
	}

	/** The result, push or received-chat row of a server command, null when none. */
	public static ControllerMessage getMessageByServerCmd(String serverCmd) {
		// A null command gives null here without consulting the map.
		return serverCmd == null ? null : byServerCmd.get(serverCmd);
	}

	public static String getServerCmd(int wiType) {
		ControllerMessage m = byWiType.get(wiType);
		// Returns null when the type has no request row.
		return m == null ? null : m.getServerCmdType();
	}
}
