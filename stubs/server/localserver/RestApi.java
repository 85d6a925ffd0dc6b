/*
 * Routes each request by its path: image fetches and GET page requests are answered directly,
 * multipart uploads are stored as files, posts under /pulse/ go to the health branch, and
 * everything else is parsed as JSON and handed to dispatch under a lock on the Store. dispatch
 * answers the registration and login calls without a session and checks the session for all
 * others, throwing Refused to turn a failure into an envelope with its code. Friend, group and
 * meeting changes are written to the Store and pushed to the other users through ChatLink. An
 * uncaught error gives status 500 with an empty body.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * The JSON REST API: POST base + path with a JSON body ({userId, lgParam{session, seq}, ...}),
 * answered with {succeed, responseCode, responseMsg, data}; "200" is success, "501" a session the
 * server does not know. Endpoints are told apart by the last part of the path. A GET of a web page
 * (.jsp, .html) gets a plain HTML stand-in.
 */
final class RestApi implements HttpHandler {
	private final Store store;
	private final ChatLink chat;

	/** A refusal carrying its response code and message. */
	static final class Refused extends Exception {
		final String code;

		Refused(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	RestApi(Store store, ChatLink chat) {
		this.store = store;
		this.chat = chat;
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
			if ("GET".equals(ex.getRequestMethod()) && (name.endsWith(".jsp") || name.endsWith(".html"))) {
				send(ex, 200, page(path).getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
				return;
			}
			byte[] body = ex.getRequestBody().readAllBytes();
			JsonObject res;
			if ("addimage".equals(name) || "upload".equals(name)) {
				// head images and crash logs: multipart uploads kept as files
				res = new JsonObject();
				res.add("data", addImage(ex.getRequestHeaders().getFirst("Content-Type"), body));
			} else if (path.contains("/pulse/")) {
				synchronized (store) {
					res = health(name, form(new String(body, StandardCharsets.UTF_8)));
				}
			} else {
				String text = new String(body, StandardCharsets.UTF_8).trim();
				JsonObject req = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
				res = envelope("200", "成功");
				try {
					synchronized (store) {
						JsonElement data = dispatch(name, req, res, "http://" + ex.getRequestHeaders().getFirst("Host") + "/");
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

	/** A plain stand-in for a web page the app opens, titled with what it stands in for. */
	private String page(String path) {
		String title = path;
		for (String[] p : store.pages) {
			title = path.equals("/" + p[1]) ? p[0] : title;
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1><p>本地服务器代替的页面</p></body></html>";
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

	private static String or(String value, String otherwise) {
		return value == null ? otherwise : value;
	}

	/** Kilometres between two users' last places. */
	private static double distance(Store.User a, Store.User b) {
		double dLat = Math.toRadians(b.lat - a.lat);
		double dLon = Math.toRadians(b.lon - a.lon);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.pow(Math.sin(dLon / 2), 2);
		return Math.round(2 * 6371 * Math.asin(Math.sqrt(h)) * 100) / 100.0;
	}

	private static JsonObject form(String body) throws Exception {
		JsonObject o = new JsonObject();
		for (String kv : body.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) {
				o.addProperty(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
			}
		}
		return o;
	}

	/**
	 * The health SDK's report server (form posts, answers {code, success, message, data}, 2000 =
	 * done). Its service-key check is a licence check and is always refused.
	 */
	private JsonObject health(String name, JsonObject req) {
		JsonObject res = new JsonObject();
		res.addProperty("code", 2000);
		res.addProperty("success", true);
		res.addProperty("message", "成功");
		switch (name) {
		case "save3rdorgcheckreport": {
			JsonObject result = JsonParser.parseString(or(str(req, "resultjson"), "{}")).getAsJsonObject();
			String bp = or(str(result, "bp"), "0,0");
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
			JsonObject r = new JsonObject();
			r.addProperty("id", str(req, "reportId"));
			r.addProperty("memberId", str(req, "thirdUserId"));
			r.addProperty("measureDate", now);
			r.addProperty("createDatetime", now);
			r.addProperty("createDate", now);
			r.addProperty("bloodPressure", bp);
			r.addProperty("diastolicPressure", Float.parseFloat(bp.split(",")[0]));
			r.addProperty("systolicPressure", Float.parseFloat(bp.split(",")[bp.split(",").length - 1]));
			r.addProperty("pulse", str(result, "hr"));
			r.addProperty("waveShape", str(result, "wf"));
			store.reports.put(str(req, "reportId"), r);
			res.add("data", r);
			return res;
		}
		case "getreportlistby3rduserid": {
			List<JsonObject> mine = new ArrayList<>();
			for (JsonObject r : store.reports.values()) {
				if (r.get("memberId").getAsString().equals(str(req, "thirdUserId"))) {
					mine.add(0, r);
				}
			}
			int size = Math.max(1, num(req, "pageSize"));
			int pages = Math.max(1, (mine.size() + size - 1) / size);
			int page = Math.min(Math.max(1, num(req, "currentPage")), pages);
			JsonArray list = new JsonArray();
			for (JsonObject r : mine.subList((page - 1) * size, Math.min(mine.size(), page * size))) {
				JsonObject e = new JsonObject();
				for (String key : new String[] {"id", "memberId", "measureDate", "createDate", "bloodPressure", "pulse"}) {
					e.add(key, r.get(key));
				}
				list.add(e);
			}
			JsonObject d = new JsonObject();
			d.addProperty("totalPageNumber", pages);
			d.addProperty("firstPage", page == 1);
			d.addProperty("currentPage", page);
			d.addProperty("pageSize", size);
			d.addProperty("lastPage", page == pages);
			d.add("dataList", list);
			res.add("data", d);
			return res;
		}
		case "getreport":
			if (store.reports.containsKey(str(req, "reportId"))) {
				res.add("data", store.reports.get(str(req, "reportId")));
				return res;
			}
			res.addProperty("code", 4004);
			res.addProperty("message", "报告不存在");
			break;
		default:
			// check3rdOrgServiceKey and anything else
			res.addProperty("code", 4001);
			res.addProperty("message", "service key refused");
			break;
		}
		res.addProperty("success", false);
		return res;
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

	/** Answers one endpoint; base is this server's address as the client named it. */
	private JsonElement dispatch(String name, JsonObject req, JsonObject res, String base) throws Exception {
		switch (name) {
		case "sendverificationcode": {
			// the register screen compares the typed code with the one in the answer
			JsonObject d = new JsonObject();
			d.addProperty("code", store.sendCode(str(req, "phone")));
			return d;
		}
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
			Store.User u = store.register(phone, str(req, "password"), str(req, "nickName"),
					req.has("sex") ? str(req, "sex") : str(req, "gender"));
			store.login(u);
			return loginData(u);
		}
		case "login": {
			Store.User u = store.byPhone(str(req, "userAccount"));
			String pwd = str(req, "userPassword");
			String code = str(req, "verifyCode");
			String ok = u == null ? "1004" : pwd != null && !pwd.isEmpty() ? store.checkPassword(u, pwd)
					: store.checkCode(u.phone, code) ? "0" : "1002";
			if ("103".equals(ok)) {
				throw new Refused(ok, "账号已锁定，明天再试或联系管理员后台解锁");
			}
			if (!"0".equals(ok)) {
				throw new Refused(ok, "1002".equals(ok) ? "验证码错误" : "账号或密码错误");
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
			if (store.byPhone(phone) != null) {
				throw new Refused("1001", "该手机号已注册");
			}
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
			me.nickName = or(str(req, "nickName"), me.nickName);
			me.sex = or(str(req, "gender"), me.sex);
			if (store.companies.containsKey(me.id)) {
				store.companies.get(me.id).members.get(me.id).addProperty("sex", "男".equals(me.sex) ? 1 : 0);
			}
			me.area = or(str(req, "area"), me.area);
			me.sign = or(str(req, "signature"), me.sign);
			me.headImg = or(str(req, "headImg"), me.headImg);
			return null;
		case "submitforreview":
			req.addProperty("userId", me.id);
			req.remove("lgParam");
			store.reviews.add(req);
			return null;
		case "realnamecertifi":
			me.realName = str(req, "name");
			me.idCard = str(req, "idCard");
			me.userType = "1";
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
			JsonObject fr = new JsonObject();
			fr.addProperty("text", str(req, "frText"));
			fr.addProperty("senderUserId", String.valueOf(me.id));
			fr.addProperty("senderNickName", me.nickName);
			fr.addProperty("senderMstpId", me.mstpId);
			fr.addProperty("senderKXID", me.kxID);
			fr.addProperty("senderBigIcon", me.headImg);
			chat.notice(me, to, "FR", fr);
			return null;
		}
		case "agreeadd": {
			Store.User from = user(num(req, "id"));
			if (me.requests.remove(from.id) == null) {
				throw new Refused("1006", "没有该好友申请");
			}
			me.friends.put(from.id, "");
			from.friends.put(me.id, "");
			JsonObject fa = new JsonObject();
			fa.addProperty("type", 1);
			fa.addProperty("senderBigIcon", me.headImg);
			fa.addProperty("mstpId", me.mstpId);
			fa.addProperty("vipFlag", 0);
			fa.addProperty("friendid", me.id);
			fa.addProperty("kxID", me.kxID);
			fa.addProperty("applId", from.id);
			fa.addProperty("nickName", me.nickName);
			chat.notice(me, from, "FA", fa);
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
			// the members of his own space too: the app keeps them and his friends as one contact book
			Set<Integer> ids = new LinkedHashSet<>(me.friends.keySet());
			if (store.companies.containsKey(me.id)) {
				ids.addAll(store.companies.get(me.id).members.keySet());
			}
			ids.remove(me.id);
			JsonArray list = new JsonArray();
			for (int id : ids) {
				Store.User f = store.users.get(id);
				JsonObject o = new JsonObject();
				o.addProperty("userId", f.id);
				o.addProperty("userType", Integer.parseInt(f.userType));
				o.addProperty("headImg", f.headImg);
				o.addProperty("nickName", f.nickName);
				o.addProperty("remark", me.friends.getOrDefault(id, ""));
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
			if (me.friends.remove(f.id) == null) {
				throw new Refused("1007", "不是好友");
			}
			f.friends.remove(me.id);
			JsonObject fd = new JsonObject();
			fd.addProperty("userId", me.id);
			fd.addProperty("delId", f.id);
			fd.addProperty("delmstpId", f.mstpId);
			chat.notice(me, f, "FD", fd);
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
		case "getaroundacount": {
			// the caller's place is kept; the others who told theirs are answered, nearest first
			me.lon = Double.parseDouble(or(str(req, "lont"), "0"));
			me.lat = Double.parseDouble(or(str(req, "lat"), "0"));
			me.located = true;
			List<JsonObject> near = new ArrayList<>();
			for (Store.User u : store.users.values()) {
				if (u.located && u != me) {
					JsonObject o = new JsonObject();
					o.addProperty("name", u.nickName);
					o.addProperty("sex", u.sex);
					o.addProperty("sign", u.sign);
					o.addProperty("image", u.headImg);
					o.addProperty("distance", distance(me, u));
					o.addProperty("kxid", u.kxID);
					near.add(o);
				}
			}
			near.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
			JsonArray list = new JsonArray();
			near.forEach(list::add);
			return list;
		}
		case "creategroup": {
			List<Integer> ids = new ArrayList<>();
			for (String id : String.valueOf(str(req, "id")).split(",")) {
				if (me.friends.containsKey(ChatLink.parse(id.trim()))) {
					ids.add(ChatLink.parse(id.trim()));
				}
			}
			Store.Group g = store.createGroup(me, ids, num(req, "type"), null);
			chat.groupInvite(g, me, g.members.keySet());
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
		case "changegroupname": {
			Store.Group g = group(me, num(req, "gId"));
			g.name = str(req, "remark");
			chat.groupInfo(g, me.id);
			return null;
		}
		case "dismissgroup": {
			Store.Group g = group(me, num(req, "gId"));
			if (g.creator != me.id) {
				throw new Refused("1008", "只有群主可以解散群");
			}
			store.groups.remove(g.gId);
			chat.groupOnly(g, me.id, "pushGroupDismiss");
			return new com.google.gson.JsonPrimitive(String.valueOf(g.gId));
		}
		case "leavegroup": {
			Store.Group g = group(me, num(req, "gId"));
			g.members.remove(me.id);
			chat.groupUsers(g, me.id, List.of(me.id));
			chat.groupNotice(g, List.of(me.id), 11);
			return null;
		}
		case "removegroupmember": {
			Store.Group g = group(me, num(req, "gId"));
			Store.User m = user(num(req, "id"));
			if (!g.members.get(me.id)) {
				throw new Refused("1009", "没有权限");
			}
			if (g.members.remove(m.id) != null) {
				chat.groupDel(g, me, m);
				chat.groupUsers(g, me.id, List.of(m.id));
				chat.groupNotice(g, List.of(m.id), 11);
			}
			return null;
		}
		case "invitegroupmember": {
			Store.Group g = group(me, num(req, "gId"));
			List<Integer> added = new ArrayList<>();
			for (String id : String.valueOf(str(req, "members")).split(",")) {
				Store.User m = store.users.get(ChatLink.parse(id.trim()));
				if (m != null && !g.members.containsKey(m.id)) {
					g.members.put(m.id, false);
					added.add(m.id);
				}
			}
			chat.groupInvite(g, me, added);
			chat.groupUsers(g, me.id, added);
			chat.groupNotice(g, added, 9);
			return null;
		}
		case "create": {
			// name: the meeting time ("" = now, a call), desc: the member ids, the caller first
			Store.Meeting m = new Store.Meeting();
			m.confid = store.nextMeeting++;
			m.name = or(str(req, "name"), "");
			m.desc = or(str(req, "desc"), "");
			m.creator = me.id;
			String digits = m.name.replaceAll("\\D", "");
			m.time = digits.length() >= 12 ? (digits + "00").substring(0, 14)
					: new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
			m.status = digits.length() >= 12 ? 0 : 1;
			m.members.add(me.id);
			for (String id : m.desc.split(",")) {
				Store.User u = store.users.get(ChatLink.parse(id.trim()));
				if (u != null && !m.members.contains(u.id)) {
					m.members.add(u.id);
				}
			}
			if (m.members.size() < 2) {
				throw new Refused("507", "未选择参与会议人员");
			}
			store.meetings.put(m.confid, m);
			return null;
		}
		case "canclemeeting": {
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
					o.addProperty("conftime", m.time);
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
		case "hospitals": {
			JsonArray list = new JsonArray();
			for (String[] h : store.hospitals) {
				if (h[0].equals(str(req, "province")) && h[1].equals(str(req, "city"))) {
					JsonObject o = new JsonObject();
					o.addProperty("hospitalid", Integer.parseInt(h[2]));
					o.addProperty("hospitalName", h[3]);
					list.add(o);
				}
			}
			return list;
		}
		case "gettoken":
			// a page token bound to the session and the page
			res.addProperty("token", Crypto.md5(store.secret + me.session + str(req, "url")));
			return null;
		case "services": {
			JsonArray list = new JsonArray();
			for (String[] item : store.services) {
				JsonObject o = new JsonObject();
				o.addProperty("title", item[0]);
				o.addProperty("url", base + item[1]);
				o.addProperty("target", item[2]);
				list.add(o);
			}
			res.add("appServiceInfo", list);
			return null;
		}
		default:
			throw new Refused("404", "不支持的接口");
		}
	}

	private JsonObject loginData(Store.User u) throws Exception {
		JsonObject d = userBase(u);
		d.addProperty("voipPwd", u.session);
		d.add("token", store.token(u));
		d.add("lastOSInfo", store.lastOS(u));
		d.add("lgParam", store.loginParam(u));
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
		o.addProperty("gCrtCpyId", g.cpyId);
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
