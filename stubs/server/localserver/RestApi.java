package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The JSON REST API: POST base + path with a JSON body ({userId, lgParam{session, seq}, ...}),
 * answered with {succeed, responseCode, responseMsg, data}; "200" is success, "501" a session the
 * server does not know. Endpoints are told apart by the last part of the path.
 */
final class RestApi implements HttpHandler {
	private final Store store;

	/** A refusal carrying its response code and message. */
	static final class Refused extends Exception {
		final String code;

		Refused(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	RestApi(Store store) {
		this.store = store;
	}

	@Override
	public void handle(HttpExchange ex) {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
		try {
			if (path.toLowerCase(Locale.ROOT).contains("/getimage/")) {
				byte[] img;
				synchronized (store) {
					img = store.files.get(path.substring(path.lastIndexOf('/') + 1));
				}
				send(ex, img == null ? 404 : 200, img == null ? new byte[0] : img, "image/jpeg");
				return;
			}
			byte[] body = ex.getRequestBody().readAllBytes();
			JsonObject res;
			if ("addimage".equals(name)) {
				res = new JsonObject();
				res.add("data", addImage(ex.getRequestHeaders().getFirst("Content-Type"), body));
			} else if ("check3rdorgservicekey".equals(name)) {
				// The health SDK's licence check: always refused.
				res = new JsonObject();
				res.addProperty("code", 4001);
				res.addProperty("success", false);
				res.addProperty("message", "service key refused");
			} else {
				String text = new String(body, StandardCharsets.UTF_8).trim();
				JsonObject req = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
				res = envelope("200", "成功");
				try {
					synchronized (store) {
						JsonElement data = dispatch(name, req, res);
						if (data != null) {
							res.add("data", data);
						}
					}
				} catch (Refused r) {
					res = envelope(r.code, r.getMessage());
				}
			}
			send(ex, 200, res.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, new byte[0], "text/plain");
			} catch (Exception ignored) {
				// the client went away
			}
		}
	}

	private static void send(HttpExchange ex, int status, byte[] out, String type) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static JsonObject envelope(String code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("succeed", "200".equals(code) ? "true" : "false");
		o.addProperty("responseCode", code);
		o.addProperty("responseMsg", msg);
		return o;
	}

	private Store.User session(JsonObject req) throws Refused {
		Store.User u = req.has("userId") ? store.users.get(req.get("userId").getAsInt()) : null;
		JsonObject lg = req.has("lgParam") ? req.getAsJsonObject("lgParam") : null;
		if (u == null || lg == null || u.session == null || !u.session.equals(str(lg, "session"))) {
			throw new Refused("501", "登录已过期");
		}
		return u;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e instanceof JsonNull ? null : e.getAsString();
	}

	private static int num(JsonObject o, String key) {
		String s = str(o, key);
		return s == null || s.isEmpty() ? 0 : ChatLink.parse(s);
	}

	private Store.User user(int id) throws Refused {
		Store.User u = store.users.get(id);
		if (u == null) {
			throw new Refused("404", "用户不存在");
		}
		return u;
	}

	private Store.Group group(Store.User u, int gId) throws Refused {
		Store.Group g = store.groups.get(gId);
		if (g == null || !g.members.containsKey(u.id)) {
			throw new Refused("404", "群不存在");
		}
		return g;
	}

	private JsonElement dispatch(String name, JsonObject req, JsonObject res) throws Exception {
		switch (name) {
		case "sendverificationcode":
			store.sendCode(str(req, "phone"));
			return new JsonObject();
		case "checkmobilereg":
			if (store.byPhone(str(req, "phone")) != null) {
				throw new Refused("1001", "该手机号已注册");
			}
			return null;
		case "checkkxid":
			if (store.byKx(str(req, "kxID")) != null) {
				throw new Refused("1003", "该号码已被使用");
			}
			return null;
		case "register": {
			String phone = str(req, "phone");
			if (store.byPhone(phone) != null) {
				throw new Refused("1001", "该手机号已注册");
			}
			if (!store.checkCode(phone, str(req, "verifyCode"))) {
				throw new Refused("1002", "验证码错误");
			}
			String pwd = str(req, "password");
			Store.User u = store.register(phone, pwd.matches("[0-9a-f]{32}") ? pwd : Crypto.md5(pwd), str(req, "nickName"),
					req.has("sex") ? str(req, "sex") : str(req, "gender"));
			store.login(u);
			return loginData(u);
		}
		case "login": {
			Store.User u = store.byPhone(str(req, "userAccount"));
			String pwd = str(req, "userPassword");
			String code = str(req, "verifyCode");
			boolean ok = u != null && (pwd != null && !pwd.isEmpty()
					? u.pwd.equals(pwd) || u.pwd.equals(Crypto.md5(pwd)) : store.checkCode(u.phone, code));
			if (!ok) {
				throw new Refused("1004", "账号或密码错误");
			}
			store.login(u);
			return loginData(u);
		}
		default:
			break;
		}
		Store.User me = session(req);
		switch (name) {
		case "changephone": {
			String phone = str(req, "mobile");
			if (!store.checkCode(phone, str(req, "code"))) {
				throw new Refused("1002", "验证码错误");
			}
			me.phone = phone;
			res.addProperty("mobile", phone);
			res.addProperty("sessionid", me.session);
			return null;
		}
		case "feedback":
			store.feedback.add(new String[] {String.valueOf(me.id), str(req, "content"), str(req, "communicate")});
			return null;
		case "getaccountinfo": {
			Store.User u = num(req, "type") == 2 ? store.byKx(str(req, "id")) : store.users.get(num(req, "id"));
			if (u == null) {
				throw new Refused("404", "用户不存在");
			}
			return userInfo(me, u);
		}
		case "modifyselfinfo":
			me.nickName = str(req, "nickName");
			me.sex = str(req, "gender");
			me.area = str(req, "area");
			me.sign = str(req, "signature");
			me.headImg = str(req, "headImg");
			return null;
		case "realnamecertifi":
			me.realName = str(req, "name");
			return null;
		case "applyforadd": {
			Store.User to = num(req, "type") == 1 ? store.byKx(str(req, "id")) : store.users.get(num(req, "id"));
			if (to == null || to == me) {
				throw new Refused("404", "用户不存在");
			}
			if (me.friends.containsKey(to.id)) {
				throw new Refused("1005", "已经是好友");
			}
			to.requests.put(me.id, str(req, "frText"));
			return null;
		}
		case "agreeadd": {
			Store.User from = user(num(req, "id"));
			if (me.requests.remove(from.id) == null) {
				throw new Refused("1006", "没有该好友申请");
			}
			me.friends.put(from.id, "");
			from.friends.put(me.id, "");
			return null;
		}
		case "modifyfrdremark":
			if (!me.friends.containsKey(num(req, "id"))) {
				throw new Refused("1007", "不是好友");
			}
			me.friends.put(num(req, "id"), str(req, "remark"));
			return null;
		case "checkisfriend":
			res.addProperty("isfriend", me.friends.containsKey(num(req, "id")));
			return null;
		case "listfriend": {
			JsonArray list = new JsonArray();
			for (int id : me.friends.keySet()) {
				Store.User f = store.users.get(id);
				JsonObject o = new JsonObject();
				o.addProperty("userId", f.id);
				o.addProperty("userType", 1);
				o.addProperty("headImg", f.headImg);
				o.addProperty("nickName", f.nickName);
				o.addProperty("remark", me.friends.get(id));
				o.addProperty("mstpId", f.mstpId);
				o.addProperty("kxID", f.kxID);
				o.addProperty("phone", f.phone);
				o.addProperty("voipAccount", f.mstpId);
				list.add(o);
			}
			return new com.google.gson.JsonPrimitive(list.toString());
		}
		case "deletefriend": {
			Store.User f = user(num(req, "id"));
			me.friends.remove(f.id);
			f.friends.remove(me.id);
			return null;
		}
		case "searchfriend": {
			String k = str(req, "keyword");
			Store.User f = store.byPhone(k) != null ? store.byPhone(k) : store.byKx(k);
			if (f == null) {
				throw new Refused("404", "用户不存在");
			}
			JsonObject o = new JsonObject();
			o.addProperty("userId", f.id);
			o.addProperty("nickName", f.nickName);
			o.addProperty("kxID", f.kxID);
			o.addProperty("headImg", f.headImg);
			return o;
		}
		case "loadfriendsbyaddr": {
			JsonArray list = new JsonArray();
			for (JsonElement e : req.has("phones") ? req.getAsJsonArray("phones") : new JsonArray()) {
				String phone = e.isJsonObject() ? str(e.getAsJsonObject(), "phone") : e.getAsString();
				Store.User f = store.byPhone(phone);
				if (f != null) {
					JsonObject o = new JsonObject();
					o.addProperty("userId", String.valueOf(f.id));
					o.addProperty("name", f.nickName);
					o.addProperty("phone", f.phone);
					o.addProperty("kxID", f.kxID);
					o.addProperty("headImg", f.headImg);
					o.addProperty("mstpId", f.mstpId);
					o.addProperty("remark", me.friends.getOrDefault(f.id, ""));
					o.addProperty("relation", me.friends.containsKey(f.id) ? "1" : "0");
					list.add(o);
				}
			}
			return new com.google.gson.JsonPrimitive(list.toString());
		}
		case "invitecontactfriend":
			System.out.println("[sms] " + me.nickName + " invites " + str(req, "phones"));
			return null;
		case "getaroundacount":
			return new JsonArray();
		case "creategroup": {
			List<Integer> ids = new ArrayList<>();
			for (String id : String.valueOf(str(req, "id")).split(",")) {
				if (me.friends.containsKey(ChatLink.parse(id.trim()))) {
					ids.add(ChatLink.parse(id.trim()));
				}
			}
			Store.Group g = store.createGroup(me, ids, num(req, "type"), null);
			return new com.google.gson.JsonPrimitive(groupInfo(g).toString());
		}
		case "querygroup": {
			JsonArray list = new JsonArray();
			for (Store.Group g : store.groups.values()) {
				if (g.members.containsKey(me.id) && (num(req, "gId") == 0 || g.gId == num(req, "gId"))) {
					list.add(groupDetail(g));
				}
			}
			return new com.google.gson.JsonPrimitive(list.toString());
		}
		case "changegroupname":
			group(me, num(req, "gId")).name = str(req, "remark");
			return null;
		case "dismissgroup": {
			Store.Group g = group(me, num(req, "gId"));
			if (g.creator != me.id) {
				throw new Refused("1008", "只有群主可以解散群");
			}
			store.groups.remove(g.gId);
			return new com.google.gson.JsonPrimitive(String.valueOf(g.gId));
		}
		case "leavegroup":
			group(me, num(req, "gId")).members.remove(me.id);
			return null;
		case "removegroupmember": {
			Store.Group g = group(me, num(req, "gId"));
			if (!g.members.get(me.id)) {
				throw new Refused("1009", "没有权限");
			}
			g.members.remove(num(req, "id"));
			return null;
		}
		case "invitegroupmember": {
			Store.Group g = group(me, num(req, "gId"));
			for (String id : String.valueOf(str(req, "members")).split(",")) {
				Store.User m = store.users.get(ChatLink.parse(id.trim()));
				if (m != null && !g.members.containsKey(m.id)) {
					g.members.put(m.id, false);
				}
			}
			return null;
		}
		case "create": {
			Store.Meeting m = new Store.Meeting();
			m.confid = store.nextMeeting++;
			m.name = str(req, "name");
			m.desc = str(req, "desc");
			m.creator = me.id;
			m.time = System.currentTimeMillis();
			m.members.add(me.id);
			store.meetings.put(m.confid, m);
			return null;
		}
		case "canclemeeting":
		case "cancelmeeting": {
			Store.Meeting m = store.meetings.get(num(req, "confid"));
			if (m == null || m.creator != me.id) {
				throw new Refused("404", "会议不存在");
			}
			m.status = 2;
			return null;
		}
		case "mymeetings": {
			JsonArray list = new JsonArray();
			for (Store.Meeting m : store.meetings.values()) {
				if (m.members.contains(me.id)) {
					JsonObject o = new JsonObject();
					o.addProperty("confid", String.valueOf(m.confid));
					o.addProperty("conftime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(m.time)));
					o.addProperty("creatorName", store.users.get(m.creator).nickName);
					o.addProperty("creatorid", m.creator);
					o.addProperty("status", String.valueOf(m.status));
					JsonArray mem = new JsonArray();
					for (int id : m.members) {
						JsonObject x = new JsonObject();
						x.addProperty("name", store.users.get(id).nickName);
						x.addProperty("memberid", id);
						x.addProperty("phone", store.users.get(id).phone);
						mem.add(x);
					}
					o.add("memList", mem);
					list.add(o);
				}
			}
			return new com.google.gson.JsonPrimitive(list.toString());
		}
		case "hospitals":
			return new JsonArray();
		case "gettoken":
			res.addProperty("token", me.session);
			return null;
		case "services":
			res.add("appServiceInfo", new JsonArray());
			return null;
		default:
			throw new Refused("404", "不支持的接口");
		}
	}

	private JsonObject loginData(Store.User u) throws Exception {
		JsonObject d = userBase(u);
		d.addProperty("voipPwd", u.session);
		JsonObject token = new JsonObject();
		token.addProperty("appId", Store.APP_ID);
		token.addProperty("mstpId", u.mstpId);
		token.addProperty("exptime", String.valueOf(u.exptime));
		token.addProperty("creationTime", String.valueOf(u.loginTime));
		token.addProperty("signature", store.signature(u));
		d.add("token", token);
		JsonObject os = new JsonObject();
		os.addProperty("machineType", "phone");
		os.addProperty("os", "Android");
		os.addProperty("lastLoginDate", new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.CHINA).format(new Date(u.loginTime)));
		os.addProperty("operatePlatform", "1");
		d.add("lastOSInfo", os);
		JsonObject lg = new JsonObject();
		lg.addProperty("session", u.session);
		lg.addProperty("seq", 1);
		d.add("lgParam", lg);
		return d;
	}

	private static JsonObject userBase(Store.User u) {
		JsonObject d = new JsonObject();
		d.addProperty("userId", u.id);
		d.addProperty("nickName", u.nickName);
		d.addProperty("kxID", u.kxID);
		d.addProperty("phone", u.phone);
		d.addProperty("headImg", u.headImg);
		d.addProperty("mstpId", u.mstpId);
		d.addProperty("voipAccount", u.mstpId);
		return d;
	}

	private static JsonObject userInfo(Store.User me, Store.User u) {
		JsonObject d = userBase(u);
		d.addProperty("remark", me.friends.getOrDefault(u.id, ""));
		d.addProperty("sex", u.sex);
		d.addProperty("area", u.area);
		d.addProperty("sgin", u.sign);
		d.addProperty("userType", u.userType);
		return d;
	}

	private static JsonObject groupInfo(Store.Group g) {
		JsonObject o = new JsonObject();
		o.addProperty("gId", g.gId);
		o.addProperty("gName", g.name);
		o.addProperty("gType", g.type);
		o.addProperty("gMsgType", 1);
		o.addProperty("gUserNum", g.members.size());
		o.addProperty("mstpGId", g.mstpGId);
		o.addProperty("headImage", g.image);
		return o;
	}

	private JsonObject groupDetail(Store.Group g) {
		JsonObject o = groupInfo(g);
		o.addProperty("intro", g.intro);
		o.addProperty("image", g.image);
		o.addProperty("gCrtDate", new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.CHINA).format(new Date(g.created)));
		o.addProperty("gCrtCpyId", Store.CPY_ID);
		o.addProperty("gCrtUAId", g.creator);
		JsonArray list = new JsonArray();
		for (int id : g.members.keySet()) {
			Store.User m = store.users.get(id);
			JsonObject x = new JsonObject();
			x.addProperty("id", m.id);
			x.addProperty("isGMgr", g.members.get(id) ? 1 : 0);
			x.addProperty("isSlic", 0);
			x.addProperty("nickName", m.nickName);
			x.addProperty("headImg", m.headImg);
			x.addProperty("mstpId", m.mstpId);
			x.addProperty("phone", m.phone);
			x.addProperty("voipaccount", m.mstpId);
			list.add(x);
		}
		o.add("gCUList", list);
		return o;
	}

	/** Multipart upload of a head image: the file part is stored, its key returned. */
	private JsonObject addImage(String type, byte[] body) {
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
		String text = new String(body, StandardCharsets.ISO_8859_1);
		JsonObject d = new JsonObject();
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head > 0 && part.substring(0, head).contains("filename=")) {
				String key = UUID.randomUUID().toString().replace("-", "");
				byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
				synchronized (store) {
					store.files.put(key, data);
				}
				d.addProperty("url", key);
			}
		}
		return d;
	}
}
