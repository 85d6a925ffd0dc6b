/*
 * Each client link gets a reader thread that parses one JSON object per line and handles it while
 * holding the store's monitor. That monitor also guards online, unread and statuses, so push,
 * notice and the group methods expect their caller to hold it too. A message is first saved in
 * store.messages without its sender among the recipients. Its id is then queued in unread for each
 * recipient and written at once to any link that is online. Ids leave the queue only on the
 * client's recvAck, so a pull or a new login resends everything not yet acknowledged. Statuses,
 * unlike messages, are dropped once they are handed to an online link.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The chat link the mstpbase stand-in speaks: JSON lines over TCP. Delivers messages to the
 * recipients' clients (queued while they are offline), read receipts and revokes as status
 * pushes, server pushes as messages from the app server's id, and stores uploaded files.
 */
final class ChatLink {
	private final Store store;
	private final ServerSocket server;
	private final Map<String, Conn> online = new LinkedHashMap<>();
	private final Map<String, Set<String>> unread = new LinkedHashMap<>(); // mstpId -> msg ids not yet taken
	private final Map<String, List<JsonObject>> statuses = new LinkedHashMap<>();

	ChatLink(Store store, int port) throws Exception {
		this.store = store;
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this::accept, "chat-link");
		t.setDaemon(true);
		t.start();
	}

	int port() {
		return server.getLocalPort();
	}

	/** Closes the port and the clients' links, so they see the server go. */
	void stop() throws Exception {
		server.close();
		synchronized (store) {
			for (Conn c : online.values()) {
				c.socket.close();
			}
		}
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Conn c = new Conn(server.accept());
				Thread t = new Thread(c::run, "chat-conn");
				t.setDaemon(true);
				t.start();
			} catch (Exception e) {
				return;
			}
		}
	}

	/** Sends a server push (HttpPushMessage) to a user as a message from the app server; callers hold the store. */
	void push(Store.User to, String classify, String method, JsonObject data) {
		try {
			JsonObject bdata = new JsonObject();
			bdata.addProperty("zip", 1);
			bdata.addProperty("key", "");
			bdata.addProperty("data", Base64.getEncoder().encodeToString(Crypto.gzip(data.toString().getBytes(StandardCharsets.UTF_8))));
			JsonObject push = new JsonObject();
			push.addProperty("classify", classify);
			push.addProperty("method", method);
			// as a JSON text: the app reads bdata into a String field (HttpPushMessage)
			push.addProperty("bdata", bdata.toString());
			JsonObject body = new JsonObject();
			body.addProperty("msgType", 0);
			body.addProperty("mimeType", "text/plain");
			body.addProperty("text", push.toString());
			JsonObject msg = new JsonObject();
			msg.addProperty("msgId", UUID.randomUUID().toString().replace("-", ""));
			msg.addProperty("from", Store.APP_ID);
			JsonArray tos = new JsonArray();
			tos.add(to.mstpId);
			msg.add("mstpIdList", tos);
			msg.addProperty("chatType", 0);
			msg.addProperty("timestamp", System.currentTimeMillis());
			JsonArray bodies = new JsonArray();
			bodies.add(body);
			msg.add("bodies", bodies);
			deliver(store(msg, Store.APP_ID, null, List.of(to.mstpId)));
		} catch (Exception e) {
			System.out.println("[chat] push failed: " + e);
		}
	}

	/** Sends a server push to each listed user but one. */
	void push(Iterable<Integer> ids, int except, String classify, String method, JsonObject data) {
		for (int id : ids) {
			Store.User u = store.users.get(id);
			if (id != except && u != null) {
				push(u, classify, method, data);
			}
		}
	}

	/** A friend notice: a text message between two users tagged extraInfo FR, FA or FD. */
	void notice(Store.User from, Store.User to, String flag, JsonObject content) {
		JsonObject body = new JsonObject();
		body.addProperty("msgType", 0);
		body.addProperty("mimeType", "text/plain");
		body.addProperty("text", content.toString());
		JsonObject attr = new JsonObject();
		attr.addProperty("key", "extraInfo");
		attr.addProperty("value", flag);
		JsonObject msg = new JsonObject();
		msg.addProperty("msgId", UUID.randomUUID().toString().replace("-", ""));
		msg.addProperty("from", from.mstpId);
		JsonArray tos = new JsonArray();
		tos.add(to.mstpId);
		msg.add("mstpIdList", tos);
		msg.addProperty("chatType", 0);
		msg.addProperty("timestamp", System.currentTimeMillis());
		JsonArray bodies = new JsonArray();
		bodies.add(body);
		msg.add("bodies", bodies);
		JsonArray attrs = new JsonArray();
		attrs.add(attr);
		msg.add("extAttrs", attrs);
		deliver(store(msg, from.mstpId, null, List.of(to.mstpId)));
	}

	/** group_pushGroupInvite to the new members, the group as ReceiveGroupInvite reads it. */
	void groupInvite(Store.Group g, Store.User by, Iterable<Integer> ids) {
		JsonObject ext = g.ext.deepCopy();
		for (int id : ids) {
			Store.User u = store.users.get(id);
			if (u == null || id == by.id) {
				continue;
			}
			JsonObject info = new JsonObject();
			info.addProperty("mstpGId", g.mstpGId);
			info.addProperty("gType", g.type);
			info.addProperty("gName", g.name);
			info.add("extInfo", ext);
			info.addProperty("optUAId", by.id);
			info.addProperty("optUName", by.nickName);
			info.addProperty("optCpyId", u.id); // the receiver's own space holds the group
			info.addProperty("gUserNum", g.members.size());
			JsonObject d = new JsonObject();
			d.addProperty("gId", g.gId);
			d.add("gInfo", info);
			push(u, "group", "pushGroupInvite", d);
		}
	}

	/** group_pushGUserUpdate to the members but one: the users whose membership changed. */
	void groupUsers(Store.Group g, int except, Iterable<Integer> changed) {
		JsonArray list = new JsonArray();
		for (int id : changed) {
			Store.User u = store.users.get(id);
			JsonObject o = new JsonObject();
			o.addProperty("UAId", id);
			o.addProperty("gUName", u == null ? "" : u.nickName);
			o.addProperty("isGMgr", Boolean.TRUE.equals(g.members.get(id)) ? 1 : 0);
			o.addProperty("isSilc", g.silenced.contains(id) ? 1 : 0);
			o.addProperty("sysValId", g.members.containsKey(id) ? 1 : 0);
			list.add(o);
		}
		JsonObject d = new JsonObject();
		d.addProperty("gId", g.gId);
		d.add("userList", list);
		push(g.members.keySet(), except, "group", "pushGUserUpdate", d);
	}

	/** group_pushGroupDel to a removed member. */
	void groupDel(Store.Group g, Store.User by, Store.User removed) {
		JsonObject d = new JsonObject();
		d.addProperty("gId", g.gId);
		d.addProperty("optUAId", by.id);
		d.addProperty("optUName", by.nickName);
		push(removed, "group", "pushGroupDel", d);
	}

	/** group_pushGInfoUpdate to the members but one. */
	void groupInfo(Store.Group g, int except) {
		JsonObject info = new JsonObject();
		info.addProperty("gName", g.name);
		info.add("extInfo", g.ext);
		info.addProperty("gCrtUAId", g.creator);
		info.addProperty("gCrtCpyId", g.creator);
		info.addProperty("gLevel", g.level);
		info.addProperty("gAncment", g.announcement);
		JsonObject d = new JsonObject();
		d.addProperty("gId", g.gId);
		d.add("gInfo", info);
		push(g.members.keySet(), except, "group", "pushGInfoUpdate", d);
	}

	/** A push that names only the group (dismiss, meeting cancel), to the members but one. */
	void groupOnly(Store.Group g, int except, String method) {
		JsonObject d = new JsonObject();
		d.addProperty("gId", g.gId);
		push(g.members.keySet(), except, "group", method, d);
	}

	/** A group chat message, as the app sends one, from each listed user to the members: content type 9 joined, 11 left. */
	void groupNotice(Store.Group g, Iterable<Integer> ids, int type) throws Exception {
		List<String> to = new ArrayList<>();
		for (int id : g.members.keySet()) {
			to.add(store.users.get(id).mstpId);
		}
		for (int id : ids) {
			Store.User u = store.users.get(id);
			JsonObject chat = new JsonObject();
			chat.addProperty("messageType", 1);
			chat.addProperty("messageContentType", type);
			chat.addProperty("senderID", u.id);
			chat.addProperty("receiverID", g.gId);
			chat.addProperty("senderName", u.nickName);
			JsonObject crypt = new JsonObject();
			crypt.addProperty("zip", 1);
			JsonObject platform = new JsonObject();
			platform.addProperty("cmd", "0x04025002"); // the app's group chat message
			platform.addProperty("messageContentType", type);
			platform.addProperty("data", Base64.getEncoder().encodeToString(Crypto.gzip(chat.toString().getBytes(StandardCharsets.UTF_8))));
			platform.add("encryptInfo", crypt);
			JsonObject body = new JsonObject();
			body.addProperty("msgType", 0);
			body.addProperty("mimeType", "text/plain");
			body.addProperty("text", platform.toString());
			JsonObject msg = new JsonObject();
			msg.addProperty("msgId", UUID.randomUUID().toString().replace("-", ""));
			msg.addProperty("from", u.mstpId);
			msg.addProperty("groupId", g.mstpGId);
			msg.addProperty("chatType", 1);
			msg.addProperty("timestamp", System.currentTimeMillis());
			JsonArray bodies = new JsonArray();
			bodies.add(body);
			msg.add("bodies", bodies);
			deliver(store(msg, u.mstpId, g.mstpGId, to));
		}
	}

	private Store.Msg store(JsonObject msg, String from, String group, List<String> to) {
		Store.Msg m = new Store.Msg();
		m.id = msg.get("msgId").getAsString();
		m.from = from;
		m.group = group;
		m.json = msg.toString();
		m.to.addAll(to);
		// Taking the sender out keeps him off his own queue, so a group message reaches every
		// member but him.
		m.to.remove(from);
		store.messages.put(m.id, m);
		return m;
	}

	private void deliver(Store.Msg m) {
		for (String to : m.to) {
			unread.computeIfAbsent(to, k -> new LinkedHashSet<>()).add(m.id);
			Conn c = online.get(to);
			if (c != null) {
				c.write(recv(List.of(m.id)));
			}
		}
	}

	private JsonObject recv(Iterable<String> ids) {
		JsonArray msgs = new JsonArray();
		for (String id : ids) {
			msgs.add(store.messages.get(id).json);
		}
		JsonObject recv = new JsonObject();
		recv.addProperty("op", "recv");
		recv.add("msgs", msgs);
		return recv;
	}

	private void status(String to, String msgId, int status, String from, String group) {
		JsonObject s = new JsonObject();
		s.addProperty("op", "status");
		s.addProperty("msgId", msgId);
		s.addProperty("status", status);
		s.addProperty("from", from);
		s.addProperty("groupId", group == null ? "" : group);
		statuses.computeIfAbsent(to, k -> new ArrayList<>()).add(s);
		flush(to);
	}

	/** Hands an online user all that waits for him (at login and when he pulls). */
	private void flush(String mstpId) {
		Conn c = online.get(mstpId);
		if (c == null) {
			return;
		}
		Set<String> ids = unread.getOrDefault(mstpId, Set.of());
		if (!ids.isEmpty()) {
			c.write(recv(ids));
		}
		List<JsonObject> st = statuses.remove(mstpId);
		for (int i = 0; st != null && i < st.size(); i++) {
			c.write(st.get(i));
		}
	}

	private final class Conn {
		final Socket socket;
		Writer out;
		Store.User user;

		Conn(Socket socket) {
			this.socket = socket;
		}

		synchronized void write(JsonObject o) {
			try {
				out.write(o.toString());
				out.write('\n');
				out.flush();
			} catch (Exception e) {
				System.out.println("[chat] write failed: " + e);
			}
		}

		void run() {
			try {
				out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				String line;
				while ((line = in.readLine()) != null) {
					JsonObject o = JsonParser.parseString(line).getAsJsonObject();
					synchronized (store) {
						handle(o);
					}
				}
			} catch (Exception e) {
				System.out.println("[chat] connection closed: " + e);
			}
			synchronized (store) {
				// A newer login for the same account may already have replaced this link in
				// online; only the link still registered is removed, so the new one stays
				// reachable.
				if (user != null && online.get(user.mstpId) == this) {
					online.remove(user.mstpId);
				}
			}
		}

		private void reply(JsonObject req, int code, JsonObject ack) {
			ack.addProperty("op", "ack");
			ack.add("id", req.get("id"));
			ack.addProperty("code", code);
			write(ack);
		}

		private void handle(JsonObject o) throws Exception {
			String op = o.get("op").getAsString();
			if ("login".equals(op)) {
				login(o);
				return;
			}
			if (user == null) {
				return;
			}
			JsonObject ack = new JsonObject();
			switch (op) {
			case "send":
				reply(o, send(o.getAsJsonObject("msg"), ack), ack);
				break;
			case "read":
				for (JsonElement id : o.getAsJsonArray("ids")) {
					Store.Msg m = store.messages.get(id.getAsString());
					if (m != null && m.to.contains(user.mstpId) && m.readBy.add(user.mstpId)) {
						status(m.from, m.id, 2, user.mstpId, m.group);
					}
				}
				reply(o, 0, ack);
				break;
			case "revoke":
				Store.Msg m = store.messages.get(o.get("msgId").getAsString());
				if (m == null || !m.from.equals(user.mstpId)) {
					reply(o, -202, ack);
					break;
				}
				m.revoked = true;
				for (String to : m.to) {
					status(to, m.id, 3, user.mstpId, m.group);
				}
				reply(o, 0, ack);
				break;
			case "recvAck":
				for (JsonElement id : o.getAsJsonArray("ids")) {
					// When nothing is queued, getOrDefault hands back a throwaway set, so
					// acknowledging unknown ids does nothing.
					unread.getOrDefault(user.mstpId, new LinkedHashSet<>()).remove(id.getAsString());
				}
				break;
			case "pull":
				flush(user.mstpId);
				break;
			case "upload":
				String fileId = UUID.randomUUID().toString().replace("-", "") + "_" + o.get("name").getAsString();
				store.files.put(fileId, Base64.getDecoder().decode(o.get("data").getAsString()));
				ack.addProperty("fileId", fileId);
				reply(o, 0, ack);
				break;
			case "download":
				byte[] data = store.files.get(o.get("fileId").getAsString());
				if (data != null) {
					ack.addProperty("data", Base64.getEncoder().encodeToString(data));
				}
				reply(o, data == null ? -402 : 0, ack);
				break;
			case "http":
				ack.addProperty("result", http(o.get("type").getAsInt(), JsonParser.parseString(o.get("data").getAsString()).getAsJsonObject()).toString());
				reply(o, 0, ack);
				break;
			case "logout":
				online.remove(user.mstpId);
				socket.close();
				break;
			default:
				break;
			}
		}

		private void login(JsonObject o) throws Exception {
			Store.User u = store.byMstp(o.get("mstpId").getAsString());
			int code = 0;
			if (u == null || !Store.APP_ID.equals(o.get("appId").getAsString())) {
				code = -202;
			} else if (!store.signature(u).equals(o.get("signature").getAsString())
					|| o.get("expireTime").getAsLong() != u.exptime) {
				code = -207;
			} else if (u.exptime < System.currentTimeMillis()) {
				code = -208;
			}
			JsonObject ack = new JsonObject();
			ack.addProperty("op", "login");
			ack.addProperty("code", code);
			write(ack);
			if (code == 0) {
				user = u;
				// The older link for the account is sent -206 but is not closed. It stays open
				// until its client goes, and its exit leaves this newer entry in place.
				Conn old = online.put(u.mstpId, this);
				if (old != null) {
					JsonObject kick = new JsonObject();
					kick.addProperty("op", "kick");
					kick.addProperty("code", -206);
					old.write(kick);
				}
				flush(u.mstpId);
			}
		}

		/** P2P goes to its one receiver, GROUP to every member of the group. */
		private int send(JsonObject msg, JsonObject ack) {
			List<String> to = new ArrayList<>();
			String group = null;
			if (msg.get("chatType").getAsInt() == 1) {
				Store.Group g = store.byMstpGroup(msg.get("groupId").getAsString());
				if (g == null || !g.members.containsKey(user.id)) {
					return -202;
				}
				group = g.mstpGId;
				for (int id : g.members.keySet()) {
					to.add(store.users.get(id).mstpId);
				}
			} else {
				String peer = msg.getAsJsonArray("mstpIdList").get(0).getAsString();
				if (store.byMstp(peer) == null) {
					return -202;
				}
				to.add(peer);
			}
			msg.addProperty("from", user.mstpId);
			msg.addProperty("timestamp", System.currentTimeMillis());
			ack.addProperty("timestamp", msg.get("timestamp").getAsLong());
			deliver(store(msg, user.mstpId, group, to));
			return 0;
		}

		/** HTTP types 1 (accounts by mstpId) and 2 (mstpIds by account); others are not served. */
		private JsonObject http(int type, JsonObject req) {
			JsonObject res = new JsonObject();
			if (type != 1 && type != 2) {
				res.addProperty("returnCode", -103);
				return res;
			}
			JsonArray ok = new JsonArray();
			JsonArray failed = new JsonArray();
			for (JsonElement e : req.getAsJsonArray(type == 1 ? "mstpIdList" : "appAccountList")) {
				// An account that is not a number becomes -1 through parse, so it lands in
				// failedList unless some user has that id.
				Store.User u = type == 1 ? store.byMstp(e.getAsString()) : store.users.get(parse(e.getAsString()));
				if (u == null) {
					failed.add(e);
					continue;
				}
				JsonObject item = new JsonObject();
				item.addProperty("appAccount", String.valueOf(u.id));
				item.addProperty("mstpId", u.mstpId);
				ok.add(item);
			}
			JsonObject data = new JsonObject();
			data.add("successList", ok);
			data.add("failedList", failed);
			res.addProperty("returnCode", 0);
			res.addProperty("data", data.toString());
			return res;
		}
	}

	static int parse(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
