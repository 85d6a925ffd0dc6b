/*
 * Exercises an in-process LocalServer through four doors the app uses: JSON posts to its REST
 * port, form posts to the health-report endpoints, the encrypted command API on its HTTP port, and
 * the chat link reached by MstpClient. One server is created on first use and shared by every test
 * in the class, so each test registers fresh phone numbers from a static counter to keep its
 * accounts apart. register() reads the verification code straight out of the server's store.
 * login() then binds an Inbox to an MstpClient, and each test reads pushed events from that
 * Inbox's queue in arrival order.
 */
package localserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlero.LORLEROLib;
import com.melmetec.mstplib.ConnectionListener;
import com.melmetec.mstplib.FileCallback;
import com.melmetec.mstplib.LoginInfo;
import com.melmetec.mstplib.MessageListener;
import com.melmetec.mstplib.MstpClient;
import com.melmetec.mstplib.UserInfo;
import com.melmetec.mstplib.message.Message;
import com.melmetec.mstplib.message.MessageStatus;
import com.melmetec.mstplib.message.TextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** The local server's rules as the SDK (MstpClient over the mstpbase stand-in) meets them. */
@RunWith(RobolectricTestRunner.class)
public class LocalServerTest {
	/**
	 * Created by server() on first use and never stopped here, so every test, in whatever order it
	 * runs, meets the accounts left by the others.
	 */
	private static LocalServer server;
	/**
	 * Suffix for generated phone numbers, post-incremented on each use so that no two tests
	 * register the same number on the shared server.
	 */
	private static int phone = 1000;

	/** Events a client gets: received messages and status pushes. */
	static final class Inbox implements MessageListener, ConnectionListener, FileCallback {
		/**
		 * One queue for every callback, so a test sees messages, status strings, connection
		 * changes and file results in the order they arrived. Strings have fixed shapes that the
		 * tests compare against, e.g. "READ <msgId> <from>".
		 */
		final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

		public boolean onMessageRecv(List<Message> list) {
			// Each message of a batch is queued on its own, so next() yields Message objects,
			// never lists.
			events.addAll(list);
			return true;
		}

		public void onMessageStatus(String msgId, MessageStatus status, String from, List<String> list, String group) {
			events.add(status + " " + msgId + " " + from);
		}

		public void onConnected() {
			events.add("connected");
		}

		public void onDisconnected(int reason) {
			events.add("disconnected " + reason);
		}

		public void onDownloadSuccess(String id) {
			events.add("downloaded " + id);
		}

		public void onDownloadFail(String id, int code) {
			events.add("download failed " + code);
		}

		/**
		 * Progress is not queued, so after an upload or download, next() sees only the final
		 * success or failure.
		 */
		public void onDownloadProgress(String id, int progress) {
		}

		public void onUploadSuccess(String id, String fileId) {
			events.add("uploaded " + fileId);
		}

		public void onUploadFail(String id, int code) {
			events.add("upload failed " + code);
		}

		public void onUploadProgress(String id, int progress) {
		}

		Object next() throws Exception {
			// Returns null after ten seconds instead of failing, so a missing event surfaces as a
			// failed assertion on null, or as an exception where the caller casts the result.
			return events.poll(10, TimeUnit.SECONDS);
		}
	}

	/**
	 * Synchronized so that two threads cannot build two servers. The tests never assume a port:
	 * they always ask the server for restPort(), httpPort() or mstpPort().
	 */
	private static synchronized LocalServer server() throws Exception {
		if (server == null) {
			server = new LocalServer(0, 0, 0);
		}
		return server;
	}

	private static JsonObject post(String path, String json) throws Exception {
		// HttpURLConnection throws on an HTTP error status when the reply is read, so a refusal
		// can only be asserted when the server answers normally with an error code in the body.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server().restPort() + "/" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	private static JsonObject register(String phone, boolean rightCode) throws Exception {
		// Asking for a code first leaves one stored for the phone in the server's store; the
		// registration then sends either that code or a fixed wrong value, to provoke a refusal.
		post("HealthComm/memacct/sendVerificationCode", "{\"phone\":\"" + phone + "\",\"type\":1}");
		String code = rightCode ? server().store.codes.get(phone) : "000000x";
		return post("HealthComm/memacct/register", "{\"phone\":\"" + phone + "\",\"verifyCode\":\"" + code
				+ "\",\"password\":\"pw\",\"nickName\":\"n" + phone + "\"}");
	}

	/** A command of the encrypted API as the app sends it: gzip, AES under the session, Base64. */
	private static JsonObject command(JsonObject user, String path, String json) throws Exception {
		// The user's session string from lgParam serves as the key, so each user's commands are
		// encrypted under that user's own session.
		String session = user.getAsJsonObject("lgParam").get("session").getAsString();
		// The same fixed IV is used to encrypt the request and to decrypt the reply.
		byte[] iv = "mstpexamplecomcn".getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream gz = new ByteArrayOutputStream();
		try (GZIPOutputStream z = new GZIPOutputStream(gz)) {
			z.write(json.getBytes(StandardCharsets.UTF_8));
		}
		byte[] enc = LORLEROLib.getInstance().cryptEncrypt(0x11, session.getBytes(), iv, gz.toByteArray(), 0);
		// The envelope marks the data as zipped and sends an empty key. The whole JSON then
		// travels URL-encoded as the single form field bdata.
		String bdata = "{\"zip\":1,\"key\":\"\",\"data\":\"" + Base64.getEncoder().encodeToString(enc) + "\"}";
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server().httpPort() + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("bdata=" + URLEncoder.encode(bdata, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		JsonObject ack = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		// The reply's data field is decrypted with the same arguments as the request and
		// gunzipped. It is then replaced by its parsed JSON, so callers read ack.data as an object
		// while code stays at the top level.
		byte[] data = LORLEROLib.getInstance().cryptDecrypt(0x11, session.getBytes(), iv, Base64.getDecoder().decode(ack.get("data").getAsString()), 0);
		ack.add("data", JsonParser.parseString(new String(new GZIPInputStream(new java.io.ByteArrayInputStream(data)).readAllBytes(), StandardCharsets.UTF_8)));
		return ack;
	}

	/** Registers a user and logs his client in to the chat link. */
	private static MstpClient login(Inbox inbox) throws Exception {
		// Each call takes the next number, e.g. "139" + 1000 gives 1391000 and the next call gives
		// 1391001. The data object of the reply carries the token and lgParam used later.
		return login(inbox, register("139" + phone++, true).getAsJsonObject("data"));
	}

	/**
	 * The client is built from the token's appId and mstpId, pointed at the local chat port, and
	 * given a LoginInfo filled from the token's expiry, creation time and signature. The listeners
	 * are set before login(), so the connection event is queued; consuming it here leaves only
	 * later events for the test.
	 */
	private static MstpClient login(Inbox inbox, JsonObject user) throws Exception {
		JsonObject token = user.getAsJsonObject("token");
		MstpClient c = MstpClient.getInstance(RuntimeEnvironment.getApplication(),
				new UserInfo(token.get("appId").getAsString(), token.get("mstpId").getAsString()));
		c.setConfig("mstp_host", "127.0.0.1");
		c.setConfig("mstp_port", String.valueOf(server().mstpPort()));
		c.setConnectionListener(inbox);
		c.setMessageListener(inbox);
		c.setFileCallback(inbox);
		LoginInfo info = new LoginInfo();
		info.setExpireTime(Long.parseLong(token.get("exptime").getAsString()));
		info.setCreationTime(Long.parseLong(token.get("creationTime").getAsString()));
		info.setServerSignature(token.get("signature").getAsString());
		assertEquals(0, c.login(info));
		assertEquals("connected", inbox.next());
		return c;
	}

	/**
	 * A single-recipient plain-text "hello" addressed by mstpId; sendMessage returns the id that
	 * the peer then sees on the message.
	 */
	private static Message text(MstpClient from, MstpClient to) {
		Message m = new Message();
		m.setFrom(from.getMstpId());
		m.addTo(to.getMstpId());
		m.addMessageBody(new TextMessageBody("text/plain", "hello"));
		return m;
	}

	@Test
	public void messageReachesPeerAndReadReceiptComesBack() throws Exception {
		Inbox a = new Inbox();
		Inbox b = new Inbox();
		MstpClient ca = login(a);
		MstpClient cb = login(b);
		String id = ca.sendMessage(text(ca, cb));
		Message got = (Message) b.next();
		assertEquals(id, got.getMsgId());
		assertEquals(ca.getMstpId(), got.getFrom());
		assertEquals("hello", ((TextMessageBody) got.getBodies().get(0)).getContent());
		cb.haveReadMessage(List.of(id), ca.getMstpId());
		assertEquals("READ " + id + " " + cb.getMstpId(), a.next());
	}

	@Test
	public void revokeReachesPeerOnlyFromSender() throws Exception {
		Inbox a = new Inbox();
		Inbox b = new Inbox();
		MstpClient ca = login(a);
		MstpClient cb = login(b);
		String id = ca.sendMessage(text(ca, cb));
		assertTrue(b.next() instanceof Message);
		// b revokes first, a message it did not send, and a must never hear of it. a's own revoke
		// reaches b as a REVOKE status naming a, and a gets nothing within a second.
		cb.revokeMessage(id, ca.getMstpId());
		ca.revokeMessage(id, cb.getMstpId());
		assertEquals("REVOKE " + id + " " + ca.getMstpId(), b.next());
		assertNull(a.events.poll(1, TimeUnit.SECONDS));
	}

	@Test
	public void offlineMessageWaitsForLogin() throws Exception {
		Inbox a = new Inbox();
		MstpClient ca = login(a);
		Inbox b = new Inbox();
		MstpClient cb = login(b);
		cb.logout();
		// b is logged out, so nothing may arrive within a second. Logging in again with b's stored
		// LoginInfo must deliver the waiting message along with the connection.
		String id = ca.sendMessage(text(ca, cb));
		assertNull(b.events.poll(1, TimeUnit.SECONDS));
		LoginInfo again = cb.getLoginInfo();
		assertEquals(0, cb.login(again));
		// the stand-in may report the connection and the waiting message in either order
		List<Object> got = List.of(b.next(), b.next());
		assertTrue(got.contains("connected"));
		assertTrue(got.stream().anyMatch(e -> e instanceof Message && id.equals(((Message) e).getMsgId())));
	}

	@Test
	public void accountAndMstpIdLookups() throws Exception {
		Inbox a = new Inbox();
		MstpClient ca = login(a);
		// The list also holds the extra id "1"; the known id still maps to its account. Looking
		// that account up must give back the same mstpId, and an unknown account gives null rather
		// than an empty map.
		String account = ca.queryAccountById(List.of(ca.getMstpId(), "1")).get(ca.getMstpId());
		assertEquals(ca.getMstpId(), ca.queryIdByAccount(List.of(account)).get(account));
		assertNull(ca.queryIdByAccount(List.of("999")));
	}

	@Test
	public void redEnvelopeIsPushedAndGrabbedOnce() throws Exception {
		JsonObject a = register("139" + phone++, true).getAsJsonObject("data");
		JsonObject b = register("139" + phone++, true).getAsJsonObject("data");
		Inbox bi = new Inbox();
		login(bi, b);
		// a sends b, addressed by b's userId, one envelope of amount 100 and count 1. b's client
		// must receive it as a chat message from a's appId whose text contains pushRedPacket.
		JsonObject sent = command(a, "/redPacket.sendRP", "{\"rangType\":1,\"rangInfo\":{\"rcvUAId\":"
				+ b.get("userId") + "},\"rpType\":1,\"amount\":100,\"count\":1,\"mark\":\"hi\"}");
		assertEquals("0", sent.get("code").getAsString());
		Message push = (Message) bi.next();
		assertEquals(a.getAsJsonObject("token").get("appId").getAsString(), push.getFrom());
		assertTrue(((TextMessageBody) push.getBodies().get(0)).getContent().contains("pushRedPacket"));
		// rpId is copied from the send reply as a JSON element, keeping its type. The first grab
		// must return all 100; a second grab of the same envelope is refused with 1102.
		String grab = "{\"rpId\":" + sent.getAsJsonObject("data").get("rpId") + "}";
		assertEquals(100, command(b, "/redPacket.receiveRP", grab).getAsJsonObject("data").get("amount").getAsInt());
		assertEquals("1102", command(b, "/redPacket.receiveRP", grab).get("code").getAsString());
	}

	@Test
	public void wrongVerificationCodeIsRefused() throws Exception {
		// A wrong code is refused with 1002, the right code registers with 200, and registering
		// the same number again gives 1001.
		JsonObject res = register("13700000001", false);
		assertEquals("1002", res.get("responseCode").getAsString());
		JsonObject u = register("13700000001", true);
		assertEquals("200", u.get("responseCode").getAsString());
		assertEquals("1001", register("13700000001", true).get("responseCode").getAsString());
		// the command API's phone check (GetPhoneNumber) tells a taken number from a free one
		String check = "{\"userPhone\":\"1370000000";
		assertEquals("101", code(command(u.getAsJsonObject("data"), "/user.checkUserPhone", check + "1\"}")));
		assertEquals("0", code(command(u.getAsJsonObject("data"), "/user.checkUserPhone", check + "2\"}")));
	}

	@Test
	public void forgedSignatureIsRefused() throws Exception {
		// Only the expiry and a made-up signature are set. login() must return -207, the same
		// value must arrive as the disconnection reason, and the client must stay unconnected.
		JsonObject token = register("13800000001", true).getAsJsonObject("data").getAsJsonObject("token");
		MstpClient c = MstpClient.getInstance(RuntimeEnvironment.getApplication(),
				new UserInfo(token.get("appId").getAsString(), token.get("mstpId").getAsString()));
		c.setConfig("mstp_host", "127.0.0.1");
		c.setConfig("mstp_port", String.valueOf(server().mstpPort()));
		Inbox inbox = new Inbox();
		c.setConnectionListener(inbox);
		LoginInfo info = new LoginInfo();
		info.setExpireTime(Long.parseLong(token.get("exptime").getAsString()));
		info.setServerSignature("forged");
		assertEquals(-207, c.login(info));
		assertEquals("disconnected -207", inbox.next());
		assertTrue(!c.isConnected());
	}

	@Test
	public void uploadedFileDownloadsAgain() throws Exception {
		Inbox a = new Inbox();
		MstpClient ca = login(a);
		File src = File.createTempFile("upload", ".txt");
		Files.write(src.toPath(), "file body".getBytes(StandardCharsets.UTF_8));
		// The file id is taken from the upload success event by cutting off the "uploaded "
		// prefix.
		assertNotNull(ca.uploadFile(src.getPath(), null));
		String fileId = ((String) a.next()).substring("uploaded ".length());
		File dst = new File(src.getParent(), "down/" + src.getName());
		// The copy goes into a down/ folder beside the temporary file. Success must name the
		// transfer id that downloadFile returned, and the content must match. An unknown file id
		// must fail with -402.
		String tid = ca.downloadFile(fileId, dst.getPath(), null);
		assertEquals("downloaded " + tid, a.next());
		assertEquals("file body", new String(Files.readAllBytes(dst.toPath()), StandardCharsets.UTF_8));
		ca.downloadFile("missing", dst.getPath(), null);
		assertEquals("download failed -402", a.next());
	}

	private static JsonObject rest(JsonObject user, String path, String fields) throws Exception {
		// userId and lgParam are inserted as JSON elements. fields goes right after lgParam, so a
		// non-empty value must start with a comma, e.g. ",\"id\":5".
		return post(path, "{\"userId\":" + user.get("userId") + ",\"lgParam\":" + user.get("lgParam") + fields + "}");
	}

	private static String code(JsonObject ack) {
		// The register and m/ endpoints report their status in responseCode, while the command API
		// reports it in code. This reads whichever is present, so one assertion fits both.
		return ack.has("responseCode") ? ack.get("responseCode").getAsString() : ack.get("code").getAsString();
	}

	/** Waits for the next message that is a server push (from the app server) or a notice tagged flag. */
	private static String nextPush(Inbox inbox, String flag) throws Exception {
		Message m = (Message) inbox.next();
		assertNotNull(m);
		// A flag of null asserts that the message has no extraInfo, either because it has no
		// extension attributes at all or because it lacks that key.
		assertEquals(flag, m.getExtAttrs() == null ? null : m.getExtAttrs().get("extraInfo"));
		return ((TextMessageBody) m.getBodies().get(0)).getContent();
	}

	@Test
	public void friendRequestAndConsentReachTheOtherSide() throws Exception {
		JsonObject a = register("139" + phone++, true).getAsJsonObject("data");
		JsonObject b = register("139" + phone++, true).getAsJsonObject("data");
		Inbox ai = new Inbox();
		Inbox bi = new Inbox();
		login(ai, a);
		login(bi, b);
		// Agreeing before any request is refused with 1006. After a's request, b must get a push
		// tagged FR naming a as sender. b's consent then succeeds, a gets a push tagged FA with
		// b's id, and a's friend list contains b's kxID.
		assertEquals("1006", code(rest(b, "m/agreeAdd", ",\"id\":" + a.get("userId"))));
		assertEquals("200", code(rest(a, "m/applyForAdd", ",\"id\":" + b.get("userId") + ",\"type\":0,\"frText\":\"hi\"")));
		assertTrue(nextPush(bi, "FR").contains("\"senderUserId\":\"" + a.get("userId").getAsString() + "\""));
		assertEquals("200", code(rest(b, "m/agreeAdd", ",\"id\":" + a.get("userId"))));
		assertTrue(nextPush(ai, "FA").contains("\"friendid\":" + b.get("userId")));
		assertTrue(rest(a, "m/listFriend", "").get("data").getAsString().contains(b.get("kxID").getAsString()));
	}

	@Test
	public void loginRules() throws Exception {
		// five wrong passwords lock the account until the manager of a company it is in unlocks it
		JsonObject boss = register("139" + phone++, true).getAsJsonObject("data");
		String p = "139" + phone++;
		JsonObject u = register(p, true).getAsJsonObject("data");
		String wrong = "{\"userAccount\":\"" + p + "\",\"userPassword\":\"bad\"}";
		// The first four wrong passwords answer 106. The fifth answers 103, and from then on even
		// the right password answers 103.
		for (int i = 0; i < 4; i++) {
			assertEquals("106", code(post("m/login", wrong)));
		}
		assertEquals("103", code(post("m/login", wrong)));
		assertEquals("103", code(post("m/login", "{\"userAccount\":\"" + p + "\",\"userPassword\":\"pw\"}")));
		String cpy = "\"cpyId\":" + boss.get("userId");
		// boss's userId is passed as the company id. After u is added by phone, u's attempt to
		// unlock itself is refused with 313, while boss's attempt succeeds.
		assertEquals("0", code(command(boss, "/company.addUser", "{" + cpy + ",\"userList\":[{\"uPhone\":\"" + p + "\"}]}")));
		assertEquals("313", code(command(u, "/company.unLockUser", "{" + cpy + ",\"ulkUAId\":" + u.get("userId") + "}")));
		assertEquals("0", code(command(boss, "/company.unLockUser", "{" + cpy + ",\"ulkUAId\":" + u.get("userId") + "}")));
		// u is replaced with this login's data, so the commands below use its new session.
		u = post("m/login", "{\"userAccount\":\"" + p + "\",\"userPassword\":\"pw\"}").getAsJsonObject("data");
		// a device the account has not used needs a verification code
		String login = "{\"userPhone\":\"" + p + "\",\"userPwd\":\"pw\",\"IMEI\":\"";
		// IMEI "one" is accepted first. "two" then answers 121, while "one" is still accepted
		// afterwards.
		assertEquals("0", code(command(u, "/user.login", login + "one\"}")));
		assertEquals("121", code(command(u, "/user.login", login + "two\"}")));
		assertEquals("0", code(command(u, "/user.login", login + "one\"}")));
	}

	@Test
	public void passwordResetBySecurityAnswers() throws Exception {
		String p = "139" + phone++;
		JsonObject u = register(p, true).getAsJsonObject("data");
		// Left open inside the answer string; each use appends an answer and the closing quote and
		// brackets.
		String reset = "{\"uPhone\":\"" + p + "\",\"rstType\":2,\"newPwd\":\"new\",\"sQAList\":[{\"sRustId\":2,\"sAnswer\":\"";
		// With no questions set, the list answers 123. After setSecret answers question 2 with
		// "cat", the list holds question 2.
		assertEquals("123", code(command(u, "/user.getUserPwdQuestionList", "{\"uPhone\":\"" + p + "\"}")));
		command(u, "/user.setSecret", "{\"sQAList\":[{\"sRustId\":2,\"sAnswer\":\"cat\"}]}");
		assertEquals(2, command(u, "/user.getUserPwdQuestionList", "{\"uPhone\":\"" + p + "\"}").getAsJsonObject("data")
				.getAsJsonArray("sRustList").get(0).getAsJsonObject().get("sRustId").getAsInt());
		// A wrong answer is refused with 124 and the right one succeeds. The REST login must then
		// accept the new password.
		assertEquals("124", code(command(u, "/user.resetUserPWD", reset + "dog\"}]}")));
		assertEquals("0", code(command(u, "/user.resetUserPWD", reset + "cat\"}]}")));
		assertEquals("200", code(post("m/login", "{\"userAccount\":\"" + p + "\",\"userPassword\":\"new\"}")));
	}

	@Test
	public void groupMembersRemovedByTheCreatorOnlyAndTold() throws Exception {
		JsonObject a = register("139" + phone++, true).getAsJsonObject("data");
		JsonObject b = register("139" + phone++, true).getAsJsonObject("data");
		Inbox bi = new Inbox();
		login(bi, b);
		// a creates a group under its own userId as the company, with b as a member. b must
		// receive a pushGroupInvite notice that carries no extraInfo.
		JsonObject g = command(a, "/group.createGroup", "{\"cpyId\":" + a.get("userId") + ",\"gType\":1,\"gName\":\"g\","
				+ "\"gCUList\":[{\"UAIdList\":[" + b.get("userId") + "]}]}").getAsJsonObject("data");
		assertTrue(nextPush(bi, null).contains("pushGroupInvite"));
		String del = "{\"gId\":" + g.get("gId") + ",\"delUAId\":" + b.get("userId") + "}";
		// b removing itself is refused with 206 and a removing b succeeds. b is told with
		// pushGroupDel, and b's later query for the group answers 202.
		assertEquals("206", code(command(b, "/group.delUser", del)));
		assertEquals("0", code(command(a, "/group.delUser", del)));
		assertTrue(nextPush(bi, null).contains("pushGroupDel"));
		assertEquals("202", code(command(b, "/group.getGroupInfo", "{\"gId\":" + g.get("gId") + "}")));
	}

	@Test
	public void orgTreeRulesAndVersions() throws Exception {
		JsonObject a = register("139" + phone++, true).getAsJsonObject("data");
		String cpy = "{\"cpyId\":" + a.get("userId");
		// A parent id of 9 is refused with 326. Then d is created under org 1 and t under d, a
		// second d under org 1 is refused with 327, and deleting d while t sits under it is
		// refused with 331.
		assertEquals("326", code(command(a, "/company.addOrganization", cpy + ",\"orgInfo\":{\"orgName\":\"x\",\"pOrgId\":9}}")));
		int dept = command(a, "/company.addOrganization", cpy + ",\"orgInfo\":{\"orgName\":\"d\",\"pOrgId\":1}}")
				.getAsJsonObject("data").get("orgId").getAsInt();
		command(a, "/company.addOrganization", cpy + ",\"orgInfo\":{\"orgName\":\"t\",\"pOrgId\":" + dept + "}}");
		assertEquals("327", code(command(a, "/company.addOrganization", cpy + ",\"orgInfo\":{\"orgName\":\"d\",\"pOrgId\":1}}")));
		assertEquals("331", code(command(a, "/company.delOrganization", cpy + ",\"delOrgId\":" + dept + "}")));
		// A download from version 0 must list three orgs in its first opList entry. Asking again
		// from the orgVersion it returned must list no changes.
		JsonObject orgs = command(a, "/user.downloadCpyOrganization", cpy + ",\"lOrgVersion\":0}").getAsJsonObject("data").getAsJsonObject("orgInfo");
		assertEquals(3, orgs.getAsJsonArray("opList").get(0).getAsJsonObject().getAsJsonArray("orgList").size());
		assertEquals(0, command(a, "/user.downloadCpyOrganization", cpy + ",\"lOrgVersion\":" + orgs.get("orgVersion") + "}")
				.getAsJsonObject("data").getAsJsonObject("orgInfo").getAsJsonArray("opList").size());
	}

	@Test
	public void healthReportsPerUserNewestFirstAndKeyCheckRefused() throws Exception {
		// The body ends with reportId=r, so save + 1 and save + 2 store reports r1 and r2 for the
		// same third-party user.
		String save = "thirdUserId=u1&resultjson=" + URLEncoder.encode("{\"bp\":\"80,120\",\"hr\":\"70\"}", "UTF-8") + "&reportId=r";
		form("pulse/save3rdOrgCheckReport", save + 1);
		form("pulse/save3rdOrgCheckReport", save + 2);
		// A one-item page must show the newer r2 first and count two pages. r1's bp of "80,120"
		// must come back as systolicPressure 120, an unknown id gives 4004, and any service key is
		// refused.
		JsonObject page = form("pulse/getReportListBy3rdUserId", "thirdUserId=u1&currentPage=1&pageSize=1").getAsJsonObject("data");
		assertEquals("r2", page.getAsJsonArray("dataList").get(0).getAsJsonObject().get("id").getAsString());
		assertEquals(2, page.get("totalPageNumber").getAsInt());
		assertEquals(120, form("pulse/getReport", "reportId=r1").getAsJsonObject("data").get("systolicPressure").getAsInt());
		assertEquals(4004, form("pulse/getReport", "reportId=none").get("code").getAsInt());
		assertEquals(false, form("pulse/check3rdOrgServiceKey", "serviceKey=any").get("success").getAsBoolean());
	}

	private static JsonObject form(String path, String body) throws Exception {
		// Like post(), but the body is sent as an already encoded form, for the pulse endpoints.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server().restPort() + "/" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
	}
}
