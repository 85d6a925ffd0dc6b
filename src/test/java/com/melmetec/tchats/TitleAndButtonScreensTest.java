/*
 * Exercises two screens against a ScreenTestServer: the old home's contacts title, which opens a
 * company switch, and the activation button, whose text must read against its fill. The first test
 * registers a user, then registers a second company for him by posting an encrypted, gzipped
 * request straight to the server's HTTP port. It then logs in through SsWiLoginActivity on the
 * server's mstp port and walks through SsMainActivity to MainActivity. That login changes shared
 * singletons, so setUp creates a fresh server each time. tearDown unbinds the communication SDK,
 * releases the loader, puts back the ServerPort value captured when the test object was built, and
 * stops the server, in that order.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lorlero.LORLEROLib;
import com.melmetec.tchat.communication.CommunicationManager;
import com.melmetec.tchat.communication.CommunicationSDK;
import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.loader.AppLoaderManager;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.ss.SsWiLoginActivity;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

/** The old home's contacts title switches company; buttons turned white when filled read on their background. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleAndButtonScreensTest {
	ScreenTestServer server;
	/**
	 * Read when the test instance is created, before any test writes ServerPort, so tearDown can
	 * put back whatever value was there.
	 */
	private final Object port = MemoryCache.getInstance().getValue("ServerPort");

	@Before
	public void setUp() throws Exception {
		server = new ScreenTestServer();
	}

	@After
	public void tearDown() throws Exception {
		// The SDK is unbound and the loader released before the server stops, so nothing is left
		// bound to it while it shuts down.
		CommunicationSDK.getInstance().unbindSDK();
		AppLoaderManager.getInstance().release();
		MemoryCache.getInstance().putValue("ServerPort", port);
		server.stop();
	}

	@Test
	public void contactsTitleOpensTheCompanySwitch() throws Exception {
		// besides his own space (a company named after him) the user registers a company with his phone
		// (company.register, sent under his session)
		String login = server.register("13900000301", "老孙");
		// Asks the server for a verification code of type 1 for the phone; server.code then
		// returns that code for the company request.
		server.post("HealthComm/memacct/sendVerificationCode", "{\"phone\":\"13900000301\",\"type\":1}");
		ByteArrayOutputStream gz = new ByteArrayOutputStream();
		// Closing the gzip stream through try-with-resources writes its trailer before toByteArray
		// is read below, so the server receives a complete stream.
		try (GZIPOutputStream z = new GZIPOutputStream(gz)) {
			z.write(("{\"cpyName\":\"云康科技\",\"mgrPhone\":\"13900000301\",\"mgrPwd\":\"secret1\",\"verifyCode\":\""
					+ server.code("13900000301") + "\"}").getBytes(StandardCharsets.UTF_8));
		}
		// The session comes from data.lgParam.session in the registration response and is used to
		// encrypt the company request.
		String session = JsonParser.parseString(login).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("lgParam").get("session").getAsString();
		// The gzipped JSON is encrypted by cryptEncrypt with the session bytes and the fixed
		// literal as inputs; the result is Base64-encoded into the data field below.
		byte[] enc = LORLEROLib.getInstance().cryptEncrypt(0x11, session.getBytes(), "mstpexamplecomcn".getBytes(StandardCharsets.UTF_8), gz.toByteArray(), 0);
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.server.httpPort() + "/company.register").openConnection();
		c.setDoOutput(true);
		// The body is a single form field, bdata, whose value is URL-encoded JSON with zip set to
		// 1, an empty key and the Base64 payload.
		c.getOutputStream().write(("bdata=" + URLEncoder.encode("{\"zip\":1,\"key\":\"\",\"data\":\"" + Base64.getEncoder().encodeToString(enc) + "\"}", "UTF-8")).getBytes(StandardCharsets.UTF_8));
		// The registration counts as accepted only when the response contains a code of string 0;
		// anything else fails here, before the screen part starts.
		assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":\"0\""));
		// he logs in on the login screen and opens the old home's contacts tab
		MemoryCache.getInstance().putValue("ServerPort", String.valueOf(server.server.mstpPort()));
		AppLoaderManager.getInstance().setLoaderType(1);
		CryptoController.setInstance(null);
		final SsWiLoginActivity ssLogin = Robolectric.buildActivity(SsWiLoginActivity.class).setup().get();
		((TextView) ssLogin.findViewById(R.id.phoneNumber)).setText("13900000301");
		ssLogin.findViewById(R.id.button_get_vc).performClick();
		final TextView code = (TextView) ssLogin.findViewById(R.id.vc_input);
		// The test waits for the code field to become enabled after the request before typing the
		// code the server recorded.
		ScreenTestServer.await(code::isEnabled);
		code.setText(server.code("13900000301"));
		ssLogin.findViewById(R.id.login_btn).performClick();
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
		// line can still take it to build SsMainActivity.
		ScreenTestServer.await(() -> shadowOf(ssLogin).peekNextStartedActivity() != null);
		Robolectric.buildActivity(SsMainActivity.class, shadowOf(ssLogin).getNextStartedActivity()).setup();
		// MainActivity is built only after the SDK reports bind status 4.
		ScreenTestServer.await(() -> CommunicationManager.getInstance().getSdkBindStatus() == 4);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Two company ids are expected: the user's own space and the company registered above.
		ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getContactDao().getCompanyIds().size() == 2);
		((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AppStartTest.show(main);
		View page = main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
		TextView title = (TextView) page.findViewById(R.id.mTitleValue);
		// the company name in the title bar, inside the window
		assertEquals("老孙", title.getText().toString());
		assertTrue(title.isShown());
		int[] at = new int[2];
		title.getLocationOnScreen(at);
		// The title must lie wholly inside the window's width and must not extend below the
		// window's height.
		assertTrue(at[0] >= 0 && at[0] + title.getWidth() <= page.getRootView().getWidth());
		assertTrue(at[1] + title.getHeight() <= page.getRootView().getHeight());
		// a tap on the title (its tappable container) opens the company switch, listing the other company
		View tap = (View) title.getParent();
		assertTrue(tap.hasOnClickListeners());
		tap.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(PopupDialogManager.getInstance().getPopupWindow().isShowing());
		ListView companies = (ListView) PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(R.id.listview_company_list);
		// The first row of the popup's list names the other company, not the current one.
		TextView other = (TextView) companies.getChildAt(0).findViewById(R.id.tv_name);
		assertEquals("云康科技", other.getText().toString());
		assertTrue(other.isShown());
	}

	@Test
	public void activationButtonTextReadsOnceThePhoneIsTyped() throws Exception {
		// The activation screen is reached as a user would reach it, from the login screen's
		// activate link, by building it from the intent that link started.
		WiLoginActivity login = Robolectric.buildActivity(WiLoginActivity.class).setup().get();
		login.findViewById(R.id.activateAccount).performClick();
		ActivateAccountActivity activate = Robolectric.buildActivity(ActivateAccountActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		((EditText) activate.findViewById(R.id.phoneNumber)).setText("13900000302");
		View button = AppStartTest.show(activate).findViewById(R.id.successBtn);
		// the white text stands out from the button's own colour (taken near its right end)
		View root = button.getRootView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		int[] at = new int[2];
		button.getLocationOnScreen(at);
		// The background sample is taken 20 px in from the button's right end at mid height, away
		// from the centred text; a button narrower than 20 px would be sampled outside itself.
		int bg = screen.getPixel(at[0] + button.getWidth() - 20, at[1] + button.getHeight() / 2);
		int text = 0;
		for (int x = at[0]; x < at[0] + button.getWidth(); x++) {
			for (int y = at[1]; y < at[1] + button.getHeight(); y++) {
				int p = screen.getPixel(x, y);
				// A pixel counts as text when its red, green and blue differences from bg sum
				// above 150, with alpha ignored: white (255, 255, 255) on a fill of (0, 150, 136)
				// gives 255 + 105 + 119 = 479 and counts, while a pixel equal to the fill adds 0.
				text += Math.abs(Color.red(p) - Color.red(bg)) + Math.abs(Color.green(p) - Color.green(bg)) + Math.abs(Color.blue(p) - Color.blue(bg)) > 150 ? 1 : 0;
			}
		}
		// More than 20 contrasting pixels inside the button's bounds are needed to pass.
		assertTrue(text > 20);
	}
}
