package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The encrypted command API: a form field bdata = {zip, key, data}, data = Base64(AES(session,
 * gzip(JSON))) under the session id the REST login gave out. The answer is {code, rdesc, time, zip,
 * key, data} with data encrypted the same way; code "122" means no known session.
 */
final class CommandApi implements HttpHandler {
	private final Store store;
	private final ChatLink chat;

	CommandApi(Store store, ChatLink chat) {
		this.store = store;
		this.chat = chat;
	}

	@Override
	public void handle(HttpExchange ex) {
		JsonObject ack = new JsonObject();
		ack.addProperty("time", String.valueOf(System.currentTimeMillis()));
		ack.addProperty("zip", 1);
		ack.addProperty("key", "");
		try {
			String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String bdata = null;
			for (String kv : form.split("&")) {
				if (kv.startsWith("bdata=")) {
					bdata = URLDecoder.decode(kv.substring(6), "UTF-8");
				}
			}
			JsonObject value = JsonParser.parseString(bdata).getAsJsonObject();
			byte[] enc = Base64.getMimeDecoder().decode(value.get("data").getAsString());
			synchronized (store) {
				Store.User me = null;
				JsonObject req = null;
				for (Store.User u : store.users.values()) {
					try {
						req = JsonParser.parseString(new String(Crypto.gunzip(Crypto.decrypt(u.session, enc)), StandardCharsets.UTF_8)).getAsJsonObject();
						me = u;
						break;
					} catch (Exception wrongKey) {
						// not this session
					}
				}
				if (me == null) {
					ack.addProperty("code", "122");
				} else {
					JsonObject res = new JsonObject();
					String code = command(ex.getRequestURI().getPath().substring(1), me, req, res);
					ack.addProperty("code", code);
					ack.addProperty("data", Base64.getEncoder().encodeToString(
							Crypto.encrypt(me.session, Crypto.gzip(res.toString().getBytes(StandardCharsets.UTF_8)))));
				}
			}
			ack.addProperty("rdesc", "0".equals(ack.get("code").getAsString()) ? "" : "失败");
		} catch (Exception e) {
			e.printStackTrace();
			ack.addProperty("code", "1");
			ack.addProperty("rdesc", String.valueOf(e));
		}
		try {
			byte[] out = ack.toString().getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		} catch (Exception ignored) {
			// the client went away
		}
	}

	private static int num(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsInt() : 0;
	}

	/** Tells the receivers of a red envelope (one user, a group's members or a list) by a push. */
	private void pushRedEnvelope(Store.User me, Store.RedEnvelope rp, int rangType, JsonObject rang) {
		java.util.Set<Integer> to = new java.util.LinkedHashSet<>();
		if (rang != null) {
			to.add(num(rang, "rcvUAId"));
			Store.Group g = store.groups.get(num(rang, "gId"));
			if (g != null) {
				rp.gId = g.gId;
				to.addAll(g.members.keySet());
			}
			for (JsonElement id : rang.has("UAIdList") ? rang.getAsJsonArray("UAIdList") : new JsonArray()) {
				to.add(id.getAsInt());
			}
		}
		to.remove(me.id);
		for (int id : to) {
			Store.User u = store.users.get(id);
			if (u != null) {
				JsonObject d = new JsonObject();
				d.addProperty("UAId", me.id);
				d.addProperty("cpyId", Store.CPY_ID);
				d.addProperty("rpId", rp.rpId);
				d.addProperty("rangType", rangType);
				d.addProperty("title", me.nickName);
				d.addProperty("content", rp.mark);
				d.addProperty("gId", rp.gId);
				d.addProperty("rpType", rp.rpType);
				d.addProperty("createTime", (int) (rp.createTime / 1000));
				chat.push(u, "redPacket", "pushRedPacket", d);
			}
		}
	}

	/** Answers one command into res; returns the result code ("0" = done). */
	private String command(String cmd, Store.User me, JsonObject req, JsonObject res) throws Exception {
		switch (cmd) {
		case "user.extendSession": {
			JsonObject token = new JsonObject();
			token.addProperty("session", me.session);
			res.add("token", token);
			return "0";
		}
		case "user.downloadCompanyList":
			res.add("cpyList", new JsonArray());
			return "0";
		case "user.downloadPrivateKey": {
			JsonArray keys = new JsonArray();
			for (JsonElement id : req.has("keyIdList") ? req.getAsJsonArray("keyIdList") : new JsonArray()) {
				JsonObject k = new JsonObject();
				k.addProperty("keyId", id.getAsInt());
				k.addProperty("privateKey", Store.privateKey(me.mstpId, me.loginTime));
				k.addProperty("accessKey", me.session);
				keys.add(k);
			}
			res.add("keyList", keys);
			return "0";
		}
		case "user.uploadoSInfo":
		case "user.uploadErrorLog":
			return "0";
		case "user.uploadQuestion":
			store.feedback.add(new String[] {String.valueOf(me.id), req.get("title").getAsString(), req.get("content").getAsString()});
			return "0";
		case "app.checkVersion":
			res.addProperty("upType", 0);
			return "0";
		case "user.downloadSilentUserList": {
			JsonArray ids = new JsonArray();
			for (String id : me.silent) {
				ids.add(Long.parseLong(id));
			}
			res.add("UAIdList", ids);
			return "0";
		}
		case "user.setSilentUserList":
			if (num(req, "status") == 1) {
				me.silent.add(String.valueOf(req.get("setUAId").getAsLong()));
			} else {
				me.silent.remove(String.valueOf(req.get("setUAId").getAsLong()));
			}
			return "0";
		case "user.downloadTerminalList":
			res.add("tlInfoList", new JsonArray());
			return "0";
		case "user.collectFile": {
			JsonObject f = req.getAsJsonObject("fileInfo");
			f.addProperty("fileId", me.favourites.size() + 1);
			f.addProperty("cTime", System.currentTimeMillis());
			me.favourites.add(new Object[] {f.get("fileId").getAsInt(), f});
			res.addProperty("fileId", f.get("fileId").getAsInt());
			return "0";
		}
		case "user.downloadCollectFileList": {
			JsonArray list = new JsonArray();
			for (Object[] f : me.favourites) {
				list.add((JsonObject) f[1]);
			}
			res.add("fileList", list);
			return "0";
		}
		case "user.delCollectFile":
			return me.favourites.removeIf(f -> (int) f[0] == num(req, "fileId")) ? "0" : "404";
		case "user.announce": {
			int annId = store.nextAnn++;
			store.announcements.put(annId, new String[] {String.valueOf(me.id), req.get("title").getAsString(),
					req.get("content").getAsString(), String.valueOf(System.currentTimeMillis())});
			res.addProperty("annId", annId);
			return "0";
		}
		case "user.downloadAnnContent": {
			String[] ann = store.announcements.get(num(req, "annId"));
			if (ann == null) {
				return "404";
			}
			res.addProperty("annContent", ann[2]);
			return "0";
		}
		case "redPacket.sendRP": {
			if (num(req, "amount") <= 0 || num(req, "count") <= 0 || num(req, "amount") < num(req, "count")) {
				return "1101";
			}
			Store.RedEnvelope rp = new Store.RedEnvelope();
			rp.rpId = store.nextRp++;
			rp.sender = me.id;
			rp.amount = num(req, "amount");
			rp.count = num(req, "count");
			rp.rpType = num(req, "rpType");
			rp.mark = req.has("mark") ? req.get("mark").getAsString() : "";
			rp.createTime = System.currentTimeMillis();
			store.envelopes.put(rp.rpId, rp);
			pushRedEnvelope(me, rp, num(req, "rangType"), req.getAsJsonObject("rangInfo"));
			res.addProperty("rpId", rp.rpId);
			res.addProperty("createTime", rp.createTime);
			return "0";
		}
		case "redPacket.receiveRP": {
			Store.RedEnvelope rp = store.envelopes.get(num(req, "rpId"));
			if (rp == null) {
				return "404";
			}
			if (rp.grabbed.containsKey(me.id) || rp.grabbed.size() >= rp.count) {
				return rp.grabbed.containsKey(me.id) ? "1102" : "1103";
			}
			int left = rp.amount - rp.grabbed.values().stream().mapToInt(Integer::intValue).sum();
			int share = rp.grabbed.size() == rp.count - 1 ? left : left / (rp.count - rp.grabbed.size());
			rp.grabbed.put(me.id, share);
			res.addProperty("amount", share);
			return "0";
		}
		case "redPacket.getRPDetail": {
			Store.RedEnvelope rp = store.envelopes.get(num(req, "rpId"));
			if (rp == null) {
				return "404";
			}
			JsonArray users = new JsonArray();
			rp.grabbed.forEach((id, amount) -> {
				JsonObject u = new JsonObject();
				u.addProperty("UAId", id);
				u.addProperty("UName", store.users.get(id).nickName);
				u.addProperty("amount", amount);
				users.add(u);
			});
			res.addProperty("amountAll", rp.amount);
			res.addProperty("count", rp.count);
			res.add("userList", users);
			res.addProperty("createTime", rp.createTime);
			return "0";
		}
		case "group.quitGroup": {
			Store.Group g = store.groups.get(num(req, "gId"));
			return g != null && g.members.remove(me.id) != null ? "0" : "404";
		}
		case "group.dismissGroup": {
			Store.Group g = store.groups.get(num(req, "gId"));
			if (g == null || g.creator != me.id) {
				return g == null ? "404" : "1009";
			}
			store.groups.remove(g.gId);
			return "0";
		}
		default:
			return "404";
		}
	}
}
