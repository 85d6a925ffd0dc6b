/*
 * Holds the whole state of the local server in memory: users, companies, groups, meetings,
 * messages, files, red envelopes and announcements, each in an insertion-ordered map keyed by an
 * id that comes from a counter field. Users and groups both draw their mstp ids from the one
 * nextMstp counter. The byPhone, byMstp, byKx and byMstpGroup lookups scan every entry in order
 * and return the first match, or null if none matches. The signature and token depend on the
 * loginTime and exptime that login sets, so login must run before either is built.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** The server's state, kept in memory. Callers lock on the store. */
final class Store {
	/** The app server's own mstpId: messages from it are pushes. */
	static final String APP_ID = "10000";
	/** Wrong passwords in a row that lock an account. */
	static final int MAX_FAILURES = 5;

	static final class User {
		int id;
		String phone, pwd, nickName, kxID, sex = "0", area = "", sign = "", headImg = "", mstpId, session;
		String userType = "0", realName, idCard, email = ""; // userType "0" until real-name certified, then "1"
		long loginTime, exptime, lastLogin;
		int iconId, failures;
		JsonArray icons; // the icon list as the app uploaded it
		double lon, lat;
		boolean located;
		final Map<Integer, String> friends = new LinkedHashMap<>(); // friend id -> remark
		final Map<Integer, String> requests = new LinkedHashMap<>(); // applicant id -> text
		final Set<Long> silent = new LinkedHashSet<>();
		final Map<Integer, JsonObject> favourites = new LinkedHashMap<>(); // fileId -> file info
		final Map<Integer, String> secrets = new LinkedHashMap<>(); // question id -> answer
		final Map<String, JsonObject> terminals = new LinkedHashMap<>(); // IMEI -> terminal info
	}

	/** A company; every user also has his own space, a company whose id is his user id. */
	static final class Company {
		int cpyId, creator, orgVersion = 1, addrVersion = 1, nextOrg = 2, nextPost = 1;
		String name;
		final Map<Integer, String[]> orgs = new LinkedHashMap<>(); // orgId -> {name, parentId}
		final Set<Integer> deletedOrgs = new LinkedHashSet<>();
		final Map<Integer, String[]> posts = new LinkedHashMap<>(); // postId -> {name, desc}
		final Map<Integer, JsonObject> members = new LinkedHashMap<>(); // UAId -> user info as the app sent it
		final Set<Integer> deletedMembers = new LinkedHashSet<>();

		boolean active(int uaId) {
			JsonObject m = members.get(uaId);
			return m != null && m.get("isActive").getAsInt() == 1;
		}

		/** The org ids a member belongs to. */
		List<Integer> orgsOf(int uaId) {
			List<Integer> ids = new ArrayList<>();
			JsonObject m = members.get(uaId);
			for (JsonElement o : m != null && m.has("orgList") ? m.getAsJsonArray("orgList") : new JsonArray()) {
				ids.add(o.getAsJsonObject().get("orgId").getAsInt());
			}
			return ids;
		}
	}

	static final class Group {
		int gId, type, creator, cpyId, level, status;
		String mstpGId, name, intro = "", image = "", announcement = "";
		long created;
		JsonObject ext = new JsonObject(); // meeting data: startTime, duration, site, convenerId, issue, ...
		final Map<Integer, Boolean> members = new LinkedHashMap<>(); // user id -> manager
		final Map<Integer, Integer> msgTypes = new LinkedHashMap<>(); // user id -> receive type
		final Set<Integer> silenced = new LinkedHashSet<>();
		final Map<Integer, Integer> answers = new LinkedHashMap<>(); // meeting invite results
		final Map<Integer, String> feedback = new LinkedHashMap<>();
	}

	static final class Meeting {
		int confid, creator, status;
		String name, desc, time;
		final List<Integer> members = new ArrayList<>();
	}

	static final class Msg {
		String id, from, group, json;
		final Set<String> to = new LinkedHashSet<>();
		final Set<String> readBy = new LinkedHashSet<>();
		boolean revoked;
	}

	static final class RedEnvelope {
		int rpId, sender, amount, count, rpType, gId;
		String mark;
		long createTime;
		final Set<Integer> receivers = new LinkedHashSet<>();
		final Map<Integer, long[]> grabbed = new LinkedHashMap<>(); // user id -> {amount, time}
	}

	final Map<Integer, User> users = new LinkedHashMap<>();
	final Map<String, String> codes = new LinkedHashMap<>(); // phone -> last code sent
	final Map<Integer, Company> companies = new LinkedHashMap<>();
	final Map<Integer, Group> groups = new LinkedHashMap<>();
	final Map<Integer, Meeting> meetings = new LinkedHashMap<>();
	final Map<String, Msg> messages = new LinkedHashMap<>();
	final Map<String, byte[]> files = new LinkedHashMap<>();
	final Map<Integer, RedEnvelope> envelopes = new LinkedHashMap<>();
	final Map<Integer, String[]> announcements = new LinkedHashMap<>(); // annId -> {cpyId, sender, title, content, time}
	final Map<String, JsonObject> reports = new LinkedHashMap<>(); // health report id -> report
	final List<String[]> feedback = new ArrayList<>();
	final List<JsonObject> reviews = new ArrayList<>();
	int nextUser = 100001, nextGroup = 1, nextMeeting = 1, nextRp = 1, nextAnn = 1, nextCompany = 1, nextFile = 1, nextIcon = 1;
	long nextMstp = 20001;
	final String secret = UUID.randomUUID().toString();
	/** The home grid's services: {title, page on this server, target}. */
	final String[][] services = {{"血压测量", "hpm.html", "hpm"}, {"关爱社区", "hcservice-carecommunity-website/pages/app/index.jsp", "carecommunity"}};
	/** The web pages the app opens, stood in for by plain pages: {title, page on this server}. */
	final String[][] pages = {{"办公 (OA)", "oa/index.html"}, {"我的订单", "hcservice-carecommunity-website/pages/app/myorder.jsp"},
			{"关爱社区", services[1][1]}, {"血压测量", services[0][1]}};
	/** The hospitals a doctor can apply for: {province, city, hospitalid, hospitalName}. */
	final String[][] hospitals = {{"广东", "深圳", "1", "深圳市人民医院"}, {"广东", "深圳", "2", "深圳市中医院"},
			{"广东", "广州", "3", "广州市第一人民医院"}, {"上海", "上海", "4", "上海市第六人民医院"}};

	User byPhone(String phone) {
		for (User u : users.values()) {
			if (u.phone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	User byMstp(String mstpId) {
		for (User u : users.values()) {
			if (u.mstpId.equals(mstpId)) {
				return u;
			}
		}
		return null;
	}

	User byKx(String kxID) {
		for (User u : users.values()) {
			if (u.kxID.equals(kxID)) {
				return u;
			}
		}
		return null;
	}

	Group byMstpGroup(String mstpGId) {
		for (Group g : groups.values()) {
			if (g.mstpGId.equals(mstpGId)) {
				return g;
			}
		}
		return null;
	}

	/** Sends a code as an SMS would: printed to the server's output. */
	String sendCode(String phone) {
		String code = String.format("%05d", (int) (Math.random() * 100000)); // the login screen takes 5 characters
		codes.put(phone, code);
		System.out.println("[sms] verification code for " + phone + ": " + code);
		return code;
	}

	/** A code is good once. */
	boolean checkCode(String phone, String code) {
		boolean ok = code != null && code.equals(codes.get(phone));
		if (ok) {
			codes.remove(phone);
		}
		return ok;
	}

	/**
	 * Checks a password (md5 hex as the app stores it, or plain): "0" when right, "106" when
	 * wrong, "103" once MAX_FAILURES wrong ones in a row have locked the account.
	 */
	String checkPassword(User u, String pwd) throws Exception {
		if (u.failures >= MAX_FAILURES) {
			return "103";
		}
		if (pwd != null && (u.pwd.equalsIgnoreCase(pwd) || u.pwd.equals(Crypto.md5(pwd)))) {
			u.failures = 0;
			return "0";
		}
		return ++u.failures >= MAX_FAILURES ? "103" : "106";
	}

	/** A password as kept: the md5 hex the app sends, or the md5 of a plain one. */
	static String hash(String pwd) throws Exception {
		return pwd.matches("[0-9a-fA-F]{32}") ? pwd.toLowerCase() : Crypto.md5(pwd);
	}

	User register(String phone, String pwd, String nickName, String sex) throws Exception {
		User u = new User();
		u.id = nextUser++;
		u.phone = phone;
		u.pwd = hash(pwd);
		u.nickName = nickName == null || nickName.isEmpty() ? phone : nickName;
		u.kxID = "kx" + u.id;
		u.sex = sex == null ? "0" : sex;
		u.mstpId = String.valueOf(nextMstp++);
		users.put(u.id, u);
		return u;
	}

	/** Starts a session: a new session id and a chat token signature. */
	void login(User u) {
		u.lastLogin = u.loginTime;
		u.session = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		u.loginTime = System.currentTimeMillis();
		u.exptime = u.loginTime + 7L * 24 * 3600 * 1000;
	}

	String signature(User u) throws Exception {
		return Crypto.md5(secret + u.mstpId + u.exptime + u.loginTime);
	}

	/** The chat token of a session as the app's Token reads it. */
	JsonObject token(User u) throws Exception {
		JsonObject token = new JsonObject();
		token.addProperty("appId", APP_ID);
		token.addProperty("mstpId", u.mstpId);
		token.addProperty("exptime", String.valueOf(u.exptime));
		token.addProperty("creationTime", String.valueOf(u.loginTime));
		token.addProperty("signature", signature(u));
		return token;
	}

	/** The previous login: its time and the terminal last heard of. */
	JsonObject lastOS(User u) {
		JsonObject os = new JsonObject();
		JsonObject t = null;
		for (JsonObject x : u.terminals.values()) {
			t = x;
		}
		os.addProperty("operatePlatform", t == null ? "" : t.get("operatePlatform").getAsString());
		os.addProperty("oS", t == null ? "" : t.get("oS").getAsString());
		os.addProperty("os", t == null ? "" : t.get("oS").getAsString());
		os.addProperty("machineType", t == null ? "" : t.get("machineType").getAsString());
		os.addProperty("lastLoginDate", u.lastLogin == 0 ? ""
				: new java.text.SimpleDateFormat("yyyyMMdd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date(u.lastLogin)));
		return os;
	}

	JsonObject loginParam(User u) {
		JsonObject lg = new JsonObject();
		lg.addProperty("session", u.session);
		lg.addProperty("seq", 1);
		return lg;
	}

	/** A company by id; a user's own space is made on first use. */
	Company company(int cpyId, User me) {
		Company c = companies.get(cpyId);
		if (c == null && cpyId == me.id) {
			c = newCompany(cpyId, me.nickName, me);
		}
		return c;
	}

	Company newCompany(int cpyId, String name, User creator) {
		Company c = new Company();
		c.cpyId = cpyId;
		c.name = name;
		c.creator = creator.id;
		c.orgs.put(1, new String[] {name, "0"});
		JsonObject m = new JsonObject();
		m.addProperty("UAId", creator.id);
		m.addProperty("uName", creator.nickName);
		m.addProperty("sex", "男".equals(creator.sex) ? 1 : 0);
		JsonArray orgs = new JsonArray();
		JsonObject org = new JsonObject();
		org.addProperty("orgId", 1);
		orgs.add(org);
		m.add("orgList", orgs);
		m.addProperty("isActive", 1);
		c.members.put(creator.id, m);
		companies.put(cpyId, c);
		return c;
	}

	Group createGroup(User creator, List<Integer> ids, int type, String name) {
		Group g = new Group();
		g.gId = nextGroup++;
		g.mstpGId = String.valueOf(nextMstp++);
		g.type = type;
		g.creator = creator.id;
		g.cpyId = creator.id;
		g.created = System.currentTimeMillis();
		g.members.put(creator.id, true);
		StringBuilder n = new StringBuilder(creator.nickName);
		for (int id : ids) {
			User m = users.get(id);
			if (m != null && !g.members.containsKey(id)) {
				g.members.put(id, false);
				n.append('、').append(m.nickName);
			}
		}
		g.name = name != null && !name.isEmpty() ? name : n.toString();
		groups.put(g.gId, g);
		return g;
	}

	/** Private key blob for the LORLEROLib stand-in. */
	static String privateKey(String identity, long notBefore) {
		String key = "IBCKEY\n" + identity + "\n1\n" + identity.hashCode() + "\n" + notBefore / 1000 + "\n"
				+ (notBefore / 1000 + 365L * 24 * 3600);
		return java.util.Base64.getEncoder().encodeToString(key.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}
}
