package com.melmetec.mstplib;

import android.util.Base64;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native library libmstpbase (the natives of MstpClient and JniLog).
 * Speaks JSON lines over a TCP socket to the chat server at mstp_host:mstp_port (the local
 * server in stubs/server) and calls MstpClient's callback* methods by name, as the library does.
 */
public final class MstpBase {
	private static final String TAG = "mstpbase";
	private static final AtomicLong NEXT = new AtomicLong(1);
	private static final Map<Long, Link> LINKS = new ConcurrentHashMap<>();
	private static final long ROUND_TRIP_MS = 50;

	private MstpBase() {
	}

	static void loadLibrary(String name) {
		Log.i(TAG, "stand-in for lib" + name);
	}

	static int initSdk() {
		return 0;
	}

	static void destroySdk() {
		for (Long ptr : LINKS.keySet()) {
			logout(ptr);
		}
	}

	public static void print(int level, String output) {
		Log.println(level <= 2 ? Log.ERROR : level == 3 ? Log.WARN : Log.INFO, TAG, output);
	}

	static long init(MstpClient client, UserInfo userInfo) {
		long ptr = NEXT.getAndIncrement();
		LINKS.put(ptr, new Link(client, userInfo));
		return ptr;
	}

	static int setConfig(long ptr, int key, String value) {
		Link l = LINKS.get(ptr);
		if (l == null || value == null) {
			return -201;
		}
		l.configs.put(key, value);
		return 0;
	}

	static String getConfig(long ptr, int key) {
		Link l = LINKS.get(ptr);
		String v = l == null ? null : l.configs.get(key);
		return v != null ? v : key == ConfigEnum.CONNECTION_TIME_OUT.getValue() ? "30" : "120";
	}

	static int login(long ptr, LoginInfo info) {
		Link l = LINKS.get(ptr);
		if (l == null) {
			return -204;
		}
		int ret = l.connect(info);
		if (ret == 0) {
			l.callback("callbackConnected");
		} else {
			l.callback("callbackDisconnected", ret);
		}
		return ret;
	}

	static void logout(long ptr) {
		Link l = LINKS.remove(ptr);
		if (l != null) {
			l.close(true);
		}
	}

	static boolean isConnected(long ptr) {
		Link l = LINKS.get(ptr);
		return l != null && l.connected;
	}

	static String sendMessage(long ptr, String msgJson, int fileCount) {
		Link l = LINKS.get(ptr);
		if (l == null) {
			return null;
		}
		try {
			JSONObject msg = new JSONObject(msgJson);
			String id = msg.optString("msgId", "");
			if (id.isEmpty()) {
				id = newId();
				msg.put("msgId", id);
			}
			if (msg.optLong("timestamp") <= 0) {
				msg.put("timestamp", System.currentTimeMillis());
			}
			final String msgId = id;
			l.submit(msgId, () -> {
				int code = fileCount > 0 ? l.uploadBodies(msgId, msg) : 0;
				JSONObject ack = code == 0 ? l.request(new JSONObject().put("op", "send").put("msg", msg)) : null;
				code = ack == null ? (code == 0 ? -301 : code) : ack.getInt("code");
				if (code == 0) {
					msg.put("timestamp", ack.optLong("timestamp", msg.getLong("timestamp")));
					l.callback("callbackMessageSuccess", msgId, msg.toString());
				} else {
					l.callback("callbackMessageFail", msgId, code);
				}
			});
			return msgId;
		} catch (Exception e) {
			return null;
		}
	}

	/** peer and group are the mstpIds the callers hand in place of the times. */
	static String haveReadMessage(long ptr, String ids, long peer, long group) {
		return operation(ptr, "read", ids, null, peer, group);
	}

	static String revokeMessage(long ptr, String messageId, long peer, long group) {
		return operation(ptr, "revoke", null, messageId, peer, group);
	}

	private static String operation(long ptr, String op, String ids, String msgId, long peer, long group) {
		Link l = LINKS.get(ptr);
		if (l == null) {
			return null;
		}
		String opId = newId();
		l.submit(opId, () -> {
			JSONObject req = new JSONObject().put("op", op).put("peer", String.valueOf(peer))
					.put("group", group == 0 ? "" : String.valueOf(group));
			req.put(ids != null ? "ids" : "msgId", ids != null ? new JSONArray(ids) : msgId);
			JSONObject ack = l.request(req);
			int code = ack == null ? -101 : ack.getInt("code");
			if (code == 0) {
				l.callback("callbackMessageSuccess", opId, null);
			} else {
				l.callback("callbackMessageFail", opId, code);
			}
		});
		return opId;
	}

	static void getMessage(long ptr) {
		Link l = LINKS.get(ptr);
		if (l != null) {
			l.write("{\"op\":\"pull\"}");
		}
	}

	/** policy: the transfer policy JSON (encrypt, imagePolicy); the stand-in moves the file as it is. */
	static String uploadFile(long ptr, String path, String policy) {
		Link l = LINKS.get(ptr);
		if (l == null) {
			return null;
		}
		String tid = newId();
		l.submit(tid, () -> {
			l.callback("callbackFileUploadProgress", tid, 0);
			String fileId = l.upload(path);
			if (fileId != null) {
				l.callback("callbackFileUploadProgress", tid, 100);
				l.callback("callbackFileUploadSuccess", tid, fileId);
			} else {
				l.callback("callbackFileUploadFail", tid, -404);
			}
		});
		return tid;
	}

	static String downloadFile(long ptr, String fileId, String path, String policy) {
		Link l = LINKS.get(ptr);
		if (l == null) {
			return null;
		}
		String tid = newId();
		l.submit(tid, () -> {
			JSONObject ack = l.request(new JSONObject().put("op", "download").put("fileId", fileId));
			if (ack != null && ack.getInt("code") == 0) {
				try (FileOutputStream out = new FileOutputStream(path)) {
					out.write(Base64.decode(ack.getString("data"), Base64.NO_WRAP));
				}
				l.callback("callbackFileDownloadProgress", tid, 100);
				l.callback("callbackFileDownloadSuccess", tid);
			} else {
				l.callback("callbackFileDownloadFail", tid, ack == null ? -401 : ack.getInt("code"));
			}
		});
		return tid;
	}

	static int cancel(long ptr, String transactionId) {
		Link l = LINKS.get(ptr);
		Future<?> f = l == null ? null : l.tasks.remove(transactionId);
		return f != null && f.cancel(true) ? 0 : -109;
	}

	static void networkChanged(long ptr, String json) {
		Log.i(TAG, "network changed " + json);
	}

	static String httpRequest(long ptr, int type, String data) {
		Link l = LINKS.get(ptr);
		JSONObject ack = null;
		try {
			ack = l == null ? null : l.request(new JSONObject().put("op", "http").put("type", type).put("data", data));
		} catch (Exception e) {
			Log.w(TAG, "http " + type + ": " + e);
		}
		return ack == null ? null : ack.optString("result", null);
	}

	private static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private interface Task {
		void run() throws Exception;
	}

	/** One logged-in client: socket, reader thread and pending requests. */
	private static final class Link {
		final MstpClient client;
		final UserInfo user;
		final Map<Integer, String> configs = new ConcurrentHashMap<>();
		final Map<String, CompletableFuture<JSONObject>> pending = new ConcurrentHashMap<>();
		final Map<String, Future<?>> tasks = new ConcurrentHashMap<>();
		final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r, "mstpbase-worker");
			t.setDaemon(true);
			return t;
		});
		volatile Socket socket;
		Writer out;
		volatile boolean connected;
		volatile boolean closing;

		Link(MstpClient client, UserInfo user) {
			this.client = client;
			this.user = user;
		}

		int connect(LoginInfo info) {
			close(false);
			closing = false;
			try {
				socket = new Socket();
				socket.connect(new InetSocketAddress(configs.get(ConfigEnum.MSTP_HOST.getValue()),
						Integer.parseInt(configs.get(ConfigEnum.MSTP_PORT.getValue()))), 10000);
				socket.setSoTimeout(30000);
				out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				write(new JSONObject().put("op", "login").put("appId", user.getAppId()).put("mstpId", user.getMstpId())
						.put("signature", info.getServerSignature()).put("expireTime", info.getExpireTime())
						.put("creationTime", info.getCreationTime()).toString());
				String line = in.readLine();
				int code = line == null ? -100 : new JSONObject(line).getInt("code");
				if (code != 0) {
					close(false);
					return code;
				}
				socket.setSoTimeout(0);
				connected = true;
				Socket mine = socket;
				Thread t = new Thread(() -> read(in, mine), "mstpbase-" + user.getMstpId());
				t.setDaemon(true);
				t.start();
				return 0;
			} catch (Exception e) {
				Log.w(TAG, "connect: " + e);
				close(false);
				return -100;
			}
		}

		void read(BufferedReader in, Socket mine) {
			try {
				String line;
				while ((line = in.readLine()) != null) {
					JSONObject o = new JSONObject(line);
					String op = o.getString("op");
					if ("ack".equals(op)) {
						CompletableFuture<JSONObject> f = pending.remove(o.getString("id"));
						if (f != null) {
							f.complete(o);
						}
					} else if ("recv".equals(op)) {
						JSONArray msgs = o.getJSONArray("msgs");
						Object ok = callback("callbackMessageRecv", msgs.toString());
						if (Boolean.TRUE.equals(ok)) {
							JSONArray ids = new JSONArray();
							for (int i = 0; i < msgs.length(); i++) {
								ids.put(new JSONObject(msgs.getString(i)).getString("msgId"));
							}
							write(new JSONObject().put("op", "recvAck").put("ids", ids).toString());
						}
					} else if ("status".equals(op)) {
						callback("callbackMessageStatus", o.getString("msgId"), o.getInt("status"),
								o.getString("from"), o.optString("receivers", "null"), o.optString("groupId", ""));
					} else if ("kick".equals(op)) {
						closing = true;
						connected = false;
						callback("callbackDisconnected", o.getInt("code"));
					}
				}
			} catch (Exception e) {
				Log.w(TAG, "read: " + e);
			}
			// a link replaced by a new login ends quietly
			if (socket == mine) {
				boolean lost = connected && !closing;
				connected = false;
				if (lost) {
					callback("callbackDisconnected", -100);
				}
			}
		}

		synchronized void write(String line) {
			try {
				out.write(line);
				out.write('\n');
				out.flush();
			} catch (Exception e) {
				Log.w(TAG, "write: " + e);
			}
		}

		JSONObject request(JSONObject req) throws Exception {
			String id = newId();
			CompletableFuture<JSONObject> f = new CompletableFuture<>();
			if (!connected) {
				return null;
			}
			pending.put(id, f);
			write(req.put("id", id).toString());
			try {
				return f.get(Integer.parseInt(configs.getOrDefault(ConfigEnum.OPERATION_TIME_OUT.getValue(), "120")), TimeUnit.SECONDS);
			} catch (Exception e) {
				return null;
			} finally {
				pending.remove(id);
			}
		}

		String upload(String path) throws Exception {
			byte[] data = Files.readAllBytes(new File(path).toPath());
			JSONObject ack = request(new JSONObject().put("op", "upload").put("name", new File(path).getName())
					.put("data", Base64.encodeToString(data, Base64.NO_WRAP)));
			return ack != null && ack.getInt("code") == 0 ? ack.getString("fileId") : null;
		}

		/** Uploads the files of FILE/IMAGE/AUDIO/VIDEO bodies and puts their ids in the bodies. */
		int uploadBodies(String msgId, JSONObject msg) throws Exception {
			JSONArray bodies = msg.optJSONArray("bodies");
			for (int i = 0; bodies != null && i < bodies.length(); i++) {
				JSONObject body = bodies.getJSONObject(i);
				int type = body.getInt("msgType");
				if (type >= 2 && type <= 5 && body.has("text")) {
					JSONObject content = new JSONObject(body.getString("text"));
					if (content.optString("fileUrl", "").isEmpty()) {
						callback("callbackMessageProgress", msgId, 0);
						String fileId = upload(content.getString("filePath"));
						if (fileId == null) {
							return -404;
						}
						content.put("fileUrl", fileId);
						body.put("text", content.toString());
						callback("callbackMessageProgress", msgId, 100);
					}
				}
			}
			return 0;
		}

		void submit(String id, Task task) {
			tasks.put(id, worker.submit(() -> {
				try {
					// a request goes out after the link's round trip, as over a network: the
					// caller has recorded the id it was given before the first callback comes
					Thread.sleep(ROUND_TRIP_MS);
					task.run();
				} catch (Exception e) {
					Log.w(TAG, "task " + id + ": " + e);
				} finally {
					tasks.remove(id);
				}
			}));
		}

		/** Calls a callback* method of MstpClient by name, as the native layer does. */
		Object callback(String name, Object... args) {
			for (Method m : MstpClient.class.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					try {
						m.setAccessible(true);
						return m.invoke(client, args);
					} catch (Exception e) {
						Log.w(TAG, name + ": " + e.getCause());
						return null;
					}
				}
			}
			return null;
		}

		void close(boolean logout) {
			closing = true;
			connected = false;
			try {
				if (socket != null) {
					if (logout) {
						write("{\"op\":\"logout\"}");
					}
					socket.close();
				}
			} catch (Exception e) {
				Log.w(TAG, "close: " + e);
			}
			if (logout) {
				worker.shutdownNow();
			}
		}
	}
}
