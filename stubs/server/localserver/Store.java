package localserver;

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
	static final int CPY_ID = 1;

	static final class User {
		int id;
		String phone, pwd, nickName, kxID, sex = "0", area = "", sign = "", headImg = "", mstpId, session;
		String userType = "1", realName;
		long loginTime, exptime;
		int iconId;
		final Map<Integer, String> friends = new LinkedHashMap<>(); // friend id -> remark
		final Map<Integer, String> requests = new LinkedHashMap<>(); // applicant id -> text
		final Set<String> silent = new LinkedHashSet<>();
		final List<Object[]> favourites = new ArrayList<>(); // {fileId, json}
	}

	static final class Group {
		int gId, type, creator;
		String mstpGId, name, intro = "", image = "", announcement = "";
		long created;
		final Map<Integer, Boolean> members = new LinkedHashMap<>(); // user id -> manager
	}

	static final class Meeting {
		int confid, creator, status;
		String name, desc, site = "";
		long time;
		int duration;
		final List<Integer> members = new ArrayList<>();
		final Map<Integer, Integer> answers = new LinkedHashMap<>();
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
		final Map<Integer, Integer> grabbed = new LinkedHashMap<>();
	}

	final Map<Integer, User> users = new LinkedHashMap<>();
	final Map<String, String> codes = new LinkedHashMap<>(); // phone -> last code sent
	final Map<Integer, Group> groups = new LinkedHashMap<>();
	final Map<Integer, Meeting> meetings = new LinkedHashMap<>();
	final Map<String, Msg> messages = new LinkedHashMap<>();
	final Map<String, byte[]> files = new LinkedHashMap<>();
	final Map<Integer, RedEnvelope> envelopes = new LinkedHashMap<>();
	final Map<Integer, String[]> announcements = new LinkedHashMap<>(); // annId -> {sender, title, content, time}
	final Map<Integer, String[]> orgs = new LinkedHashMap<>(); // orgId -> {name, parentId}
	final Map<Integer, String[]> posts = new LinkedHashMap<>(); // postId -> {name}
	final List<String[]> feedback = new ArrayList<>();
	int nextUser = 100001, nextGroup = 1, nextMeeting = 1, nextRp = 1, nextAnn = 1;
	long nextMstp = 20001;
	final String secret = UUID.randomUUID().toString();

	Store() {
		orgs.put(1, new String[] {"本单位", "0"});
	}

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

	User bySession(String session) {
		for (User u : users.values()) {
			if (session != null && session.equals(u.session)) {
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
		String code = String.format("%06d", (int) (Math.random() * 1000000));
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

	User register(String phone, String pwdMd5, String nickName, String sex) {
		User u = new User();
		u.id = nextUser++;
		u.phone = phone;
		u.pwd = pwdMd5;
		u.nickName = nickName == null || nickName.isEmpty() ? phone : nickName;
		u.kxID = "kx" + u.id;
		u.sex = sex == null ? "0" : sex;
		u.mstpId = String.valueOf(nextMstp++);
		users.put(u.id, u);
		return u;
	}

	/** Starts a session: a new session id and a chat token signature. */
	void login(User u) {
		u.session = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		u.loginTime = System.currentTimeMillis();
		u.exptime = u.loginTime + 7L * 24 * 3600 * 1000;
	}

	String signature(User u) throws Exception {
		return Crypto.md5(secret + u.mstpId + u.exptime + u.loginTime);
	}

	Group createGroup(User creator, List<Integer> ids, int type, String name) {
		Group g = new Group();
		g.gId = nextGroup++;
		g.mstpGId = String.valueOf(nextMstp++);
		g.type = type;
		g.creator = creator.id;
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
		g.name = name != null ? name : n.toString();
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
