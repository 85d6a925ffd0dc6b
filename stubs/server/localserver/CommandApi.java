/*
 * handle decodes the form and then, holding the store's monitor, tries each user's session key
 * until one decrypts, unzips and parses to JSON. If none does, it falls back to the key the
 * request carries. The first key that works both names the caller (me, which is null for the
 * pre-login key) and encrypts the answer. command dispatches on the URI path without its leading
 * slash: account commands are answered there, company commands through company, and the rest
 * through other, and a null from company means the command is not a company one. Commands that
 * change shared data announce the change through ChatLink pushes while the monitor is still held.
 */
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
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The encrypted command API: a form field bdata = {zip, key, data}, data = Base64(AES(session,
 * gzip(JSON))) under the session id the REST login gave out, or before login under the app's own
 * session key, which the key field carries encrypted for HTTP_SERVER. The answer is {code, rdesc,
 * time, zip, key, data} with data encrypted the same way; code "122" means no known session. Other codes
 * are the app's server error codes (101 user registered, 107 wrong code, 201 no such group, ...).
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
				String session = null;
				for (Store.User u : store.users.values()) {
					try {
						// Any failure, whatever its cause, counts as a wrong key and the loop
						// moves on; the first user whose key decrypts, unzips and parses is taken
						// as the caller.
						req = JsonParser.parseString(new String(Crypto.gunzip(Crypto.decrypt(u.session, enc)), StandardCharsets.UTF_8)).getAsJsonObject();
						me = u;
						session = u.session;
						break;
					} catch (Exception wrongKey) {
						// not this session
					}
				}
				if (me == null) {
					// before login the app uses a session key of its own, sent encrypted for this server
					try {
						session = new String(Crypto.importData(Crypto.HTTP_SERVER,
								Base64.getMimeDecoder().decode(value.get("key").getAsString())), StandardCharsets.UTF_8);
						req = JsonParser.parseString(new String(Crypto.gunzip(Crypto.decrypt(session, enc)), StandardCharsets.UTF_8)).getAsJsonObject();
					} catch (Exception noKey) {
						// no key or not this key
					}
				}
				if (req == null) {
					ack.addProperty("code", "122");
				} else {
					JsonObject res = new JsonObject();
					String code = command(ex.getRequestURI().getPath().substring(1), me, req, res);
					ack.addProperty("code", code);
					ack.addProperty("data", Base64.getEncoder().encodeToString(
							Crypto.encrypt(session, Crypto.gzip(res.toString().getBytes(StandardCharsets.UTF_8)))));
				}
			}
			// rdesc stays empty only for code 0; every other code, 122 included, carries the same
			// failure text.
			ack.addProperty("rdesc", "0".equals(ack.get("code").getAsString()) ? "" : "失败");
		} catch (Exception e) {
			e.printStackTrace();
			// Failures outside the key search, such as a missing bdata field or bad Base64, answer
			// code 1 with the exception text and no data field.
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
		// A missing or JSON null field reads as 0, and a fractional number is cut by getAsLong
		// before the int cast, so 2.9 gives 2.
		return o.has(key) && !o.get(key).isJsonNull() ? (int) o.get(key).getAsLong() : 0;
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	private static JsonArray list(JsonObject o, String key) {
		return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
	}

	private static int seconds(long millis) {
		return (int) (millis / 1000);
	}

	/** The user ids of a gCUList / opList entry list ({..., UAIdList}). */
	private static List<Integer> ids(JsonArray entries) {
		List<Integer> ids = new ArrayList<>();
		for (JsonElement e : entries) {
			for (JsonElement id : list(e.getAsJsonObject(), "UAIdList")) {
				ids.add((int) id.getAsLong());
			}
		}
		return ids;
	}

	/** A legacy login answer (LoginResult / RegistResult / CompanyRegisterResult). */
	private void session(Store.User u, JsonObject res) throws Exception {
		if (u.session == null) {
			store.login(u);
		}
		res.addProperty("UAId", u.id);
		res.add("token", store.token(u));
		res.add("lgParam", store.loginParam(u));
		JsonArray keys = new JsonArray();
		JsonObject key = new JsonObject();
		key.addProperty("keyId", 1);
		key.addProperty("accessKey", u.session);
		keys.add(key);
		res.add("keyList", keys);
		res.add("lastOSInfo", store.lastOS(u));
	}

	/** Notes a terminal the user logged in from. */
	private static void terminal(Store.User u, String imei, JsonObject os) {
		if (imei == null || imei.isEmpty()) {
			return;
		}
		JsonObject t = u.terminals.getOrDefault(imei, new JsonObject());
		t.addProperty("IMEI", imei);
		for (String key : new String[] {"operatePlatform", "oS", "machineType", "longitude", "latitude"}) {
			String v = os == null ? null : str(os, key);
			// A field is overwritten only when the new info has it; a missing one is set to empty
			// only the first time, so earlier values survive later uploads.
			if (v != null || !t.has(key)) {
				t.addProperty(key, v == null ? "" : v);
			}
		}
		t.addProperty("lastLgTime", seconds(System.currentTimeMillis()));
		u.terminals.remove(imei);
		u.terminals.put(imei, t);
	}

	/** A company the user belongs to, or null. */
	private Store.Company company(JsonObject req, Store.User me) {
		Store.Company c = store.company(num(req, "cpyId"), me);
		return c != null && c.members.containsKey(me.id) ? c : null;
	}

	/**
	 * The org tree or the contact book changed: new version, pushed to the other members (the
	 * announcement range, made of all orgs, changes with the tree).
	 */
	private void changed(Store.Company c, boolean orgs, int except) {
		JsonObject range = new JsonObject();
		range.addProperty("cpyId", c.cpyId);
		JsonObject d = range.deepCopy();
		// The version rises once per call, before the loop, and the same payload goes to every
		// active member except the one named by except.
		d.addProperty("version", orgs ? ++c.orgVersion : ++c.addrVersion);
		for (int id : c.members.keySet()) {
			if (c.active(id)) {
				chat.push(List.of(id), except, "user", orgs ? "pushOrgUpdate" : "pushAddrUpdate", d);
				if (orgs) {
					chat.push(List.of(id), except, "user", "pushAnnRangeUpdate", range);
				}
			}
		}
	}

	/** A member as the contact book (ContactBaseInfor) holds him. */
	private JsonObject contact(Store.Company c, int uaId) {
		Store.User u = store.users.get(uaId);
		JsonObject m = c.members.get(uaId);
		JsonObject o = new JsonObject();
		o.addProperty("UAId", uaId);
		o.addProperty("uPhone", u.phone);
		o.addProperty("uName", str(m, "uName") != null ? str(m, "uName") : u.nickName);
		JsonArray orgs = new JsonArray();
		for (int orgId : c.orgsOf(uaId)) {
			JsonObject org = new JsonObject();
			org.addProperty("orgId", orgId);
			org.addProperty("rankSeq", 0);
			orgs.add(org);
		}
		o.add("orgList", orgs);
		o.addProperty("sex", num(m, "sex"));
		o.addProperty("gLevel", num(m, "gLevel"));
		o.addProperty("isActive", num(m, "isActive"));
		o.addProperty("isWorB", 0);
		o.addProperty("iconId", u.iconId);
		o.addProperty("kxID", u.kxID);
		o.addProperty("headimg", u.headImg);
		o.addProperty("mstpId", u.mstpId);
		o.addProperty("userType", 1);
		o.addProperty("voipNumber", u.mstpId);
		return o;
	}

	private static JsonObject org(int orgId, String[] org, Store.Company c) {
		JsonObject o = new JsonObject();
		o.addProperty("orgId", orgId);
		o.addProperty("orgName", org[0]);
		o.addProperty("pOrgId", Integer.parseInt(org[1]));
		JsonArray children = new JsonArray();
		c.orgs.forEach((id, x) -> {
			if (x[1].equals(String.valueOf(orgId))) {
				children.add(id);
			}
		});
		o.add("cOrgIdList", children);
		return o;
	}

	private JsonObject opList(int opType, String key, JsonArray items) {
		JsonObject op = new JsonObject();
		op.addProperty("opType", opType);
		op.add(key, items);
		return op;
	}

	/** A group as the group lists (GroupInfor) hold it, seen by one member. */
	private static JsonObject groupInfo(Store.Group g, Store.User me) {
		JsonObject ext = g.ext.deepCopy();
		ext.addProperty("status", g.status);
		// A member with no recorded answer reads as 3.
		ext.addProperty("inviteResult", g.answers.getOrDefault(me.id, 3));
		JsonObject o = ext.deepCopy();
		o.addProperty("gId", g.gId);
		o.addProperty("gName", g.name);
		o.addProperty("gType", g.type);
		o.addProperty("gMsgType", g.msgTypes.getOrDefault(me.id, 1));
		o.addProperty("gUserNum", g.members.size());
		o.addProperty("mstpGId", g.mstpGId);
		o.addProperty("headImage", g.image);
		o.add("extInfo", ext);
		return o;
	}

	/** A group the user is in; the code of the refusal otherwise. */
	private Object group(JsonObject req, Store.User me, String key) {
		Store.Group g = store.groups.get(num(req, key));
		return g == null ? "201" : g.members.containsKey(me.id) ? g : "202";
	}

	/** Tells the receivers of a red envelope (one user, a group's members, a list or orgs) by a push. */
	private void pushRedEnvelope(Store.User me, Store.RedEnvelope rp, int cpyId, int rangType, JsonObject rang) {
		Set<Integer> to = rp.receivers;
		to.add(num(rang, "rcvUAId"));
		Store.Group g = store.groups.get(num(rang, "gId"));
		if (g != null && g.members.containsKey(me.id)) {
			rp.gId = g.gId;
			to.addAll(g.members.keySet());
		}
		for (JsonElement id : list(rang, "UAIdList")) {
			to.add((int) id.getAsLong());
		}
		Store.Company c = store.company(cpyId, me);
		for (JsonElement org : list(rang, "orgIdList")) {
			for (int id : c == null ? List.<Integer>of() : c.members.keySet()) {
				if (c.orgsOf(id).contains(org.getAsInt())) {
					to.add(id);
				}
			}
		}
		to.remove(me.id);
		to.retainAll(store.users.keySet());
		JsonObject d = new JsonObject();
		d.addProperty("UAId", me.id);
		d.addProperty("cpyId", cpyId);
		d.addProperty("rpId", rp.rpId);
		d.addProperty("rangType", rangType);
		d.addProperty("title", me.nickName);
		d.addProperty("content", rp.mark);
		d.addProperty("gId", rp.gId);
		d.addProperty("rpType", rp.rpType);
		d.addProperty("createTime", seconds(rp.createTime));
		chat.push(to, me.id, "redPacket", "pushRedPacket", d);
	}

	/** Answers one command into res; returns the result code ("0" = done). */
	private String command(String cmd, Store.User me, JsonObject req, JsonObject res) throws Exception {
		switch (cmd) {
		case "app.checkVersion": {
			// no newer version is published here
			res.addProperty("upType", 1);
			JsonObject up = new JsonObject();
			up.addProperty("sVersion", str(req, "lVersion"));
			res.add("upInfo", up);
			return "0";
		}
		case "user.checkUserPhone":
			// free to register, or taken
			return store.byPhone(str(req, "userPhone")) == null ? "0" : "101";
		case "user.getVerifyCode": {
			Store.User u = store.byPhone(str(req, "userPhone"));
			int type = num(req, "vType");
			if (type == 1 && u != null || type == 2 && u == null) {
				return u == null ? "102" : "101";
			}
			store.sendCode(str(req, "userPhone"));
			return "0";
		}
		case "user.register": {
			String phone = str(req, "userPhone");
			if (store.byPhone(phone) != null) {
				return "101";
			}
			if (!store.checkCode(phone, str(req, "verifyCode"))) {
				return "107";
			}
			Store.User u = store.register(phone, str(req, "userPwd"), null, null);
			terminal(u, str(req, "IMEI"), null);
			session(u, res);
			res.remove("keyList");
			res.remove("lastOSInfo");
			return "0";
		}
		case "user.login": {
			// a device the account has not used needs a verification code
			Store.User u = store.byPhone(str(req, "userPhone"));
			if (u == null) {
				return "102";
			}
			String code = str(req, "verifyCode");
			String imei = str(req, "IMEI");
			boolean byCode = code != null && !code.isEmpty();
			if (byCode && !store.checkCode(u.phone, code)) {
				return "107";
			}
			if (!byCode) {
				String ok = store.checkPassword(u, str(req, "userPwd"));
				if (!"0".equals(ok)) {
					return ok;
				}
				// A password login from a new IMEI is refused with 121 once the account has any
				// known terminal; the first device, or a request with no IMEI, passes.
				if (imei != null && !imei.isEmpty() && !u.terminals.isEmpty() && !u.terminals.containsKey(imei)) {
					return "121";
				}
			}
			session(u, res);
			terminal(u, imei, null);
			return "0";
		}
		case "user.extendSession":
			res.add("token", store.token(me));
			return "0";
		case "user.downloadPrivateKey": {
			JsonArray keys = new JsonArray();
			for (JsonElement id : list(req, "keyIdList")) {
				JsonObject k = new JsonObject();
				k.addProperty("keyId", id.getAsInt());
				k.addProperty("privateKey", Store.privateKey(me.mstpId, me.loginTime));
				k.addProperty("accessKey", me.session);
				keys.add(k);
			}
			res.add("keyList", keys);
			return "0";
		}
		case "user.uploadoSInfo": {
			JsonObject os = req.has("oSInfo") ? req.getAsJsonObject("oSInfo") : new JsonObject();
			terminal(me, str(os, "IMEI"), os);
			return "0";
		}
		case "user.downloadTerminalList": {
			JsonArray list = new JsonArray();
			me.terminals.values().forEach(list::add);
			res.add("tlInfoList", list);
			return "0";
		}
		case "user.delTerminal":
			for (JsonElement imei : list(req, "IMEIList")) {
				me.terminals.remove(imei.getAsString());
			}
			return "0";
		case "user.mdyUserPWD": {
			String ok = store.checkPassword(me, str(req, "oldPwd"));
			if ("0".equals(ok)) {
				me.pwd = Store.hash(str(req, "newPwd"));
			}
			return ok;
		}
		case "user.verifyUserPwd":
			return store.checkPassword(me, str(req, "userPwd"));
		case "user.setSecret":
			me.secrets.clear();
			for (JsonElement qa : list(req, "sQAList")) {
				me.secrets.put(num(qa.getAsJsonObject(), "sRustId"), str(qa.getAsJsonObject(), "sAnswer"));
			}
			return "0";
		case "user.getUserPwdQuestionList": {
			Store.User u = store.byPhone(str(req, "uPhone"));
			if (u == null || u.secrets.isEmpty()) {
				return u == null ? "102" : "123";
			}
			JsonArray list = new JsonArray();
			for (int id : u.secrets.keySet()) {
				JsonObject q = new JsonObject();
				q.addProperty("sRustId", id);
				q.addProperty("sRust", "");
				list.add(q);
			}
			res.add("sRustList", list);
			return "0";
		}
		case "user.resetUserPWD": {
			// by a verification code (rstType 1) or by the answers to the security questions (2)
			Store.User u = store.byPhone(str(req, "uPhone"));
			if (u == null) {
				return "102";
			}
			if (num(req, "rstType") == 2) {
				JsonArray qa = list(req, "sQAList");
				for (JsonElement a : qa) {
					if (!String.valueOf(str(a.getAsJsonObject(), "sAnswer")).equals(u.secrets.get(num(a.getAsJsonObject(), "sRustId")))) {
						return "124";
					}
				}
				if (qa.isEmpty()) {
					return "124";
				}
			} else if (!store.checkCode(u.phone, str(req, "verifyCode"))) {
				return "107";
			}
			u.pwd = Store.hash(str(req, "newPwd"));
			u.failures = 0;
			return "0";
		}
		case "user.downloadSilentUserList": {
			JsonArray ids = new JsonArray();
			me.silent.forEach(ids::add);
			res.add("UAIdList", ids);
			return "0";
		}
		case "user.setSilentUserList":
			// status 2: no alerts from this user, 1: alerts again
			if (num(req, "status") == 2) {
				me.silent.add(req.get("setUAId").getAsLong());
			} else {
				me.silent.remove(req.get("setUAId").getAsLong());
			}
			return "0";
		case "user.uploadQuestion":
			store.feedback.add(new String[] {String.valueOf(me.id), str(req, "title"), str(req, "content")});
			return "0";
		case "user.collectFile": {
			JsonObject f = req.getAsJsonObject("fileInfo");
			for (JsonObject x : me.favourites.values()) {
				if (String.valueOf(str(x, "url")).equals(str(f, "url"))) {
					return "353";
				}
			}
			f.addProperty("fileId", store.nextFile++);
			f.addProperty("cTime", System.currentTimeMillis() / 1000);
			me.favourites.put(num(f, "fileId"), f);
			res.addProperty("fileId", num(f, "fileId"));
			return "0";
		}
		case "user.downloadCollectFileList": {
			JsonArray list = new JsonArray();
			me.favourites.values().forEach(list::add);
			res.add("fileList", list);
			return "0";
		}
		case "user.delCollectFile":
			return me.favourites.remove(num(req, "fileId")) != null ? "0" : "507";
		case "user.uploadUserIcon":
		case "user.delUserIcon": {
			// a delete is an upload with no iconList
			boolean upload = req.has("iconList") && !list(req, "iconList").isEmpty();
			me.icons = upload ? list(req, "iconList") : null;
			me.iconId = upload ? store.nextIcon++ : 0;
			// friends see the icon in their own space, co-members in the company's
			Map<Integer, Integer> to = new LinkedHashMap<>();
			me.friends.keySet().forEach(id -> to.put(id, id));
			for (Store.Company c : store.companies.values()) {
				if (c.members.containsKey(me.id)) {
					c.members.keySet().forEach(id -> to.put(id, c.cpyId));
				}
			}
			to.forEach((id, cpyId) -> {
				JsonObject d = new JsonObject();
				d.addProperty("cpyId", cpyId);
				d.addProperty("pushUAId", me.id);
				d.addProperty("iconId", me.iconId);
				chat.push(List.of(id), me.id, "user", "pushIconUpdate", d);
			});
			if (upload) {
				res.addProperty("iconId", me.iconId);
			}
			return "0";
		}
		case "user.downLoadUserIcon": {
			Store.User u = store.users.get(num(req, "localUAID"));
			if (u == null) {
				return "104";
			}
			res.add("iconList", u.icons == null ? new JsonArray() : u.icons);
			return "0";
		}
		default: {
			String code = company(cmd, me, req, res);
			return code != null ? code : other(cmd, me, req, res);
		}
		}
	}

	/** Company commands (a user's own space is a company too); null for other commands. */
	private String company(String cmd, Store.User me, JsonObject req, JsonObject res) throws Exception {
		switch (cmd) {
		case "user.downloadCompanyList": {
			// the user's own space too: he manages it
			store.company(me.id, me);
			JsonArray list = new JsonArray();
			for (Store.Company c : store.companies.values()) {
				if (c.members.containsKey(me.id)) {
					JsonObject o = new JsonObject();
					o.addProperty("cpyId", c.cpyId);
					o.addProperty("cpyName", c.name);
					o.addProperty("isActive", c.active(me.id) ? 1 : 0);
					o.addProperty("cUAId", c.creator);
					o.addProperty("cUName", store.users.get(c.creator).nickName);
					o.addProperty("cpyUNum", c.members.size());
					o.addProperty("isFullAddr", 1);
					o.addProperty("isCpyMgr", c.creator == me.id ? 1 : 0);
					list.add(o);
				}
			}
			res.add("cpyList", list);
			return "0";
		}
		case "company.checkCpyRegisterParam": {
			String code = store.codes.get(str(req, "mgrPhone"));
			if (code == null || !code.equals(str(req, "verifyCode"))) {
				return "107";
			}
			boolean taken = store.companies.values().stream().anyMatch(c -> c.name.equals(str(req, "cpyName")));
			res.addProperty("uStatus", taken ? 2 : 1);
			return "0";
		}
		case "company.register": {
			// the manager's account is made when the phone is new
			String phone = str(req, "mgrPhone");
			if (store.companies.values().stream().anyMatch(c -> c.name.equals(str(req, "cpyName")))) {
				return "312";
			}
			if (!store.checkCode(phone, str(req, "verifyCode"))) {
				return "107";
			}
			Store.User u = store.byPhone(phone);
			if (u == null) {
				u = store.register(phone, str(req, "mgrPwd"), null, null);
			} else if (!"0".equals(store.checkPassword(u, str(req, "mgrPwd")))) {
				return "106";
			}
			Store.Company c = store.newCompany(store.nextCompany++, str(req, "cpyName"), u);
			session(u, res);
			res.remove("keyList");
			res.remove("lastOSInfo");
			res.addProperty("cpyId", c.cpyId);
			return "0";
		}
		case "user.activeCompany": {
			// optType 1 accepts an invitation, any other value turns it down
			for (JsonElement e : list(req, "cpyList")) {
				Store.Company c = store.companies.get(num(e.getAsJsonObject(), "cpyId"));
				if (c == null || !c.members.containsKey(me.id)) {
					return "314";
				}
				if (num(e.getAsJsonObject(), "optType") == 1) {
					c.members.get(me.id).addProperty("isActive", 1);
				} else {
					c.members.remove(me.id);
					c.deletedMembers.add(me.id);
				}
				changed(c, false, me.id);
			}
			return "0";
		}
		default:
			break;
		}
		if (!cmd.startsWith("company.") && !cmd.matches(
				"user\\.(downloadCpyOrganization|updateCpyAddress|downloadOrgAddress|downloadCpyFun|downloadCpyUserInfo|downloadAnnRangeList|mdyUserInfo|announce|downloadAnnContent)")) {
			return null;
		}
		Store.Company c = company(req, me);
		if (c == null) {
			return "314";
		}
		switch (cmd) {
		case "user.downloadCpyOrganization": {
			JsonObject info = new JsonObject();
			info.addProperty("orgVersion", c.orgVersion);
			JsonArray ops = new JsonArray();
			// Any version other than the current one, older or newer, gets a full resend: the
			// deletions as op 1, then every org as op 2.
			if (num(req, "lOrgVersion") != c.orgVersion) {
				JsonArray gone = new JsonArray();
				for (int id : c.deletedOrgs) {
					JsonObject o = new JsonObject();
					o.addProperty("orgId", id);
					gone.add(o);
				}
				JsonArray all = new JsonArray();
				c.orgs.forEach((id, o) -> all.add(org(id, o, c)));
				if (!gone.isEmpty()) {
					ops.add(opList(1, "orgList", gone));
				}
				ops.add(opList(2, "orgList", all));
			}
			info.add("opList", ops);
			res.add("orgInfo", info);
			return "0";
		}
		case "user.updateCpyAddress": {
			JsonObject info = new JsonObject();
			info.addProperty("addrVersion", c.addrVersion);
			JsonArray ops = new JsonArray();
			if (num(req, "lAddrVersion") != c.addrVersion) {
				JsonArray gone = new JsonArray();
				for (int id : c.deletedMembers) {
					JsonObject o = new JsonObject();
					o.addProperty("UAId", id);
					gone.add(o);
				}
				JsonArray all = new JsonArray();
				c.members.keySet().forEach(id -> all.add(contact(c, id)));
				if (!gone.isEmpty()) {
					ops.add(opList(1, "userList", gone));
				}
				ops.add(opList(2, "userList", all));
			}
			info.add("opList", ops);
			res.add("addrInfo", info);
			return "0";
		}
		case "user.downloadOrgAddress": {
			JsonArray list = new JsonArray();
			for (int id : c.members.keySet()) {
				if (c.orgsOf(id).contains(num(req, "orgId"))) {
					JsonObject o = contact(c, id);
					o.remove("orgList");
					o.addProperty("orgId", num(req, "orgId"));
					o.addProperty("rankSeq", 0);
					list.add(o);
				}
			}
			res.add("userList", list);
			return "0";
		}
		case "user.downloadCpyFun": {
			// no function table is kept here: nothing to update
			JsonObject fun = new JsonObject();
			fun.addProperty("isUpdate", 0);
			fun.add("funList", new JsonArray());
			res.add("funInfo", fun);
			return "0";
		}
		case "user.downloadCpyUserInfo": {
			JsonObject m = c.members.get(num(req, "dlUAId"));
			if (m == null) {
				return "348";
			}
			JsonObject info = new JsonObject();
			JsonArray orgs = new JsonArray();
			for (JsonElement e : list(m, "orgList")) {
				JsonObject o = e.getAsJsonObject();
				String[] post = c.posts.get(num(o, "postId"));
				JsonObject x = new JsonObject();
				x.addProperty("orgId", num(o, "orgId"));
				x.addProperty("postId", num(o, "postId"));
				x.addProperty("postName", post == null ? "" : post[0]);
				orgs.add(x);
				info.addProperty("orgId", num(o, "orgId"));
				info.addProperty("postId", num(o, "postId"));
				info.addProperty("postName", post == null ? "" : post[0]);
			}
			info.add("orgList", orgs);
			info.addProperty("sex", num(m, "sex"));
			info.addProperty("bthDate", m.has("bthDate") ? m.get("bthDate").getAsLong() : 0);
			for (String key : new String[] {"wPhone", "wEmail", "wNO", "uDefined"}) {
				info.addProperty(key, m.has(key) ? str(m, key) : "");
			}
			res.add("userInfo", info);
			return "0";
		}
		case "user.downloadAnnRangeList": {
			// one range: the whole company, approved by its creator
			JsonObject range = new JsonObject();
			range.addProperty("annRId", 1);
			range.addProperty("annRName", "全体成员");
			range.addProperty("annRAprlrId", c.creator);
			JsonArray orgs = new JsonArray();
			c.orgs.keySet().forEach(orgs::add);
			range.add("orgIdList", orgs);
			JsonArray list = new JsonArray();
			list.add(range);
			res.add("annRList", list);
			return "0";
		}
		case "user.mdyUserInfo": {
			JsonObject m = c.members.get(me.id);
			m.addProperty("uName", str(req, "userName"));
			m.addProperty("sex", num(req, "sex"));
			m.addProperty("wPhone", str(req, "workPhone"));
			m.addProperty("wEmail", str(req, "workEmail"));
			m.addProperty("wNO", str(req, "workNo"));
			m.addProperty("uDefined", str(req, "uDefined"));
			changed(c, false, me.id);
			return "0";
		}
		case "user.announce": {
			if (num(req, "annRId") != 1) {
				return "306";
			}
			int annId = store.nextAnn++;
			long now = System.currentTimeMillis();
			store.announcements.put(annId, new String[] {String.valueOf(c.cpyId), String.valueOf(me.id), str(req, "title"),
					str(req, "content"), String.valueOf(now)});
			JsonObject ann = new JsonObject();
			ann.addProperty("annId", annId);
			ann.addProperty("annUAId", me.id);
			ann.addProperty("title", str(req, "title"));
			ann.addProperty("cType", 1);
			ann.addProperty("content", str(req, "content"));
			ann.addProperty("time", now);
			ann.addProperty("readStatus", 0);
			JsonObject d = new JsonObject();
			d.addProperty("cpyId", c.cpyId);
			d.add("annInfo", ann);
			// the sender too: the app lists announcements only from this push
			for (int id : c.members.keySet()) {
				if (c.active(id)) {
					chat.push(List.of(id), 0, "user", "pushAnnInfo", d);
				}
			}
			res.addProperty("annId", annId);
			return "0";
		}
		case "user.downloadAnnContent": {
			String[] ann = store.announcements.get(num(req, "annId"));
			if (ann == null || !ann[0].equals(String.valueOf(c.cpyId))) {
				return "507";
			}
			res.addProperty("annContent", ann[3]);
			return "0";
		}
		case "company.downloadMgrCpyOrgList": {
			JsonArray ids = new JsonArray();
			if (c.creator == me.id) {
				c.orgs.keySet().forEach(ids::add);
			}
			res.add("orgIdList", ids);
			return "0";
		}
		case "company.downloadPostList": {
			JsonArray list = new JsonArray();
			c.posts.forEach((id, p) -> {
				JsonObject o = new JsonObject();
				o.addProperty("postId", id);
				o.addProperty("postName", p[0]);
				o.addProperty("postDesc", p[1]);
				list.add(o);
			});
			res.add("postList", list);
			return "0";
		}
		case "company.downloadUserWBList":
			// no white or black lists are kept here
			res.add("userList", new JsonArray());
			return "0";
		default:
			break;
		}
		// the rest changes the company: its manager only
		if (c.creator != me.id) {
			return "313";
		}
		// Only the creator gets here, and only with company.* commands not answered above, since
		// every listed user.* command has already returned.
		switch (cmd) {
		case "company.addUser": {
			// registered users are invited; they join once they accept (user.activeCompany)
			JsonArray succ = new JsonArray();
			JsonArray fail = new JsonArray();
			for (JsonElement e : list(req, "userList")) {
				JsonObject m = e.getAsJsonObject();
				Store.User u = store.byPhone(str(m, "uPhone"));
				String why = u == null ? "用户未注册" : c.members.containsKey(u.id) ? "用户已存在" : null;
				for (int orgId : ids(list(m, "orgList"), "orgId")) {
					why = why == null && !c.orgs.containsKey(orgId) ? "部门不存在" : why;
				}
				JsonObject r = new JsonObject();
				r.addProperty("uPhone", str(m, "uPhone"));
				if (why != null) {
					r.addProperty("desc", why);
					fail.add(r);
					continue;
				}
				m.addProperty("UAId", u.id);
				m.addProperty("isActive", 0);
				c.members.put(u.id, m);
				c.deletedMembers.remove(u.id);
				r.addProperty("UAId", u.id);
				succ.add(r);
				JsonObject d = new JsonObject();
				d.addProperty("cpyId", c.cpyId);
				d.addProperty("cpyName", c.name);
				d.addProperty("crtName", me.nickName);
				chat.push(u, "user", "pushCpyInvite", d);
			}
			if (!succ.isEmpty()) {
				changed(c, false, me.id);
			}
			res.add("succList", succ);
			res.add("failList", fail);
			return "0";
		}
		case "company.mdyUser": {
			JsonObject info = req.getAsJsonObject("userInfo");
			JsonObject m = c.members.get(num(info, "UAId"));
			if (m == null) {
				return "348";
			}
			for (int orgId : ids(list(info, "orgList"), "orgId")) {
				if (!c.orgs.containsKey(orgId)) {
					return "330";
				}
			}
			info.entrySet().forEach(e -> m.add(e.getKey(), e.getValue()));
			changed(c, false, me.id);
			return "0";
		}
		case "company.delUser":
			for (JsonElement id : list(req, "delUAIdList")) {
				int uaId = (int) id.getAsLong();
				if (uaId == c.creator) {
					return "350";
				}
				if (c.members.remove(uaId) != null) {
					c.deletedMembers.add(uaId);
					JsonObject d = new JsonObject();
					d.addProperty("cpyId", c.cpyId);
					chat.push(List.of(uaId), me.id, "user", "pushCpyDel", d);
				}
			}
			changed(c, false, me.id);
			return "0";
		case "company.addOrganization": {
			JsonObject o = req.getAsJsonObject("orgInfo");
			String parent = String.valueOf(num(o, "pOrgId"));
			if (!c.orgs.containsKey(num(o, "pOrgId"))) {
				return "326";
			}
			for (String[] x : c.orgs.values()) {
				if (x[0].equals(str(o, "orgName")) && x[1].equals(parent)) {
					return "327";
				}
			}
			int orgId = c.nextOrg++;
			c.orgs.put(orgId, new String[] {str(o, "orgName"), parent});
			changed(c, true, me.id);
			res.addProperty("orgId", orgId);
			return "0";
		}
		case "company.mdyOrganization": {
			JsonObject o = req.getAsJsonObject("orgInfo");
			String[] org = c.orgs.get(num(o, "orgId"));
			if (org == null) {
				return "330";
			}
			if (o.has("pOrgId") && num(o, "orgId") != 1) {
				if (num(o, "pOrgId") == num(o, "orgId")) {
					return "329";
				}
				if (!c.orgs.containsKey(num(o, "pOrgId"))) {
					return "326";
				}
				org[1] = String.valueOf(num(o, "pOrgId"));
			}
			org[0] = str(o, "orgName") != null ? str(o, "orgName") : org[0];
			changed(c, true, me.id);
			return "0";
		}
		case "company.delOrganization": {
			int orgId = num(req, "delOrgId");
			if (!c.orgs.containsKey(orgId) || orgId == 1) {
				return "330";
			}
			for (String[] x : c.orgs.values()) {
				if (x[1].equals(String.valueOf(orgId))) {
					return "331";
				}
			}
			c.orgs.remove(orgId);
			c.deletedOrgs.add(orgId);
			changed(c, true, me.id);
			return "0";
		}
		case "company.addPost": {
			JsonObject p = req.getAsJsonObject("postInfo");
			String name = str(p, "postName");
			if ("员工".equals(name)) {
				return "351";
			}
			for (String[] x : c.posts.values()) {
				if (x[0].equals(name)) {
					return "349";
				}
			}
			int postId = c.nextPost++;
			c.posts.put(postId, new String[] {name, String.valueOf(str(p, "postDesc"))});
			res.addProperty("postId", postId);
			return "0";
		}
		case "company.resetUserPwd":
		case "company.unLockUser": {
			Store.User u = store.users.get(num(req, cmd.equals("company.unLockUser") ? "ulkUAId" : "rstUAId"));
			if (u == null || !c.members.containsKey(u.id)) {
				return "348";
			}
			u.failures = 0;
			if (cmd.equals("company.resetUserPwd")) {
				String pwd = String.format("%06d", (int) (Math.random() * 1000000));
				u.pwd = Store.hash(pwd);
				System.out.println("[sms] new password for " + u.phone + ": " + pwd);
			}
			return "0";
		}
		default:
			return "404";
		}
	}

	private static List<Integer> ids(JsonArray entries, String key) {
		List<Integer> ids = new ArrayList<>();
		for (JsonElement e : entries) {
			ids.add(num(e.getAsJsonObject(), key));
		}
		return ids;
	}

	/** Group, meeting and red envelope commands. */
	private String other(String cmd, Store.User me, JsonObject req, JsonObject res) throws Exception {
		switch (cmd) {
		case "user.downloadCpyGroupList": {
			// a company's groups, or in the user's own space the groups made outside companies
			int cpyId = num(req, "cpyId");
			JsonArray list = new JsonArray();
			for (Store.Group g : store.groups.values()) {
				// In the user's own space (cpyId equal to his id), a group counts when its cpyId
				// is some user's id, that is, when it was made in a personal space.
				boolean here = cpyId == me.id ? store.users.containsKey(g.cpyId) : g.cpyId == cpyId;
				if (here && g.members.containsKey(me.id)) {
					list.add(groupInfo(g, me));
				}
			}
			res.add("gList", list);
			return "0";
		}
		case "group.createGroup": {
			Store.Group g = store.createGroup(me, ids(list(req, "gCUList")), num(req, "gType"), str(req, "gName"));
			g.cpyId = num(req, "cpyId");
			g.ext = req.has("extInfo") ? req.getAsJsonObject("extInfo") : new JsonObject();
			if (g.type == 3) {
				g.answers.put(me.id, 1); // the convener has accepted his own meeting, as the app stores at publish
			}
			chat.groupInvite(g, me, g.members.keySet());
			res.addProperty("gId", g.gId);
			res.addProperty("mstpGId", g.mstpGId);
			return "0";
		}
		case "redPacket.sendRP": {
			if (num(req, "amount") <= 0 || num(req, "count") <= 0 || num(req, "amount") < num(req, "count")) {
				return "507";
			}
			Store.RedEnvelope rp = new Store.RedEnvelope();
			rp.rpId = store.nextRp++;
			rp.sender = me.id;
			rp.amount = num(req, "amount");
			rp.count = num(req, "count");
			rp.rpType = num(req, "rpType");
			rp.mark = req.has("mark") ? str(req, "mark") : "";
			rp.createTime = System.currentTimeMillis();
			store.envelopes.put(rp.rpId, rp);
			pushRedEnvelope(me, rp, num(req, "cpyId"), num(req, "rangType"),
					req.has("rangInfo") ? req.getAsJsonObject("rangInfo") : new JsonObject());
			res.addProperty("rpId", rp.rpId);
			res.addProperty("createTime", seconds(rp.createTime));
			return "0";
		}
		case "redPacket.receiveRP": {
			// each receiver once, shares split evenly, the last one takes the rest
			Store.RedEnvelope rp = store.envelopes.get(num(req, "rpId"));
			if (rp == null || !rp.receivers.contains(me.id)) {
				return "507";
			}
			if (rp.grabbed.containsKey(me.id) || rp.grabbed.size() >= rp.count) {
				return rp.grabbed.containsKey(me.id) ? "1102" : "1103";
			}
			int left = rp.amount - rp.grabbed.values().stream().mapToInt(a -> (int) a[0]).sum();
			// For example, with amount 10 and count 3, the first share is 10/3 = 3 and the second
			// 7/2 = 3, and the third, with grabbed.size() == 2, takes the remaining 4. The amount
			// >= count check in sendRP keeps every share at least 1.
			int share = rp.grabbed.size() == rp.count - 1 ? left : left / (rp.count - rp.grabbed.size());
			rp.grabbed.put(me.id, new long[] {share, System.currentTimeMillis()});
			res.addProperty("amount", share);
			return "0";
		}
		case "redPacket.getSendRPList":
		case "redPacket.getReceiveRPList": {
			boolean sent = cmd.endsWith("getSendRPList");
			JsonArray list = new JsonArray();
			for (Store.RedEnvelope rp : store.envelopes.values()) {
				long[] got = rp.grabbed.get(me.id);
				if (sent ? rp.sender != me.id : got == null) {
					continue;
				}
				JsonObject o = new JsonObject();
				o.addProperty("rpId", rp.rpId);
				o.addProperty("rpType", rp.rpType);
				if (sent) {
					int taken = rp.grabbed.values().stream().mapToInt(a -> (int) a[0]).sum();
					o.addProperty("amount", rp.amount);
					o.addProperty("count", rp.count);
					o.addProperty("leftCount", rp.count - rp.grabbed.size());
					o.addProperty("leftAmount", rp.amount - taken);
					o.addProperty("createTime", seconds(rp.createTime));
					o.addProperty("senderName", me.nickName);
				} else {
					o.addProperty("amount", got[0]);
					o.addProperty("rpTime", seconds(got[1]));
					o.addProperty("senderId", rp.sender);
				}
				list.add(o);
			}
			res.add("rpList", list);
			return "0";
		}
		case "redPacket.getRPDetail": {
			Store.RedEnvelope rp = store.envelopes.get(num(req, "rpId"));
			if (rp == null) {
				return "507";
			}
			JsonArray users = new JsonArray();
			rp.grabbed.forEach((id, got) -> {
				JsonObject u = new JsonObject();
				u.addProperty("UAId", id);
				u.addProperty("uName", store.users.get(id).nickName);
				u.addProperty("amount", got[0]);
				u.addProperty("rpTime", seconds(got[1]));
				users.add(u);
			});
			res.addProperty("amountAll", rp.amount);
			res.addProperty("count", rp.count);
			res.addProperty("leftCount", rp.count - rp.grabbed.size());
			res.add("userList", users);
			res.addProperty("createTime", seconds(rp.createTime));
			return "0";
		}
		default:
			break;
		}
		Object found = group(req, me, cmd.startsWith("meeting.") ? "mId" : "gId");
		if (!(found instanceof Store.Group)) {
			// A command that is neither group.* nor meeting.* answers 404 even when the id finds
			// no group.
			return cmd.startsWith("group.") || cmd.startsWith("meeting.") ? (String) found : "404";
		}
		Store.Group g = (Store.Group) found;
		switch (cmd) {
		case "group.getGroupInfo": {
			res.addProperty("gCrtUAId", g.creator);
			res.addProperty("gCrtCpyId", g.cpyId);
			res.addProperty("gCrtDate", seconds(g.created));
			res.addProperty("gLevel", g.level);
			res.addProperty("gAncment", g.announcement);
			res.add("extInfo", g.ext);
			JsonArray users = new JsonArray();
			for (int id : g.members.keySet()) {
				Store.User u = store.users.get(id);
				JsonObject o = new JsonObject();
				o.addProperty("UAId", id);
				o.addProperty("gUName", u.nickName);
				o.addProperty("isGMgr", g.members.get(id) ? 1 : 0);
				o.addProperty("isSilc", g.silenced.contains(id) ? 1 : 0);
				o.addProperty("headImg", u.headImg);
				o.addProperty("inviteResult", g.answers.getOrDefault(id, 3));
				o.addProperty("rejectReson", g.feedback.getOrDefault(id, ""));
				users.add(o);
			}
			JsonObject gcu = new JsonObject();
			gcu.addProperty("cpyId", g.cpyId);
			gcu.add("userList", users);
			JsonArray list = new JsonArray();
			list.add(gcu);
			res.add("gCUList", list);
			return "0";
		}
		case "group.setMsgReceiveType":
			g.msgTypes.put(me.id, num(req, "gMsgType"));
			return "0";
		case "group.addUser": {
			List<Integer> added = new ArrayList<>();
			for (int id : ids(list(req, "gCUList"))) {
				if (store.users.containsKey(id) && !g.members.containsKey(id)) {
					g.members.put(id, false);
					added.add(id);
				}
			}
			chat.groupInvite(g, me, added);
			chat.groupUsers(g, me.id, added);
			chat.groupNotice(g, added, 9);
			return "0";
		}
		case "group.quitGroup":
			g.members.remove(me.id);
			chat.groupUsers(g, me.id, List.of(me.id));
			chat.groupNotice(g, List.of(me.id), 11);
			return "0";
		case "group.delUser": {
			Store.User u = store.users.get(num(req, "delUAId"));
			if (g.creator != me.id) {
				return "206";
			}
			if (u == null || g.members.remove(u.id) == null) {
				return "202";
			}
			chat.groupDel(g, me, u);
			chat.groupUsers(g, me.id, List.of(u.id));
			chat.groupNotice(g, List.of(u.id), 11);
			return "0";
		}
		case "group.mdyGroupInfo": {
			// opList: 2 adds, 1 removes members (the creator only)
			JsonArray ops = list(req, "opList");
			if (!ops.isEmpty() && g.creator != me.id) {
				return "206";
			}
			g.name = str(req, "gName") != null ? str(req, "gName") : g.name;
			g.ext = req.has("extInfo") ? req.getAsJsonObject("extInfo") : g.ext;
			chat.groupInfo(g, me.id);
			for (JsonElement op : ops) {
				List<Integer> changed = new ArrayList<>();
				boolean add = num(op.getAsJsonObject(), "opType") == 2;
				for (JsonElement id : list(op.getAsJsonObject(), "UAIdList")) {
					Store.User u = store.users.get((int) id.getAsLong());
					if (u != null && u.id != g.creator && g.members.containsKey(u.id) != add) {
						if (add) {
							g.members.put(u.id, false);
						} else {
							g.members.remove(u.id);
							chat.groupDel(g, me, u);
						}
						changed.add(u.id);
					}
				}
				if (add) {
					chat.groupInvite(g, me, changed);
				}
				chat.groupUsers(g, me.id, changed);
			}
			return "0";
		}
		case "group.dismissGroup":
			// a meeting's dismissal is its cancellation
			if (g.creator != me.id) {
				return "206";
			}
			store.groups.remove(g.gId);
			chat.groupOnly(g, me.id, g.type == 3 ? "pushMeetCancel" : "pushGroupDismiss");
			return "0";
		case "meeting.inviteResult": {
			g.answers.put(me.id, num(req, "inviteResult"));
			g.feedback.put(me.id, String.valueOf(str(req, "feedback")));
			JsonObject d = new JsonObject();
			d.addProperty("mId", g.gId);
			d.addProperty("UAId", me.id);
			d.addProperty("inviteResult", num(req, "inviteResult"));
			d.addProperty("feedback", str(req, "feedback"));
			chat.push(g.members.keySet(), me.id, "meeting", "pushInviteResult", d);
			return "0";
		}
		case "meeting.remind":
		case "meeting.remindResult": {
			boolean remind = cmd.equals("meeting.remind");
			JsonObject d = new JsonObject();
			d.addProperty("mId", g.gId);
			d.addProperty("UAId", me.id);
			if (!remind) {
				d.addProperty("feedback", str(req, "feedback"));
			}
			JsonArray failed = new JsonArray();
			for (JsonElement e : list(req, "rUAIdList")) {
				int id = (int) e.getAsLong();
				if (g.members.containsKey(id)) {
					chat.push(List.of(id), me.id, "meeting", remind ? "pushRemind" : "pushRemindResult", d);
				} else {
					JsonObject f = new JsonObject();
					f.addProperty("UAId", id);
					failed.add(f);
				}
			}
			if (remind) {
				res.add("failList", failed);
			}
			return "0";
		}
		default:
			return "404";
		}
	}
}
