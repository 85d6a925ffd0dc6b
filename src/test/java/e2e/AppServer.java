/*
 * Starts LocalServer in the test process and points the app's REST base URL and the chat and HTTP
 * ports in MemoryCache at the ports the server took. The old port values are saved so stop can
 * restore them. It also copies System.out into a buffer, from which code reads the verification
 * codes the server prints. Static helpers post JSON to the REST server, wait on the main looper
 * for a condition, and take the next activity a screen started.
 */
package e2e;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.melmetec.tchat.communication.CommunicationManager;
import com.melmetec.tchat.communication.CommunicationService;
import com.melmetec.tchat.http.HttpManager;
import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.management.cache.MemoryCache;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.LocalServer;

/** The local server started in-process, with the app's settings pointed at the ports it took. */
final class AppServer {
	final LocalServer server;
	/**
	 * Everything printed to stdout since construction, searched by code.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;
	private final Object[] ports;

	AppServer() throws Exception {
		// Writes each byte to both the buffer and the original stream, so console output still
		// shows while codes stay searchable; the second argument turns on autoflush.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				printed.write(b);
				stdout.write(b);
			}
		}, true));
		server = new LocalServer(0, 0, 0);
		// the settings as loaded from assets/config.properties, given this server's ports
		URI rest = URI.create(SsHttpManagerConstants.getURL(""));
		// Keeps the scheme, host and path of the configured URL and replaces only its port with
		// the server's REST port.
		SsHttpManagerConstants.baseUrl = new URI(rest.getScheme(), null, rest.getHost(), server.restPort(), rest.getPath(), null, null).toString();
		// Saved before being overwritten so stop can put them back.
		ports = new Object[] {MemoryCache.getInstance().getValue("ServerPort"), MemoryCache.getInstance().getValue("HttpPort")};
		MemoryCache.getInstance().putValue("ServerPort", String.valueOf(server.mstpPort()));
		MemoryCache.getInstance().putValue("HttpPort", String.valueOf(server.httpPort()));
		// Called after the ports change so HttpManager takes the new values; stop calls it again
		// after restoring them.
		HttpManager.getInstance().initPara();
		// Robolectric hands a bound service's client no binder: give the manager the service's, as Android would
		Field binder = CommunicationManager.class.getDeclaredField("communicationServerBinder");
		binder.setAccessible(true);
		binder.set(CommunicationManager.getInstance(), Robolectric.setupService(CommunicationService.class).onBind(null));
	}

	void stop() throws Exception {
		server.stop();
		System.setOut(stdout);
		SsHttpManagerConstants.baseUrl = null;
		MemoryCache.getInstance().putValue("ServerPort", ports[0]);
		MemoryCache.getInstance().putValue("HttpPort", ports[1]);
		HttpManager.getInstance().initPara();
	}

	/** The last code the server printed for phone. */
	String code(String phone) {
		// Scans all printed output and keeps the last match, so after a resend the newest code
		// wins; returns null if no code was printed. The phone goes into the regex as-is, which
		// matches it literally only because it is all digits.
		Matcher m = Pattern.compile("code for " + phone + ": (\\w+)").matcher(new String(printed.toByteArray(), StandardCharsets.UTF_8));
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	/** Registers an account by REST; returns the server's answer. */
	String register(String phone, String nickName) throws Exception {
		post("HealthComm/memacct/sendVerificationCode", "{\"phone\":\"" + phone + "\",\"type\":1}");
		// code(phone) runs only after the first post has returned, so the server must have printed
		// the code before it answered.
		return post("HealthComm/memacct/register", "{\"phone\":\"" + phone + "\",\"verifyCode\":\"" + code(phone)
				+ "\",\"password\":\"pw\",\"nickName\":\"" + nickName + "\",\"sex\":\"男\"}");
	}

	static String post(String path, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(SsHttpManagerConstants.getURL(path)).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		// Reads the whole response body; for an HTTP error status, getInputStream throws an
		// IOException instead.
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The screen a started, of the class expected. */
	static Intent next(Activity a, Class<?> expected) throws Exception {
		// peek leaves the intent queued until it exists; getNextStartedActivity then consumes it,
		// so each started screen is taken once.
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Runs the main looper until cond holds (answers come on worker threads). */
	static void await(Callable<Boolean> cond) throws Exception {
		// Runs up to 400 rounds with a 25 ms real sleep, about 10 s plus looper work. The
		// condition is checked after each idle, so one that already holds returns without
		// sleeping.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("timed out");
	}
}
